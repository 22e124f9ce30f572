/*
 * Body temperature history response, shaped like the other history responses. ResultDataBean wraps
 * a list of readings, and each reading has an id, tempType, temperature and testDate.
 */
package com.peldadex.bwell.domain.http;

import java.util.List;

/**
 * 体温数据
 */

public class TemHisListData extends BaseResponse {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    @Override
    public String toString() {
        return "TemHisListData{" +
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
         * Null when the JSON has no data array.
         */
        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            public String id;
            /**
             * No getter exists for tempType, so callers read the public field directly; this class
             * does not interpret its values.
             */
            public int tempType;
            /**
             * A float, so fractional readings are kept as parsed.
             */
            public float temperature;
            public String testDate;

            @Override
            public String toString() {
                return "DataBean{" +
                        "id='" + id + '\'' +
                        ", tempType=" + tempType +
                        ", temperature=" + temperature +
                        ", testDate='" + testDate + '\'' +
                        '}';
            }

            public String getId() {
                return id;
            }

            public float getTemperature() {
                return temperature;
            }

            public String getTestDate() {
                return testDate;
            }
        }
    }
}
