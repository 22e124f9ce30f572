/*
 * A read-only view of a stored scale record. It adds public getters for the fields that
 * ScaleMeasureResult keeps protected, and ScaleBytesAnalysisFatory fills it from offline record
 * frames using the record's own timestamp.
 */
package com.peldadex.sdks.bean.scale;

/**
 * 体脂秤离线(存在秤上的)测量记录
 */
public class OfflineMeasureResult extends ScaleMeasureResult {
    public float getWeight() { return weight; }
    public String getUserId() { return userId; }
    /**
     * The bone value is the inherited Bonemineralcontent field.
     */
    public float getBoneVolume() { return Bonemineralcontent; }
    public String getBluetoothName() { return bluetoothName; }
    public String getBluetoothAddress() { return bluetoothAddress; }
    public float getBmi() { return bmi; }
    public float getBmr() { return bmr; }
    public float getBodyAge() { return bodyAge; }
    public float getFat() { return fat; }
    public float getBodyScore() { return bodyScore; }
    public int getFatUnit() { return fatUnit; }
    public int getSex() { return sex; }
    public String getMeasureTime() { return measureTime; }
    public float getProtein() { return protein; }
    public float getMuscleVolume() { return muscleVolume; }
    // 只有体重的记录
    public boolean isSuspectedData() { return onlyWeightData; }
    public float getSkeletalMuscle() { return skeletalMuscle; }
    public int getRoleType() { return roleType; }
    public float getVisceralFat() { return visceralFat; }
    public float getWaterRate() { return waterRate; }
    public int getWeightUnit() { return weightUnit; }
}
