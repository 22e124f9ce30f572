package com.peldadex.bwell.ui.view.dialog.otherpick;

import java.util.Date;

/**
 * TianCiPickDialog 点击确定的回调
 */
public interface OnSureLisener {
    /**
     * @param date         点击确定的时间
     * @param currentIndex 选中项 0：天  1：次
     */
    void onSure(Date date, int currentIndex);
}
