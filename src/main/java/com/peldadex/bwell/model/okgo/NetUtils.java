/*
 * Builds JSON request bodies for the health service's user, home page, measurement history, upload
 * and averaging endpoints, and posts each one through OkGoNet.postJson. Every request method
 * follows the same path: it fills a map (or, for some deletes, an org.json object), serializes it,
 * appends an endpoint path to the base address from server(), and wraps the caller's HttpResponse
 * in a MyStringCallback that also receives the url and body. The only shared state is the
 * singleton held by getInstance. Two static helpers check network availability and email format
 * without sending anything.
 */
package com.peldadex.bwell.model.okgo;

import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.peldadex.bwell.App;
import com.peldadex.bwell.domain.http.AddChildrenRS;
import com.peldadex.bwell.domain.http.BaseResponse;
import com.peldadex.bwell.domain.http.BpmHisListData1;
import com.peldadex.bwell.domain.http.GetAverageResponse;
import com.peldadex.bwell.domain.http.InitializeResponse;
import com.peldadex.bwell.domain.http.LoginResponseSubInfo;
import com.peldadex.bwell.domain.http.MainListData;
import com.peldadex.bwell.domain.http.OxygenHisListData;
import com.peldadex.bwell.domain.http.RegisterResponse;
import com.peldadex.bwell.domain.http.ScaleHisListData;
import com.peldadex.bwell.domain.http.TemHisListData;
import com.peldadex.bwell.domain.http.TodayTemData;
import com.peldadex.bwell.model.dao.measuredata.bpm.BpmUploadHistoryRecord;
import com.peldadex.bwell.model.dao.measuredata.bpm.BpmUploadMeasureRecord;
import com.peldadex.bwell.model.dao.measuredata.oxygen.OxygenUploadMeasureRecord_new;
import com.peldadex.bwell.model.dao.measuredata.scale.ScaleUploadMeasureRecord;
import com.peldadex.bwell.model.dao.user.UserDao;
import com.peldadex.bwell.model.gson.GsonUtils;
import com.peldadex.bwell.utils.AppUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetUtils {

    /**
     * The single shared object handed out by getInstance. The class has no other fields, so calls
     * on it do not depend on one another.
     */
    private static NetUtils instance;

    //服务器地址, 系统属性 bwell.server 可改
    private static String server() {
        // The property is read on every request, so changing bwell.server at runtime affects later
        // calls. Endpoint paths are appended with no separator, so the base value must end with
        // '/'. For example, the base plus "user/register" gives the register URL.
        return System.getProperty("bwell.server", "https://api.health-service.example/");
    }

    /**
     * Creates the instance on the first call, locking on the OkGoNet class object, and returns the
     * same object afterwards.
     */
    public static NetUtils getInstance() {
        if (instance == null) {
            synchronized (OkGoNet.class) {
                instance = new NetUtils();
            }
        }
        return instance;
    }

    //初始化请求信息
    public void initialize(Object tag, HttpResponse<InitializeResponse> response) {
            // The application's version name is what gets sent as appVersion, even though the
            // variable is named imei.
            String imei = AppUtils.getVerName(App.mApplicationContecx);
            if (imei != null && !imei.equals("")) {
                // Drops the first six characters of a non-empty version name, so "abcdef1.2"
                // becomes "1.2". A non-empty name shorter than six characters makes substring
                // throw StringIndexOutOfBoundsException. A null or empty name is sent unchanged.
                imei = imei.substring(6);
            }
            Map<String, Serializable> m = new HashMap<>();
            m.put("userId", UserDao.getHostId());
            m.put("appVersion", imei);
            m.put("phoneProvider", Build.BRAND);
            m.put("phoneModel", Build.MODEL);
            m.put("systemVersion", Build.VERSION.RELEASE);
            // Uses the first locale of the system configuration rather than the app's own
            // resources. Configuration.getLocales needs API level 24 or later.
            Locale currentLocale = Resources.getSystem().getConfiguration().getLocales().get(0);
            m.put("country", currentLocale.getCountry());
            m.put("language", currentLocale.getLanguage());
            m.put("languageTag", currentLocale.toLanguageTag());
            // Country, language and the full BCP 47 tag are all sent. A locale such as en-US
            // therefore yields "US", "en" and "en-US".
            String url = server() + "common/initialize";
            String json = GsonUtils.map2Json(m);

            // The tag is passed straight to OkGoNet. The url and json are handed to
            // MyStringCallback together with the caller's response, which receives the parsed
            // InitializeResponse.
            OkGoNet.postJson(tag, url, json, new MyStringCallback<InitializeResponse>(url, json, response));
    }

    /********* 用户信息 ***********/
    //主用户注册 通过电话
    public void registerHostUserByPhone(Object tag, String nickName, String mobilePhone, String code, String password, int height, int weight,
                                        int sex, String birthday, int profession, String photo,
                                        HttpResponse<RegisterResponse> response) {
        // Shares the user/register endpoint with registerHostUserByEmail and differs only in
        // sending mobilePhone instead of email. Height, weight, sex and profession go out as JSON
        // numbers, and type is fixed at 1.
        Map<String, Serializable> m = new HashMap<>();
        m.put("nickName", nickName);
        m.put("mobilePhone", mobilePhone);
        m.put("code", code);
        m.put("password", password);
        m.put("birthday", birthday);
        m.put("height", height);
        m.put("weight", weight);
        m.put("sex", sex);
        m.put("profession", profession);
        m.put("type", 1);
        m.put("photo", photo);

        String url = server() + "user/register";
        String json = GsonUtils.map2Json(m);

        OkGoNet.postJson(tag, url, json, new MyStringCallback<RegisterResponse>(url, json, response));
    }

    //主用户注册 通过邮箱
    public void registerHostUserByEmail(Object tag, String nickName, String email, String code, String password, int height, int weight,
                                        int sex, String birthday, int profession, String photo,
                                        HttpResponse<RegisterResponse> response) {
        // Same body as the phone variant except that the email key replaces mobilePhone. The code
        // argument is the one obtained through getEmailCode.
        Map<String, Serializable> m = new HashMap<>();
        m.put("nickName", nickName);
        m.put("email", email);
        m.put("code", code);
        m.put("password", password);
        m.put("birthday", birthday);
        m.put("height", height);
        m.put("weight", weight);
        m.put("sex", sex);
        m.put("profession", profession);
        m.put("type", 1);
        m.put("photo", photo);

        String url = server() + "user/register";
        String json = GsonUtils.map2Json(m);

        OkGoNet.postJson(tag, url, json, new MyStringCallback<RegisterResponse>(url, json, response));
    }

    //添加子用户
    public void addSubUser(Object tag, long mainId, String nickName, String birthday, int height, int weight, int sex, int profession,
                           String photo, HttpResponse<AddChildrenRS> response) {
        // mainId ties the new child profile to the host user. The rest of the profile fields
        // mirror registration, again with type fixed at 1.
        Map<String, Serializable> m = new HashMap<>();
        m.put("mainId", mainId);
        m.put("nickName", nickName);
        m.put("birthday", birthday);
        m.put("height", height);
        m.put("weight", weight);
        m.put("sex", sex);
        m.put("profession", profession);
        m.put("type", 1);
        m.put("photo", photo);

        String url = server() + "user/addChild";
        String json = GsonUtils.map2Json(m);

        OkGoNet.postJson(tag, url, json, new MyStringCallback<AddChildrenRS>(url, json, response));
    }

    //登录
    public void login(Object tag, String mobilePhone, String password, HttpResponse<LoginResponseSubInfo> response) {
        // The account argument is sent under the key nickName. The body is {"nickName":
        // mobilePhone, "password": password} posted to user/login22.
        Map<String, Serializable> m = new HashMap<>();
        m.put("nickName", mobilePhone);
        m.put("password", password);
        String url = server() + "user/login22";
        String json = GsonUtils.map2Json(m);

        OkGoNet.postJson(tag, url, json, new MyStringCallback<LoginResponseSubInfo>(url, json, response));
    }

    //获取验证码 通过邮箱
    public void getEmailCode(Object tag, String email, int type, HttpResponse<BaseResponse> response) {
        // funId is fixed at 5 and local at "en". Only the address and type come from the caller.
        Map<String, Serializable> m = new HashMap<>();
        m.put("email", email);
        m.put("funId", 5);
        m.put("type", type);
        m.put("local", "en");

        String url = server() + "user/send/validate/code";
        String json = GsonUtils.map2Json(m);

        OkGoNet.postJson(tag, url, json, new MyStringCallback<BaseResponse>(url, json, response));
    }

    //获取验证码 通过电话
    public void getPhoneCode(Object tag, String mobilePhone, int type, HttpResponse<BaseResponse> response) {
        // Posts to a different path (code2) than the email variant, and sends no funId.
        Map<String, Serializable> m = new HashMap<>();
        m.put("mobilePhone", mobilePhone);
        m.put("type", type);
        m.put("local", "en");

        String url = server() + "user/send/validate/code2";
        String json = GsonUtils.map2Json(m);

        OkGoNet.postJson(tag, url, json, new MyStringCallback<BaseResponse>(url, json, response));
    }

    //校验验证码
    public void checkEmailValidateRJ(Object tag, String email, int type, String code, HttpResponse<BaseResponse> response) {
        // Checks an email code without changing anything. The same email, type and code pair is
        // what setPswByEmail later submits.
        Map<String, Serializable> m = new HashMap<>();
        m.put("email", email);
        m.put("type", type);
        m.put("code", code);

        String url = server() + "user/checkCode";
        String json = GsonUtils.map2Json(m);

        OkGoNet.postJson(tag, url, json, new MyStringCallback<BaseResponse>(url, json, response));
    }

    //设置密码 通过电话
    public void setPswByPhone(Object tag, String mobilePhone, String newPassword, String code, HttpResponse<BaseResponse> response) {
        // The phone path ends in password2, while the email variant below uses password.
        Map<String, Serializable> m = new HashMap<>();
        m.put("mobilePhone", mobilePhone);
        m.put("newPassword", newPassword);
        m.put("code", code);
        String url = server() + "user/retrieve/password2";
        String json = GsonUtils.map2Json(m);

        OkGoNet.postJson(tag, url, json, new MyStringCallback<BaseResponse>(url, json, response));
    }

    //设置密码 通过邮箱
    public void setPswByEmail(Object tag, String email, String newPassword, String code, HttpResponse<BaseResponse> response) {
        // Resets the password by email, with the code previously sent through getEmailCode.
        Map<String, Serializable> m = new HashMap<>();
        m.put("email", email);
        m.put("newPassword", newPassword);
        m.put("code", code);

        String url = server() + "user/retrieve/password";
        String json = GsonUtils.map2Json(m);

        OkGoNet.postJson(tag, url, json, new MyStringCallback<BaseResponse>(url, json, response));
    }

    //更新用户信息
    public void updateInfo(Object tag, Map<String, Serializable> m, HttpResponse<BaseResponse> response) {
        // The caller's map is serialized as given, so the caller decides which keys and values
        // reach user/update/info.
        String url = server() + "user/update/info";
        String json = GsonUtils.map2Json(m);
        OkGoNet.postJson(tag, url, json, new MyStringCallback<BaseResponse>(url, json, response));
    }

    /*********** 首页 ********/

    //获取首页数据
    public void getMainData(Object tag, long userId, HttpResponse<MainListData> response) {
        // Always asks for page startIndex 1 with pageSize 2. Only the user id varies.
        Map<String, Serializable> m = new HashMap<>();
        m.put("userId", userId);
        m.put("startIndex", 1);
        m.put("pageSize", 2);
        String url = server() + "common/main";
        String json = GsonUtils.map2Json(m);
        OkGoNet.postJson(tag, url, json, new MyStringCallback<MainListData>(url, json, response));
    }

    /********* 体脂秤 *********/
    //分页-获取体脂秤历史数据
    public void getScaleHisDatas(Object tag, long userId, int startIndex, int pageSize, HttpResponse<ScaleHisListData> response) {
        // Paged history request. startIndex and pageSize are passed through unchecked, so the page
        // numbering is whatever the server expects.
        Map<String, Serializable> m = new HashMap<>();
        m.put("userId", userId);
        m.put("startIndex", startIndex);
        m.put("pageSize", pageSize);
        String url = server() + "composition/get/page/data";
        String json = GsonUtils.map2Json(m);
        OkGoNet.postJson(tag, url, json, new MyStringCallback<ScaleHisListData>(url, json, response));
    }

    //根据id删除体脂秤数据
    public void getScaleDelData(Object tag, String id, HttpResponse<BaseResponse> response) {
        // The id goes out as a plain string, {"id":"42"}. deleteScaleDataById posts to the same
        // endpoint.
        Map<String, Serializable> m = new HashMap<>();
        m.put("id", id);
        String url = server() + "composition/deleteById";
        String json = GsonUtils.map2Json(m);
        OkGoNet.postJson(tag, url, json, new MyStringCallback<BaseResponse>(url, json, response));
    }


    /********** 体温历史数据 **********/
    //获取体温 历史数据
    public void getTemHisDatas(Object tag, long userId, int startIndex, int pageSize, HttpResponse<TemHisListData> response) {
        // Same paging body as the other history requests, sent to the temperature endpoint.
        Map<String, Serializable> m = new HashMap<>();
        m.put("userId", userId);
        m.put("startIndex", startIndex);
        m.put("pageSize", pageSize);
        String url = server() + "temperature/get/page/data";
        String json = GsonUtils.map2Json(m);
        OkGoNet.postJson(tag, url, json, new MyStringCallback<TemHisListData>(url, json, response));
    }

    //根据id删除体温数据
    public void getTemDelData(Object tag, String id, HttpResponse<BaseResponse> response) {
        // The id is wrapped in a one-element array, so "42" becomes {"id":["42"]}. If the JSON
        // calls throw, the exception is only printed and the request is still sent with whatever
        // the object holds.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            array.put(id);
            jsonObject.put("id", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = server() + "temperature/deleteById";
        String json = jsonObject.toString();
        OkGoNet.postJson(tag, url, json, new MyStringCallback<BaseResponse>(url, json, response));
    }

    /*************** 血压历史数据  **************/
    //获取血压历史数据
    public void getBpmHisDatas(Object tag, long userId, int startIndex, int pageSize, HttpResponse<BpmHisListData1> response) {
        Map<String, Serializable> m = new HashMap<>();
        m.put("userId", userId);
        m.put("startIndex", startIndex);
        m.put("pageSize", pageSize);
        String url = server() + "blood/pressure/get/page/data";
        String json = GsonUtils.map2Json(m);
        OkGoNet.postJson(tag, url, json, new MyStringCallback<BpmHisListData1>(url, json, response));
    }
    /**
     * Blood pressure counterpart of getTemDelData, with the same single-element id array and the
     * same print-and-continue handling.
     */
    public void getBpmDelData(Object tag, String id, HttpResponse<BaseResponse> response) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            array.put(id);
            jsonObject.put("id", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = server() + "blood/pressure/deleteById";
        String json = jsonObject.toString();
        OkGoNet.postJson(tag, url, json, new MyStringCallback<BaseResponse>(url, json, response));
    }

    /******************** 血氧历史数据 ***********************/

    //历史数据
    public void getOxygenHisDatas(Object tag, long userId, int startIndex, int pageSize, HttpResponse<OxygenHisListData> response) {
        Map<String, Serializable> m = new HashMap<>();
        m.put("userId", userId);
        m.put("startIndex", startIndex);
        m.put("pageSize", pageSize);
        String url = server() + "bloodOxygen/get/page/data";
        String json = GsonUtils.map2Json(m);
        OkGoNet.postJson(tag, url, json, new MyStringCallback<OxygenHisListData>(url, json, response));
    }

    //根据id删除数据
    public void getOxygenDelData(Object tag, String id, HttpResponse<BaseResponse> response) {
        // Uses the same array-wrapped id body as the temperature and blood pressure deletes.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            array.put(id);
            jsonObject.put("id", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = server() + "bloodOxygen/deleteById";
        String json = jsonObject.toString();
        OkGoNet.postJson(tag, url, json, new MyStringCallback<BaseResponse>(url, json, response));
    }

    /********* 血压历史数据 ***********/
    public void getBpmHisDatas2(Object tag, long userId, int pageSize, String startTime, String endTime, HttpResponse<BpmHisListData1> response) {
        // Fixes startIndex at 1 and limits the result to the startTime to endTime window. The
        // strings are passed through in whatever format the caller supplies.
        Map<String, Serializable> m = new HashMap<>();
        m.put("userId", userId);
        m.put("startIndex", 1);
        m.put("pageSize", pageSize);
        m.put("startTime", startTime);
        m.put("endTime", endTime);

        String url = server() + "blood/pressure/get/page/data/extend";
        String json = GsonUtils.map2Json(m);
        OkGoNet.postJson(tag, url, json, new MyStringCallback<BpmHisListData1>(url, json, response));
    }

    /********** 血氧历史数据 *************/
    //历史数据
    public void getOxygenHisDatas2(Object tag, long userId, int pageSize, String startTime, String endTime, HttpResponse<OxygenHisListData> response) {
        // Posts to the same path as getOxygenHisDatas, but with startIndex fixed at 0 and a
        // startTime/endTime window added.
        Map<String, Serializable> m = new HashMap<>();
        m.put("userId", userId);
        m.put("startIndex", 0);
        m.put("pageSize", pageSize);
        m.put("startTime", startTime);
        m.put("endTime", endTime);

        String url = server() + "bloodOxygen/get/page/data";
        String json = GsonUtils.map2Json(m);
        OkGoNet.postJson(tag, url, json, new MyStringCallback<OxygenHisListData>(url, json, response));
    }

    //用户删除
    public void deleteUserById(Object tag, long userId, HttpResponse<BaseResponse> response) {
        // Removes a user by id through user/deleteChildById.
        Map<String, Serializable> m = new HashMap<>();
        m.put("userId", userId);

        String url = server() + "user/deleteChildById";
        String json = GsonUtils.map2Json(m);

        OkGoNet.postJson(tag, url, json, new MyStringCallback<BaseResponse>(url, json, response));
    }

    //根据id删除数据
    public void deleteScaleDataById(Object tag, String id, HttpResponse<BaseResponse> response) {
        String url = server() + "composition/deleteById";
        // The body is built by string concatenation with the id placed verbatim between quotes, so
        // "42" yields {"id":"42"}.
        String json = "{\"id\":\"" + id + "\"}";
        OkGoNet.postJson(tag, url, json, new MyStringCallback<BaseResponse>(url, json, response));
    }

    /****************** 上传 **********************/

    //上传血压数据
    public void uploadBpmData(Object tag, BpmUploadMeasureRecord record, HttpResponse<BaseResponse> response) {
        // Maps record fields to request keys, with user_id becoming userId and measureTime
        // becoming testDate.
        Map<String, Serializable> m = new HashMap<>();
        m.put("userId", record.user_id);
        m.put("systolic", record.systolic);
        m.put("diastolic", record.diastolic);
        m.put("pulse", record.pulse);
        m.put("testDate", record.measureTime);

        String url = server() + "blood/pressure/upload";
        String json = GsonUtils.map2Json(m);
        OkGoNet.postJson(tag, url, json, new MyStringCallback<BaseResponse>(url, json, response));
    }

    //上传历史血压数据
    public void uploadBpmHistoryData(Object tag, BpmUploadHistoryRecord record, HttpResponse<BaseResponse> response) {
        // Takes a history record but produces the same keys and hits the same
        // blood/pressure/upload endpoint as uploadBpmData.
        Map<String, Serializable> m = new HashMap<>();
        m.put("userId", record.user_id);
        m.put("systolic", record.systolic);
        m.put("diastolic", record.diastolic);
        m.put("pulse", record.pulse);
        m.put("testDate", record.measureTime);

        String url = server() + "blood/pressure/upload";
        String json = GsonUtils.map2Json(m);
        OkGoNet.postJson(tag, url, json, new MyStringCallback<BaseResponse>(url, json, response));
    }

    //上传体温数据
    public void uploadTemData(Object tag, long userId, float temperature, int tempType, String testDate, HttpResponse<BaseResponse> response) {
        // temperature is sent as a float and tempType as a number. testDate is passed through as
        // the caller formats it.
        Map<String, Serializable> m = new HashMap<>();
        m.put("userId", userId);
        m.put("temperature", temperature);
        m.put("tempType", tempType);
        m.put("testDate", testDate);

        String url = server() + "temperature/upload";
        String json = GsonUtils.map2Json(m);
        OkGoNet.postJson(tag, url, json, new MyStringCallback<BaseResponse>(url, json, response));
    }

    //上传体脂秤数据
    public void uploadScaleData(Object tag, ScaleUploadMeasureRecord record, HttpResponse<BaseResponse> response) {
        // Several record fields are renamed on the wire: fat becomes adipose_rate, muscleVolume
        // becomes muscleQuantity, boneVolume becomes boneMass, waterRate becomes moisture,
        // skeletalMuscle becomes boneMineralContent, bodyScore becomes bodySocre and bodyAge
        // becomes physicalAge. The user id goes under the lowercase key userid.
        Map<String, Serializable> m = new HashMap<>();
        m.put("userid", record.user_id);
        m.put("weight", record.weight);
        m.put("bmi", record.bmi);
        m.put("bmr", record.bmr);
        m.put("adipose_rate", record.fat);
        m.put("visceralFat", record.visceralFat);
        m.put("muscleQuantity", record.muscleVolume);
        m.put("boneMass", record.boneVolume);
        m.put("protein", record.protein);
        m.put("moisture", record.waterRate);
        m.put("boneMineralContent", record.skeletalMuscle);
        m.put("bodySocre", record.bodyScore);
        m.put("physicalAge", record.bodyAge);
        m.put("weightControl", record.weightControl);
        // size is included only when it is zero or more. A record with size -1 produces a body
        // with no size key at all.
        if (record.size >= 0) {
            m.put("size", record.size);
        }
        m.put("testDate", record.measureTime);
        String url = server() + "composition/upload";
        String json = GsonUtils.map2Json(m);
        OkGoNet.postJson(tag, url, json, new MyStringCallback<BaseResponse>(url, json, response));
    }

    //上传血氧数据
    public void uploadOxygenData(Object tag, OxygenUploadMeasureRecord_new record_new, HttpResponse<BaseResponse> response) {
        // Oxygen becomes saO2, bpm becomes pulseRate and pi becomes perfusionIndex. The user id
        // again uses the lowercase key userid.
        Map<String, Serializable> m = new HashMap<>();
        m.put("userid", record_new.user_id);
        m.put("saO2", record_new.oxygen);
        m.put("pulseRate", record_new.bpm);
        m.put("perfusionIndex", record_new.pi);
        m.put("testDate", record_new.measureTime);

        String url = server() + "bloodOxygen/upload";
        String json = GsonUtils.map2Json(m);
        OkGoNet.postJson(tag, url, json, new MyStringCallback<BaseResponse>(url, json, response));
    }

    /*********** 体温历史数据 ***********/
    public void getTemHisDatas2(Object tag, long userId, int tempType, String startTime, String endTime, HttpResponse<TemHisListData> response) {
        // Requests one page of up to 10000 rows starting at index 0, filtered by the time window
        // and tempType. In effect this asks for the whole range in a single call.
        Map<String, Serializable> m = new HashMap<>();
        m.put("userId", userId);
        m.put("startIndex", 0);
        m.put("pageSize", 10000);
        m.put("startTime", startTime);
        m.put("endTime", endTime);
        m.put("tempType", tempType);
        String url = server() + "temperature/get/page/data";
        String json = GsonUtils.map2Json(m);
        OkGoNet.postJson(tag, url, json, new MyStringCallback<TemHisListData>(url, json, response));
    }

    /***************** 体温 每日最后数据（分页）*********************/
    public void getTemEveryDayLastDatas(Object tag, long userId, int tempType, int startIndex, HttpResponse<TodayTemData> response) {
        // Each page holds 30 entries, and the caller advances through pages with startIndex.
        Map<String, Serializable> m = new HashMap<>();
        m.put("userId", userId);
        m.put("tempType", tempType);
        m.put("startIndex", startIndex);
        m.put("pageSize", 30);
        String url = server() + "temperature/get/late/data/day/by/page";
        String json = GsonUtils.map2Json(m);
        OkGoNet.postJson(tag, url, json, new MyStringCallback<TodayTemData>(url, json, response));
    }


    /******************* 首页目标体重 **************************/
    public void setTargetWeight(Object tag, long userId, float targetWeight, HttpResponse<BaseResponse> response) {
        // targetWeight is sent as a float next to the user id.
        Map<String, Serializable> m = new HashMap<>();
        m.put("userId", userId);
        m.put("targetWeight", targetWeight);
        String url = server() + "user/set/target/weight";
        String json = GsonUtils.map2Json(m);
        OkGoNet.postJson(tag, url, json, new MyStringCallback<BaseResponse>(url, json, response));
    }

    /***************** 体脂秤 日/周/月平均（type: 1日 2周 3月）*********************/
    public void getsScaleAvgData(Object tag, long userId, int startIndex, int pageSize, int type, HttpResponse<GetAverageResponse> response) {
        // The paging fields are shared by all three average kinds. Only the endpoint changes with
        // type: for example, type 2 posts to composition/get/data/week.
        Map<String, Serializable> m = new HashMap<>();
        m.put("userId", userId);
        m.put("startIndex", startIndex);
        m.put("pageSize", pageSize);
        String url;
        if (type == 1) {
            url = server() + "composition/get/data/day";
        } else if (type == 2) {
            url = server() + "composition/get/data/week";
        } else if (type == 3) {
            url = server() + "composition/get/data/month";
        } else {
            // Any type other than 1, 2 or 3 returns before sending, so the response callback is
            // never called.
            return;
        }
        String json = GsonUtils.map2Json(m);
        OkGoNet.postJson(tag, url, json, new MyStringCallback<GetAverageResponse>(url, json, response));
    }


    /************ 其他 网络相关 **************/
    //判断是否有网络
    public static boolean available() {
        // Delegates to OkGoNet.available and sends no request.
        return OkGoNet.available();
    }

    //判断邮箱合法性
    public static boolean emailFormat(String email) {
        // Null and empty strings are rejected before the regex runs.
        if (TextUtils.isEmpty(email))
            return false;

        String pattern = "^([a-z0-9A-Z]+[-|\\.|_]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";

        // String.matches requires the whole string to fit the pattern, so leading or trailing
        // spaces cause a rejection.
        return email.matches(pattern);
    }
}
