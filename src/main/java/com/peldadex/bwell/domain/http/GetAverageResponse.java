/*
 * Body-fat scale averages grouped by day, week or month. ResultDataBean wraps one DataBean row per
 * period, and each row holds the four averages and the period key in days. The wrapper exposes its
 * list through getData, while the rows are read through their public fields.
 */
package com.peldadex.bwell.domain.http;

import java.util.List;

/**
 * 体脂秤 日/周/月 平均值
 */

public class GetAverageResponse extends BaseResponse {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    @Override
    public String toString() {
        return "GetAverageResponse{" +
                "resultData=" + resultData + ", resultCode=" + resultCode + ", resultMessage='" + resultMessage + '\'' +
                '}';
    }

    public static class ResultDataBean {

        /**
         * Null when the JSON has no data array.
         */
        private List<DataBean> data;

        @Override
        public String toString() {
            return "ResultDataBean{" +
                    "data=" + data +
                    '}';
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            public float avgWeight; //平均体重
            public float avgAR;     //平均脂肪率
            public float avgMQ;     //平均肌肉量
            public float avgHR;     //平均心率
            /**
             * The three key formats differ in shape, so a caller can parse days only if it knows
             * which grouping it asked for.
             */
            public String days;     //日 yyyy-MM-dd, 周 yyyy-ww, 月 yyyy-MM

            @Override
            public String toString() {
                return "DataBean{" +
                        "avgWeight=" + avgWeight +
                        ", avgAR=" + avgAR +
                        ", avgMQ=" + avgMQ +
                        ", avgHR=" + avgHR +
                        ", days='" + days + '\'' +
                        '}';
            }
        }
    }
}
