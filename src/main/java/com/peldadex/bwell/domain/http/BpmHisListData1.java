/*
 * Blood pressure history response. resultData holds one DataBean per reading, plus the max, min
 * and average of systolic, diastolic and pulse over the requested period. Callers go from
 * getResultData to getData for the rows, or to the summary getters for the period figures. Each
 * toString nests the inner beans' toString, so one log line shows the whole response.
 */
package com.peldadex.bwell.domain.http;

import java.util.List;

/**
 * 血压数据
 */

public class BpmHisListData1 extends BaseResponse {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    @Override
    public String toString() {
        return "BpmHisListData1{" +
                "resultData=" + resultData + ", resultCode=" + resultCode + ", resultMessage='" + resultMessage + '\'' +
                '}';
    }

    /**
     * The nine summary ints are sent by the server next to the list and are not computed from it.
     * If the server omits them they stay 0, which a caller cannot tell apart from a measured 0.
     */
    public static class ResultDataBean {

        private List<DataBean> data;
        //时间段内的最大 最小 平均值 (get/page/data/extend)
        private int maxSystolic;
        private int minSystolic;
        private int avgSystolic;
        private int maxDiastolic;
        private int minDiastolic;
        private int avgDiastolic;
        private int maxPulse;
        private int minPulse;
        private int avgPulse;

        @Override
        public String toString() {
            return "ResultDataBean{" +
                    "data=" + data +
                    ", maxSystolic=" + maxSystolic + ", minSystolic=" + minSystolic + ", avgSystolic=" + avgSystolic +
                    ", maxDiastolic=" + maxDiastolic + ", minDiastolic=" + minDiastolic + ", avgDiastolic=" + avgDiastolic +
                    ", maxPulse=" + maxPulse + ", minPulse=" + minPulse + ", avgPulse=" + avgPulse +
                    '}';
        }

        /**
         * Returns the list field itself. It is null when the JSON has no data array, so callers
         * must check before iterating.
         */
        public List<DataBean> getData() {
            return data;
        }

        public int getMaxSystolic() {
            return maxSystolic;
        }

        public int getMinSystolic() {
            return minSystolic;
        }

        public int getAvgSystolic() {
            return avgSystolic;
        }

        public int getMaxDiastolic() {
            return maxDiastolic;
        }

        public int getMinDiastolic() {
            return minDiastolic;
        }

        public int getAvgDiastolic() {
            return avgDiastolic;
        }

        public int getMaxPulse() {
            return maxPulse;
        }

        public int getMinPulse() {
            return minPulse;
        }

        public int getAvgPulse() {
            return avgPulse;
        }

        /**
         * One reading. Its fields are public and also have getters, so the class can be read
         * either way. id and testDate stay strings exactly as sent.
         */
        public static class DataBean {

            public String id;
            public int systolic;
            public int diastolic;
            public int pulse;
            public String testDate;

            @Override
            public String toString() {
                return "DataBean{" +
                        "id='" + id + '\'' +
                        ", systolic=" + systolic +
                        ", diastolic=" + diastolic +
                        ", pulse=" + pulse +
                        ", testDate='" + testDate + '\'' +
                        '}';
            }

            public String getId() {
                return id;
            }

            public int getSystolic() {
                return systolic;
            }

            public int getDiastolic() {
                return diastolic;
            }

            public int getPulse() {
                return pulse;
            }

            public String getTestDate() {
                return testDate;
            }
        }
    }
}
