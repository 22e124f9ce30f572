/*
 * Holds one body scale result: weight, body composition, and the user and device details it was
 * measured for. ScaleBytesAnalysisFatory fills it through the setters, with composition values
 * computed by BelterScaleInfo from the weight, impedance and fat in the frame. Live weighing
 * results set only weight, unit and time. The user, device and unit fields are protected and
 * readable only through OfflineMeasureResult's getters, apart from age and resistance.
 */
package com.peldadex.sdks.bean.scale;

/**
 * 体脂秤测量结果 (体重 kg, 成分由 BelterScaleInfo 计算)
 */
public class ScaleMeasureResult {
    public float weight;
    public float bmi;
    public float fat;
    public float waterRate;
    public float bmr;
    public float visceralFat;
    public float muscleVolume;
    public float skeletalMuscle;
    public float Bonemineralcontent;
    public float protein;
    public float bodyAge;
    public float bodyScore;
    /**
     * Not set by ScaleBytesAnalysisFatory; stays 0 unless a caller sets it.
     */
    public int heartRate;
    // yyyy-MM-dd HH:mm:ss
    public String measureTime;
    protected String userId;
    protected int age;
    protected int sex;
    protected int roleType;
    // 阻抗
    protected float resistance;
    protected String bluetoothName;
    protected String bluetoothAddress;
    // 1 kg 2 lb 3 st 4 斤
    protected int weightUnit;
    /**
     * Not set by ScaleBytesAnalysisFatory.
     */
    protected int fatUnit;
    // 只有体重(没测到阻抗)
    protected boolean onlyWeightData;

    public int getAge() { return age; }
    public float getResistance() { return resistance; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setAge(int age) { this.age = age; }
    public void setSex(int sex) { this.sex = sex; }
    public void setRoleType(int roleType) { this.roleType = roleType; }
    public void setResistance(float resistance) { this.resistance = resistance; }
    public void setBluetoothName(String bluetoothName) { this.bluetoothName = bluetoothName; }
    public void setBluetoothAddress(String bluetoothAddress) { this.bluetoothAddress = bluetoothAddress; }
    public void setWeightUnit(int weightUnit) { this.weightUnit = weightUnit; }
    public void setFatUnit(int fatUnit) { this.fatUnit = fatUnit; }
    public void setOnlyWeightData(boolean onlyWeightData) { this.onlyWeightData = onlyWeightData; }
    public void setWeight(float weight) { this.weight = weight; }
    public void setBmi(float bmi) { this.bmi = bmi; }
    public void setFat(float fat) { this.fat = fat; }
    public void setWaterRate(float waterRate) { this.waterRate = waterRate; }
    public void setBmr(float bmr) { this.bmr = bmr; }
    public void setVisceralFat(float visceralFat) { this.visceralFat = visceralFat; }
    public void setMuscleVolume(float muscleVolume) { this.muscleVolume = muscleVolume; }
    public void setSkeletalMuscle(float skeletalMuscle) { this.skeletalMuscle = skeletalMuscle; }
    public void setBonemineralcontent(float bonemineralcontent) { this.Bonemineralcontent = bonemineralcontent; }
    public void setProtein(float protein) { this.protein = protein; }
    public void setBodyAge(float bodyAge) { this.bodyAge = bodyAge; }
    public void setBodyScore(float bodyScore) { this.bodyScore = bodyScore; }
    public void setHeartRate(int heartRate) { this.heartRate = heartRate; }
    public void setMeasureTime(String measureTime) { this.measureTime = measureTime; }

    @Override
    public String toString() {
        // Prints most numeric fields; unit, sex, role, user and device details are left out.
        return "weight=" + weight + " resistance=" + resistance + " fat=" + fat + " bmi=" + bmi + " water=" + waterRate + " bmr=" + bmr
                + " visceral=" + visceralFat + " muscle=" + muscleVolume + " skeletal=" + skeletalMuscle + " bone=" + Bonemineralcontent
                + " protein=" + protein + " bodyAge=" + bodyAge + " score=" + bodyScore + " age=" + age + " time=" + measureTime;
    }
}
