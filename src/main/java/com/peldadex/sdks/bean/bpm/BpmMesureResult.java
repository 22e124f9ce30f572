/*
 * Public fields for one blood pressure reading, filled by the caller; toString prints the
 * pressures, pulse, arrhythmia flag and time.
 */
package com.peldadex.sdks.bean.bpm;

/**
 * 血压计测量结果
 */
public class BpmMesureResult {
    // 单位 0:mmHg 1:kPa
    public int mesureUnit;
    // 测量状态位
    public int mesureStation;
    // 是否心律不齐
    public boolean isArrhythmia;
    // 收缩压
    public int systolicPressure;
    // 舒张压
    public int diastolicPressure;
    // 脉率
    public int pulse;
    // 测量时间
    public String testTime;

    @Override
    public String toString() {
        return "sys=" + systolicPressure + " dia=" + diastolicPressure + " pulse=" + pulse + " arrhythmia=" + isArrhythmia + " time=" + testTime;
    }
}
