/*
 * Body scale events that ScaleBytesAnalysisFatory posts to the main thread, each only while a
 * callback is set.
 */
package com.peldadex.sdks.interfaces.scale;

import com.peldadex.sdks.bean.scale.OfflineMeasureResult;
import com.peldadex.sdks.bean.scale.ScaleMeasureResult;

/**
 * 体脂秤数据回调 (主线程)
 */
public interface AIScaleMeasureCallback {
    // 超重
    void onWeightOverLoad();

    // 低电量
    void onLowPower();

    // 称重中的实时体重
    void onReceivedynamicMeasureResult(ScaleMeasureResult result);

    // 锁定后的测量结果
    void onReceiveMeasureResult(ScaleMeasureResult result);

    // 离线记录传完
    void onHistoryDownloadDone();

    // 一条离线记录
    void onReceiveHistoryRecord(OfflineMeasureResult result);

    // 秤的时间 毫秒
    void receiveTime(long time);

    /**
     * Called when the scale answers a user info frame.
     */
    void setUserInfoSuccess();

    /**
     * Sleep, wake, low power and overload all come from the state frame's first payload byte.
     */
    void onScaleSleep();

    void onScaleWake();
}
