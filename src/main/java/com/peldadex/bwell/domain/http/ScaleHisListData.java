/*
 * Models a body-composition history reply. The outer object wraps a ResultDataBean, which holds a
 * count and a list of DataBean records. Each record carries one measurement's values, mostly
 * doubles, alongside int level grades. Every field is private and reached through getters and
 * setters. The toString methods chain, so printing the outer object prints each nested record in
 * turn. Only DataBean implements Serializable, so single records can travel as Serializable
 * objects while the two wrapper classes cannot.
 */
package com.peldadex.bwell.domain.http;

import java.io.Serializable;
import java.util.List;

/**
 * 体脂数据
 */

public class ScaleHisListData extends BaseResponse {

    /**
     * The output starts with the literal "HostoryListData", not this class's name, so search logs
     * for that text.
     */
    @Override
    public String toString() {
        return "HostoryListData{" +
                "resultData=" + resultData +
                ", resultCode=" + resultCode +
                ", resultMessage='" + resultMessage + '\'' +
                '}';
    }

    /**
     * Stays null until setResultData is called. toString then prints "null".
     */
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public void setResultData(ResultDataBean resultData) {
        this.resultData = resultData;
    }

    public static class ResultDataBean {

        /**
         * Stored independently of the list. Nothing in this class keeps it equal to data.size(),
         * so a server count and the list length can disagree.
         */
        private int count;
        /**
         * May be null, so check it before iterating.
         */
        private List<DataBean> data;

