/*
 * The current user profile for scale calculations, kept as one shared instance returned by
 * getScaleUserInfo. ScaleBytesAnalysisFatory reads sex, height, role, age and user id from it for
 * each decoded result, so it should be filled before measuring; unset fields read as 0 or null.
 */
package com.peldadex.sdks.bean.scale;

/**
 * 体脂秤当前用户, 由 ScaleManager.updateUserInfo 下发给秤
 */
public class ScaleUserInfo {
    /**
     * The default instance that ScaleBytesAnalysisFatory uses unless setUserInfo supplies another.
     */
    private static final ScaleUserInfo scaleUserInfo = new ScaleUserInfo();
    private String userId;
    // 0 男 1 女
    private int sex;
    // 身高 cm
    private int height;
    // 1 运动员
    private int roleType;
    private int age;
    // 上次体重 kg
    private float weight;
    // 上次阻抗
    private int impedance;

    public static ScaleUserInfo getScaleUserInfo() {
        return scaleUserInfo;
    }

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getRoleType() { return roleType; }
    public void setRoleType(int roleType) { this.roleType = roleType; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public float getWeight() { return weight; }
    public void setWeight(float weight) { this.weight = weight; }
    public int getImpedance() { return impedance; }
    public void setImpedance(int impedance) { this.impedance = impedance; }
}
