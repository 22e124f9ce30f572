/*
 * Models a login reply whose result is a list of user records, read and written through public
 * fields. The result code and message come from BaseResponse, and toString appends them after the
 * list.
 */
package com.peldadex.bwell.domain.http;

import java.util.List;

public class LoginResponseSubInfo extends BaseResponse {

    /**
     * May be null if the reply has no list. String concatenation then prints "null" instead of
     * throwing.
     */
    public List<ResultDataBean> resultData;

    @Override
    public String toString() {
        return "LoginResponseSubInfo{" +
                "resultData=" + resultData + ", resultCode=" + resultCode + ", resultMessage='" + resultMessage + '\'' +
                '}';
    }

    /**
     * A single record holds both a userId and a mainId. Nothing in this class links the two.
     */
    public static class ResultDataBean {

        public long userId;
        public long mainId;
        public String nickName;
        public String email;
        public String mobilePhone;
        public int height;
        public float weight;
        public String birthday;
        public int sex;
        public int profession;
        public int impedance;
        public String photo;
        public String createDate;
        public String updateDate;
        public float targetWeight;

        @Override
        public String toString() {
            // The string fields are wrapped in single quotes, except photo, which is printed bare.
            return "ResultDataBean{" +
                    "userId=" + userId +
                    ", mainId=" + mainId +
                    ", nickName='" + nickName + '\'' +
                    ", email='" + email + '\'' +
                    ", mobilePhone='" + mobilePhone + '\'' +
                    ", height=" + height +
                    ", weight=" + weight +
                    ", birthday='" + birthday + '\'' +
                    ", sex=" + sex +
                    ", profession=" + profession +
                    ", impedance=" + impedance +
                    ", photo=" + photo +
                    ", createDate='" + createDate + '\'' +
                    ", updateDate='" + updateDate + '\'' +
                    ", targetWeight=" + targetWeight +
                    '}';
        }
    }
}
