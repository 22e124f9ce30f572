package com.peldadex.bwell.utils;

import com.peldadex.sdks.managers.ScaleManager;

/**
 * 体脂秤数据的显示
 */
public class ScaleBaseUtils {

    /**
     * kg 转成显示单位的值
     *
     * @param unit 0 kg，其他 lb
     */
    public static float adapterDataFloat(float weightKg, int unit) {
        return unit == 0 ? weightKg : ScaleManager.kg2lb(weightKg);
    }

    /**
     * 测量时间（"yyyy-MM-dd HH:mm:ss"）的显示
     *
     * @param formatter 3 只显示 "yyyy-MM-dd"，其他显示全部
     */
    public static String timeFatmat(String measureTime, int formatter) {
        return formatter == 3 ? measureTime.substring(0, 10) : measureTime;
    }
}
