/*
 * One thermometer reading; the constructor derives the formatted time string from the millisecond
 * time, and com_2 stays 0 until assigned.
 */
package com.peldadex.sdks.bean.tem;

import com.peldadex.sdks.utils.TimeUtils;

/**
 * 体温测量结果
 */
public class TemMesureResult {
    // 测量时间 毫秒
    public long measureTime;
    // 测量时间 yyyy-MM-dd HH:mm:ss
    public String measureTimeStr;
    // 温度 °C
    public float temperature;
    // 测量部位/模式
    public int com_2;

    public TemMesureResult(long measureTime, float temperature) {
        this.measureTime = measureTime;
        this.measureTimeStr = TimeUtils.formatTime1(measureTime);
        this.temperature = temperature;
    }

    @Override
    public String toString() {
        return "temperature=" + temperature + " com_2=" + com_2 + " time=" + measureTimeStr;
    }
}
