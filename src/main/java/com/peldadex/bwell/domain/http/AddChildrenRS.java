/*
 * Response to adding a child user. The code and message come from BaseResponse, and the nested
 * ResultDataBean carries the new user's id. Neither class has setters or constructors, so their
 * private fields are filled only by a deserializer that writes fields directly, such as
 * GsonUtils.fromJson.
 */
package com.peldadex.bwell.domain.http;

/**
 * 添加子用户
 */

public class AddChildrenRS extends BaseResponse {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    @Override
    public String toString() {
        return "AddChildrenRS{" +
                "resultData=" + resultData + ", resultCode=" + resultCode + ", resultMessage='" + resultMessage + '\'' +
                '}';
    }

    public static class ResultDataBean {

        /**
         * Holds 0 when the JSON has no userId, because Gson leaves a missing primitive at its
         * default.
         */
        private long userId;

        public long getUserId() {
            return userId;
        }

        @Override
        public String toString() {
            return "ResultDataBean{" +
                    "userId=" + userId +
                    '}';
        }
    }
}
