/*
 * Models a temperature reply that declares its own resultCode and resultMessage fields rather than
 * extending BaseResponse. All of its data is held in public fields.
 */
package com.peldadex.bwell.domain.http;

import java.util.List;

public class TodayTemData {

    public int resultCode;
    public ResultDataBean resultData;
    public String resultMessage;

    public static class ResultDataBean {

        /**
         * Stored independently of the list, so it is not guaranteed to equal data.size().
         */
        public int count;
        public List<DataBean> data;

        public static class DataBean {

            public String id;
            public long userId;
            public int tempType;
            public float temperature;
            public int dayCount;
            public String testDate;
        }
    }
}
