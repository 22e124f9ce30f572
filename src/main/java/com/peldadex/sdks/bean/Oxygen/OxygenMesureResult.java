/*
 * A plain data holder for one pulse oximeter reading; the fields are public and filled by the
 * caller, and toString prints only saturation, pulse, PI and time.
 */
package com.peldadex.sdks.bean.Oxygen;

/**
 * 血氧仪测量结果
 */
public class OxygenMesureResult {
    public int deviceType;
    public int payloadLenght;
    public int mcu;
    public int measureSymbol;
    // 血氧饱和度 %
    public int bloodOxygen;
    // 脉率
    public int pulseRate;
    // 灌注指数
    public float piIndex;
    // 电量
    public int power;
    public int respiratoryRate;
    public int plethysmogram;
    public int plethysmogramBand;
    // 佩戴状态
    public int wearSate;
    public String testTime;

    @Override
    public String toString() {
        return "spo2=" + bloodOxygen + " pulse=" + pulseRate + " pi=" + piIndex + " time=" + testTime;
    }
}
