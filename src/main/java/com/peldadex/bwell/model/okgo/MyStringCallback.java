/*
 * OkGo string callback that parses the response body with Gson into the type argument of the given
 * HttpResponse and reports the outcome through it. The constructor finds that type by reflection
 * on the handler's result method. onSuccess and onError fill the one shared HttpResult and pass it
 * to the handler. onError also logs the failure and reports it to Bugly.
 */
package com.peldadex.bwell.model.okgo;

import android.util.Log;

import com.peldadex.bwell.model.gson.GsonUtils;
import com.peldadex.bwell.utils.AppUtils;
import com.lzy.okgo.callback.StringCallback;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class MyStringCallback<T> extends StringCallback {

    /**
     * Created once per callback and reused for whichever outcome arrives, carrying the URL and
     * request given at construction.
     */
    private final HttpResult<T> result;

    private Class<T> classOfT;

    private HttpResponse<T> httpResponse;

    private static final String R_S_P_F = "请求成功-解析失败";

    private static final String R_S_P_S = "请求成功-解析成功";

    public MyStringCallback(String url, String request, HttpResponse<T> httpResponse) {
        this.httpResponse = httpResponse;

        result = new HttpResult<>(url, request);

        Class cls = httpResponse.getClass();
        try {
            // Looks up result(HttpResult) on the handler's runtime class. For a handler class
            // implementing HttpResponse<Foo>, the parameter is HttpResult<Foo>, so the first type
            // argument gives Foo.class. If the lookup fails, the exception is printed and classOfT
            // stays null.
            Method method = cls.getMethod("result", result.getClass());
            Type[] type = method.getGenericParameterTypes();
            Type paramType = type[0];
            // 解析泛型T
            Type[] t = ((ParameterizedType) paramType).getActualTypeArguments();
            classOfT = (Class<T>) t[0];
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String body, Call call, Response response) {
        // A null result from Gson counts as a parse failure. The raw body is kept in both cases.
        T t = GsonUtils.getInstance().fromJson(body, classOfT);
        if(t != null){
            result.setParams(true, R_S_P_S, t, body);
            httpResponse.result(result);
        }else{
            result.setParams(false, R_S_P_F, null, body);
            httpResponse.result(result);
        }
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
        String err = "";

        // With a response, the message adds its status message, the response itself and the
        // exception message. Without one, only the fixed prefix is used.
        if (response != null) {
            err = "-onError-请求失败" + response.message() + "\n" + response.toString() + "\n" + e.getMessage() + "\n";
        } else {
            err = "-onError-请求失败";
        }
        err += AppUtils.getExInfo(e);

        // The handler is told first, so a failure while building the report below cannot stop the
        // callback.
        result.setParams(false, err, null, null);
        httpResponse.result(result);

        try {
            // The url and errorCode keys are added only when call and response are present. The
            // resulting JSON is logged and sent to Bugly as a caught exception.
            JSONObject jsonObject = new JSONObject();
            if (call != null)
                jsonObject.put("url", call.request().url());
            if (response != null)
                jsonObject.put("errorCode", response.code());
            jsonObject.put("errorMsg", err);
            String msg = jsonObject.toString();
            Log.e("TAG", "--------------> HTTP onError: " + msg);
            CrashReport.postCatchedException(new Throwable(msg));
        } catch (Exception es) {
            es.printStackTrace();
        }

    }
}
