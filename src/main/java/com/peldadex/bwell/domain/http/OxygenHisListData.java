/*
 * Blood oxygen history response. getResultData().getData() gives one DataBean per reading, each
 * with saturation, pulse rate, perfusion index and test time. Unlike the blood pressure response,
 * this one carries no period max, min or average, so a caller that needs them has to compute them
 * from the list.
 */
package com.peldadex.bwell.domain.http;

import java.util.List;

/**
 * 血氧数据
 */

public class OxygenHisListData extends BaseResponse {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    @Override
    public String toString() {
        return "OxygenHisListData{" +
                "resultData=" + resultData + ", resultCode=" + resultCode + ", resultMessage='" + resultMessage + '\'' +
                '}';
    }

    public static class ResultDataBean {

        private List<DataBean> data;

        @Override
        public String toString() {
            return "ResultDataBean{" +
                    "data=" + data +
                    '}';
        }

        /**
         * Null when the JSON has no data array, so check it before iterating.
         */
        public List<DataBean> getData() {
            return data;
        }

        /**
         * saO2 and pulseRate are whole numbers, while perfusionIndex is a float because it carries
         * a fraction. testDate is kept as sent, so any ordering by time depends on the text format
         * of that string.
         */
        public static class DataBean {

            public String id;
            public int saO2;
            public int pulseRate;
            public float perfusionIndex;
            public String testDate;

            @Override
            public String toString() {
                return "DataBean{" +
                        "id='" + id + '\'' +
                        ", saO2=" + saO2 +
                        ", pulseRate=" + pulseRate +
                        ", perfusionIndex=" + perfusionIndex +
                        ", testDate='" + testDate + '\'' +
                        '}';
            }

            public String getId() {
                return id;
            }

            public int getSaO2() {
                return saO2;
            }

            public int getPulseRate() {
                return pulseRate;
            }

            public float getPerfusionIndex() {
                return perfusionIndex;
            }

            public String getTestDate() {
                return testDate;
            }
        }
    }
}
