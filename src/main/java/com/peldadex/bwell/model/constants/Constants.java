/*
 * Groups fixed values the app shares: integer command codes, weight and height input limits,
 * string keys for stored login, device and unit settings, unit and placeholder display strings,
 * and server endpoint addresses. Fields of nested interfaces are implicitly public static final,
 * so each is a compile-time constant read as Constants.GROUP.NAME.
 */
package com.peldadex.bwell.model.constants;

public interface Constants {

    //设置指令
    interface CMDS {
        /**
         * Integer command codes of the same type that ICmd.cmd and getParameter take. Values run
         * from 0 to 11 with 2 unassigned, so a new code must not reuse any value already listed
         * here.
         */
        int CMD_SELECT_NO_ATHLETE = 0;
        int CMD_SELECT_ATHLETE = 1;
        int CMD_INFO_NAME_DONE_BT = 3;
        int CMD_UPDATE_USER_INFO_SUCCESS = 4;
        int CMD_UPDATE_UNIT_SUCCESS = 5;
        int CMD_DELETE_SUB_INFO_SUCCESS = 6;
        int CMD_TEM_UPLOAD_DATA_SUCCESS = 7;
        int CMD_SCALE_UPLOAD_DATA_SUCCESS = 8;
        int CMD_BPM_UPLOAD_DATA_SUCCESS = 9;
        int CMD_OXYGEN_UPLOAD_DATA_SUCCESS = 10;
        int CMD_TEM_GBS_UPLOAD_DATA_SUCCESS = 11;//gbs的体温枪数据
    }

    /**
     * 体重、身高范围
     */
    interface DataLimit {
        /**
         * The kilogram and pound bounds describe the same range: 10 kg is about 22.05 lb and 150
         * kg about 330.7 lb, rounded here to 22 and 331. Changing one pair means changing the
         * other to match.
         */
        float KG_MIN = 10f;
        float KG_MAX = 150.0f;
        float LB_MIN = 22f;
        float LB_MAX = 331.0f;

        int HEIGHT_MIN = 100;
        int HEIGHT_MAX = 220;
    }

    /**
     * 用户登入信息
     */
    interface USER {
        /**
         * These values are short string keys, not data. Login keys use "0" to "3", device keys
         * "30" to "39" and unit keys "40" to "43", so the keys stay distinct across groups and a
         * new key should take an unused number.
         */
        String LOGIN_EMAIL = "0";
        String LOGIN_NAME = "1";
        String LOGIN_PSW = "2";

        String LAST_USE_USERS_ID = "3";
    }

    /**
     * 测量设备
     */
    interface DEVICES {
        /**
         * Device keys run from "30" to "39", with one name key and one address key for each of the
         * five device kinds.
         */
        String BIND_SCALE_ADDRESS = "30";//体重计
        String BIND_TEM_ADDRESS = "31";//体温枪
        String BIND_BPM_ADDRESS = "32";//血压计
        String BIND_SCALE_NAME = "33";
        String BIND_TEM_NAME = "34";
        String BIND_BPM_NAME = "35";
        String BIND_OXYGEN_NAME = "36";
        String BIND_OXTGEN_ADDRESS = "37";
        String BIND_GBS_TMM_NAME = "38";
        String BIND_GBS_TMM_ADDRESS = "39";
    }

    /**
     * 单位
     */
    interface UNIT {
        /**
         * Unit label strings sit alongside key strings "40" to "43", which are for the weight,
         * temperature, blood-pressure and height unit settings; C and F include the degree sign.
         */
        String KG = "kg";
        String LB = "lb";
        String ST = "st";

        String SP_WEIGHT = "40";
        String SP_TEM = "41";
        String SP_BPM = "42";
        String SP_HEIGHT = "43";
        String C = "°C";
        String F = "°F";

        String MMHG = "mmHg";
        String KPA = "KPA";
        String P = "%";
    }

    interface STR {
        /**
         * Sign and placeholder strings; NON is two hyphens, which keeps it distinct from the
         * single-hyphen MIN.
         */
        String ZHENG = "+";
        String MIN = "-";
        String NON = "--";
    }

    interface URL {
        /**
         * Every endpoint below is BaseUrl plus a relative path. BaseUrl ends with a slash, so a
         * path added here must not start with one.
         */
        String BaseUrl = "https://api.vendor.example/";
        String registerHostUserByPhoneUrl = BaseUrl + "user/register4";//根据手机号注册
        String registerHostUserByEmailUrl = BaseUrl + "user/register";//根据邮箱注册
        String registerHostUserByEmailNoCodeUrl = BaseUrl + "user/registerDemo";//根据邮箱注册
        String loginUrl = BaseUrl + "user/login22";//登录
        String getPhoneValidateCodeUrl = BaseUrl + "user/send/validate/code2";//获取验证码
        String getEmailValidateCodeUrl = BaseUrl + "user/send/validate/code";//获取验证码
        String checkEmailValidateCodeUrl = BaseUrl + "user/checkCode";//检查邮箱验证码
        String upLoadTemDatas = BaseUrl + "temperature/upload";//上传体温测量结果
        String addSubUser = BaseUrl + "user/addChild";//添加子账号
        String deleteSubUser = BaseUrl + "user/deleteChildById";//子账号删除
        String getTemHisDatas = BaseUrl + "temperature/get/page/data";//体温历史测量结果
        String getTemHisDatas2 = BaseUrl + "temperature/get/late/data/day/by/page";//体温历史测量结果
        String getTemDelDatas = BaseUrl + "temperature/deleteById";//体温历史测量结果删除
        String getBpmHisDatas1 = BaseUrl + "blood/pressure/get/page/data";//血压历史测量结果
        String getBpmHisDatas2 = BaseUrl + "blood/pressure/get/page/data/extend";//血压历史测量结果
        String getBpmDelDatas = BaseUrl + "blood/pressure/deleteById";//血压历史测量结果删除
        String upLoadBloodPressDatas = BaseUrl + "blood/pressure/upload";//上传血压测量结果
        String getOxygenHisDatas = BaseUrl + "bloodOxygen/get/page/data";//血氧历史测量结果
        String getOxygenDelDatass = BaseUrl + "bloodOxygen/deleteById";//血氧历史测量结果删除
        String getsScaleAvgMonth = BaseUrl + "composition/get/data/month";//体脂秤月平均数据
        String getsScaleAvgWeek = BaseUrl + "composition/get/data/week";//体脂秤周平均数据
        String getsScaleAvgDay = BaseUrl + "composition/get/data/day";//体脂秤日平均数据
        String getScaleHisDatas = BaseUrl + "composition/get/page/data";//体脂秤历史测量结果
        String getScaleDelDatas = BaseUrl + "composition/deleteById";//体脂秤历史测量结果删除
        String uploadOxygenData = BaseUrl + "bloodOxygen/upload";//上传血氧测量结果
        String uploadScaleData = BaseUrl + "composition/upload";//上传体脂秤测量结果
        String initialize = BaseUrl + "common/initialize";
        String commonMain = BaseUrl + "common/main";
        String SetPswByEmail = BaseUrl + "user/retrieve/password";//通过邮箱设置密码
        String SetPswByPhone = BaseUrl + "user/retrieve/password2";//通过手机设置密码
        String updateInfoUrl = BaseUrl + "user/update/info"; // 更新用户信息
        String setTargetWeight = BaseUrl + "user/set/target/weight"; // 设置目标体重
    }
}
