/*
 * Gathers one result bean for each of four measurement kinds into a single reply. It reuses the
 * nested result types of the separate history reply classes, so any change to those classes also
 * changes what this reply holds.
 */
package com.peldadex.bwell.domain.http;

public class MainListData extends BaseResponse {


    /**
     * 主页面数据
     */

    public ResultDataBean resultData;

    /**
     * The field is public and also has these accessors, so direct writes and setter calls change
     * the same value.
     */
    public ResultDataBean getResultData() {
        return resultData;
    }

    public void setResultData(ResultDataBean resultData) {
        this.resultData = resultData;
    }

    /**
     * There is no toString here, so printing an instance shows only the default Object text. Each
     * field stays null until its setter runs.
     */
    public static class ResultDataBean {

        private BpmHisListData1.ResultDataBean bloodPressure;
        private OxygenHisListData.ResultDataBean bloodOxygen;
        private TemHisListData.ResultDataBean temperature;
        private ScaleHisListData.ResultDataBean bodyComposition;

        public BpmHisListData1.ResultDataBean getBloodPressure() {
            return bloodPressure;
        }

        public void setBloodPressure(BpmHisListData1.ResultDataBean bloodPressure) {
            this.bloodPressure = bloodPressure;
        }

        public OxygenHisListData.ResultDataBean getBloodOxygen() {
            return bloodOxygen;
        }

        public void setBloodOxygen(OxygenHisListData.ResultDataBean bloodOxygen) {
            this.bloodOxygen = bloodOxygen;
        }

        public TemHisListData.ResultDataBean getTemperature() {
            return temperature;
        }

        public void setTemperature(TemHisListData.ResultDataBean temperature) {
            this.temperature = temperature;
        }

        public ScaleHisListData.ResultDataBean getBodyComposition() {
            return bodyComposition;
        }

        public void setBodyComposition(ScaleHisListData.ResultDataBean bodyComposition) {
            this.bodyComposition = bodyComposition;
        }


    }


}