        @Override
        public String toString() {
            return "ResultDataBean{" +
                    "count=" + count +
                    ", data=" + data +
                    '}';
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * Declares no serialVersionUID, so the JVM derives one from the class shape. Adding,
         * removing or retyping a field changes that value, and stored serialized records then fail
         * to read back.
         */
        public static class DataBean implements Serializable{

            /**
             * Held as a String, while userId is a long.
             */
            private String id;
            private int heartRate;
            private int size;

            private long userId;
            private double moisture;
            /**
             * Most measurements are a double value followed by an int level. The meaning of the
             * level numbers is not defined in this class.
             */
            private int waterLevel;
            private double boneMass;
            private int boneLevel;
            private double adiposeRate;
            private int fatLevel;
            private int bmr;
            private int bmrLevel;
            private double impedance;
            private double bmi;
            private int bmiLevel;
            private double muscleQuantity;
            private int muscleLevel;
            private double thermal;
            private double metabolism;
            private double visceralFat;
            private int visfatLevel;
            /**
             * Spelled as it stands, and the accessors use the same spelling, so anything matching
             * by name must use "bodySocre".
             */
            private int bodySocre;
            private int physicalAge;
            private double weight;
            private int weightLevel;
            private double protein;
            private int proteinLevel;
            private double boneMineralContent;
            private int bmcLevel;
            /**
             * Kept as raw text. No date parsing happens here.
             */
            private String testDate;
            /**
             * This field and weightControl are floats, while the other measurements are doubles.
             * Mixing them in arithmetic widens the float to double.
             */
            private float toFatWeight;
            private float weightControl;

            @Override
            public String toString() {
                // The fields print in a different order from their declaration. heartRate,
                // toFatWeight, weightControl and size come near the end, and testDate comes last.
                return "DataBean{" +
                        "id='" + id + '\'' +
                        ", userId=" + userId +
                        ", moisture=" + moisture +
                        ", waterLevel=" + waterLevel +
                        ", boneMass=" + boneMass +
                        ", boneLevel=" + boneLevel +
                        ", adiposeRate=" + adiposeRate +
                        ", fatLevel=" + fatLevel +
                        ", bmr=" + bmr +
                        ", bmrLevel=" + bmrLevel +
                        ", impedance=" + impedance +
                        ", bmi=" + bmi +
                        ", bmiLevel=" + bmiLevel +
                        ", muscleQuantity=" + muscleQuantity +
                        ", muscleLevel=" + muscleLevel +
                        ", thermal=" + thermal +
                        ", metabolism=" + metabolism +
                        ", visceralFat=" + visceralFat +
                        ", visfatLevel=" + visfatLevel +
                        ", bodySocre=" + bodySocre +
                        ", physicalAge=" + physicalAge +
                        ", weight=" + weight +
                        ", weightLevel=" + weightLevel +
                        ", protein=" + protein +
                        ", proteinLevel=" + proteinLevel +
                        ", boneMineralContent=" + boneMineralContent +
                        ", bmcLevel=" + bmcLevel +
                        ", heartRate=" + heartRate +
                        ", toFatWeight=" + toFatWeight +
                        ", weightControl=" + weightControl +
                        ", size=" + size +
                        ", testDate='" + testDate + '\'' +
                        '}';
            }

            public float getToFatWeight() {
                return toFatWeight;
            }

            public void setToFatWeight(float toFatWeight) {
                this.toFatWeight = toFatWeight;
            }

            public float getWeightControl() {
                return weightControl;
            }

            public void setWeightControl(float weightControl) {
                this.weightControl = weightControl;
            }

            public int getSize() {
                return size;
            }

            public void setSize(int size) {
                this.size = size;
            }

            public int getHeartRate() {
                return heartRate;
            }

            public void setHeartRate(int heartRate) {
                this.heartRate = heartRate;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public long getUserId() {
                return userId;
            }

            public void setUserId(long userId) {
                this.userId = userId;
            }

            public double getMoisture() {
                return moisture;
            }

            public void setMoisture(double moisture) {
                this.moisture = moisture;
            }

            /**
             * Returns a plain int, unlike the level getters typed as Object.
             */
            public int getWaterLevel() {
                return waterLevel;
            }

            public void setWaterLevel(int waterLevel) {
                this.waterLevel = waterLevel;
            }

            public double getBoneMass() {
                return boneMass;
            }

            public void setBoneMass(double boneMass) {
                this.boneMass = boneMass;
            }

            /**
             * The int field is autoboxed to Integer and returned as Object, while the setter takes
             * an int. Callers must cast or unbox. Comparing two such results with == compares
             * references, which only matches reliably inside the Integer cache range of -128 to
             * 127, so use equals instead.
             */
            public Object getBoneLevel() {
                return boneLevel;
            }

            public void setBoneLevel(int boneLevel) {
                this.boneLevel = boneLevel;
            }

            public double getAdiposeRate() {
                return adiposeRate;
            }

            public void setAdiposeRate(double adiposeRate) {
                this.adiposeRate = adiposeRate;
            }

            /**
             * Returns a boxed Integer typed as Object, the same as getBoneLevel. Cast before doing
             * arithmetic.
             */
            public Object getFatLevel() {
                return fatLevel;
            }

            public void setFatLevel(int fatLevel) {
                this.fatLevel = fatLevel;
            }

            public int getBmr() {
                return bmr;
            }

            public void setBmr(int bmr) {
                this.bmr = bmr;
            }

            /**
             * Returns a boxed Integer typed as Object, while getBmr beside it returns a plain int.
             */
            public Object getBmrLevel() {
                return bmrLevel;
            }

            public void setBmrLevel(int bmrLevel) {
                this.bmrLevel = bmrLevel;
            }

            public double getImpedance() {
                return impedance;
            }

            public void setImpedance(double impedance) {
                this.impedance = impedance;
            }

            public double getBmi() {
                return bmi;
            }

            public void setBmi(double bmi) {
                this.bmi = bmi;
            }

            /**
             * Returns Object, unlike getBmi, which returns a double.
             */
            public Object getBmiLevel() {
                return bmiLevel;
            }

            public void setBmiLevel(int bmiLevel) {
                this.bmiLevel = bmiLevel;
            }

            public double getMuscleQuantity() {
                return muscleQuantity;
            }

            public void setMuscleQuantity(double muscleQuantity) {
                this.muscleQuantity = muscleQuantity;
            }

            /**
             * Returns Object. Cast it to Integer before any numeric use.
             */
            public Object getMuscleLevel() {
                return muscleLevel;
            }

            public void setMuscleLevel(int muscleLevel) {
                this.muscleLevel = muscleLevel;
            }

            public double getThermal() {
                return thermal;
            }

            public void setThermal(double thermal) {
                this.thermal = thermal;
            }

            public double getMetabolism() {
                return metabolism;
            }

            public void setMetabolism(double metabolism) {
                this.metabolism = metabolism;
            }

            public double getVisceralFat() {
                return visceralFat;
            }

            public void setVisceralFat(double visceralFat) {
                this.visceralFat = visceralFat;
            }

            /**
             * Returns a plain int. Of the level getters, only this one, getWaterLevel and
             * getBmcLevel are typed int.
             */
            public int getVisfatLevel() {
                return visfatLevel;
            }

            public void setVisfatLevel(int visfatLevel) {
                this.visfatLevel = visfatLevel;
            }

            public int getBodySocre() {
                return bodySocre;
            }

            public void setBodySocre(int bodySocre) {
                this.bodySocre = bodySocre;
            }

            public int getPhysicalAge() {
                return physicalAge;
            }

            public void setPhysicalAge(int physicalAge) {
                this.physicalAge = physicalAge;
            }

            public double getWeight() {
                return weight;
            }

            public void setWeight(double weight) {
                this.weight = weight;
            }

            /**
             * Returns Object. Comparing it with == follows the same Integer-caching caveat as
             * getBoneLevel.
             */
            public Object getWeightLevel() {
                return weightLevel;
            }

            public void setWeightLevel(int weightLevel) {
                this.weightLevel = weightLevel;
            }

            public double getProtein() {
                return protein;
            }

            public void setProtein(double protein) {
                this.protein = protein;
            }

            /**
             * Returns Object wrapping the int grade.
             */
            public Object getProteinLevel() {
                return proteinLevel;
            }

            public void setProteinLevel(int proteinLevel) {
                this.proteinLevel = proteinLevel;
            }

            public double getBoneMineralContent() {
                return boneMineralContent;
            }

            public void setBoneMineralContent(double boneMineralContent) {
                this.boneMineralContent = boneMineralContent;
            }

            /**
             * Returns a plain int grade.
             */
            public int getBmcLevel() {
                return bmcLevel;
            }

            public void setBmcLevel(int bmcLevel) {
                this.bmcLevel = bmcLevel;
            }

            /**
             * Returns the stored text unchanged, possibly null.
             */
            public String getTestDate() {
                return testDate;
            }

            public void setTestDate(String testDate) {
                this.testDate = testDate;
            }
        }
    }
}
