/*
 * Turns a weight and impedance reading plus user profile into body-composition figures. It calls
 * the CSBiasAPI native algorithm, copies its response into a MeasureResult, limits body age and
 * rounds derived values. Composition figures are kept only for adults with a positive fat value;
 * otherwise they are zeroed. Weight, fat and BMI are always filled in.
 */
package com.peldadex.sdks.models.products.scale;

import chipsea.bis.v23x242.CSBiasAPI;

/**
 * 体脂计数据计算类
 */

public class BelterScaleInfo {

    /**
     * Holds the last library response and is overwritten on each getMeasureResult call.
     */
    private CSBiasAPI.CSBisV23x242Resp mBuilderEx;

    public BelterScaleInfo() {
    }


    public MeasureResult getMeasureResult(
            int sex,
            int height,
            int category,
            int age,
            float weightKg,
            float fat,
            int imdan) {
        // The library takes integers scaled by 10, so decimals are truncated; for example 70.55 kg
        // becomes 705.
        int scaleMode = 2;
        int sc1 = height * 10;
        int sc2 = (int) (weightKg * 10);
        int sc3 = imdan * 10;
        // Inverts the sex flag, so 0 becomes 1 and 1 becomes 0.
        int sc4 = 1 - sex;
        int sc5 = age;
        int sc6 = category;

        // Called for every input, even when the branch below then discards the response.
        mBuilderEx =
                CSBiasAPI.cs_bis_v23x242(scaleMode,
                        sc1,
                        sc2,
                        sc3,
                        sc4,
                        sc5,
                        sc6);
        MeasureResult result = new MeasureResult();
        // When fat is 0 or below, or age is under 18, all library-derived fields are zeroed and
        // only weight, fat and BMI are reported.
        if (fat > 0 && age >= 18) {

            result.waterRate = (float) mBuilderEx.data.bwp;
            result.bmr = (float) mBuilderEx.data.bmr;
            result.visceralFat = (float) mBuilderEx.data.vfr;
            result.muscleVolume = (float) mBuilderEx.data.slm;
            result.skeletalMuscle = (float) mBuilderEx.data.smm;
            result.Bonemineralcontent = (float) mBuilderEx.data.bmc;
            // The int cast truncates, for example 34.7 becomes 34.
            result.bodyAge = (int) mBuilderEx.data.ma;
            // 体年龄与实际年龄相差不超过10岁
            if (Math.abs(result.bodyAge - age) > 10) {
                if (result.bodyAge > age) {
                    result.bodyAge = age + 10;
                } else {
                    result.bodyAge = age - 10;
                }
            }

            if (result.bodyAge < 0) result.bodyAge = 0;
            result.bodyScore = (int) mBuilderEx.data.sbc;

            // Protein mass from the library is reported as a share of body weight.
            result.protein = kgToPercent((float) mBuilderEx.data.pm, weightKg);
        } else {
            result.protein = 0;
            result.Bonemineralcontent = 0;

            result.skeletalMuscle = 0;
            result.muscleVolume = 0;

            result.visceralFat = 0;
            result.bmr = 0;
            result.waterRate = 0;

            result.bodyAge = 0;
            result.bodyScore = 0;
        }

        result.weight = weightKg;
        result.fat = fat;
        // BMI uses the unscaled height, so the formula treats it as centimetres.
        result.bmi = getBmi(weightKg, height);

        return result;
    }

    /**
     * 计算BMI，保留一位小数
     */
    private float getBmi(float weightKg, float height) {
        // For example, 70 kg at 175 cm gives 70 / 3.0625 = 22.857, then 228.57 rounds to 229 and
        // the result is 22.9.
        return Math.round(weightKg / ((height * height) / 10000f) * 10f) / 10f;
    }

    /**
     * 从 千克 到 百分比
     */
    private float kgToPercent(float num, float weightKg) {
        // For example, 11.3 kg of 70 kg gives 16.142, then 161.43 rounds to 161 and the result is
        // 16.1. Results above 100 are capped at 100.
        float v = Math.round(num / weightKg * 100 * 10f) / 10f;
        return v > 100 ? 100 : v;
    }


    /**
     * 测量数据类
     */
    public class MeasureResult {

        public float weight;
        public float fat;

        public float waterRate;
        public float bmr;
        public float visceralFat;
        public float muscleVolume;
        public float skeletalMuscle;
        public float Bonemineralcontent;

        public float protein;
        public float bmi;
        public float bodyAge;
        public float bodyScore;

        @Override
        public String toString() {
            return "MeasureResult{" +
                    "weight=" + weight +
                    ", fat=" + fat +
                    ", waterRate=" + waterRate +
                    ", bmr=" + bmr +
                    ", visceralFat=" + visceralFat +
                    ", muscleVolume=" + muscleVolume +
                    ", skeletalMuscle=" + skeletalMuscle +
                    ", Bonemineralcontent=" + Bonemineralcontent +
                    ", protein=" + protein +
                    ", bmi=" + bmi +
                    ", bodyAge=" + bodyAge +
                    ", bodyScore=" + bodyScore +
                    '}';
        }
    }

}
