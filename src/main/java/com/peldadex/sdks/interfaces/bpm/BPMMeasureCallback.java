/*
 * Events from a blood pressure monitor session: live and final readings, history transfer
 * progress, device replies, power, unit changes and errors.
 */
package com.peldadex.sdks.interfaces.bpm;

import com.peldadex.sdks.bean.bpm.BpmHistoryResult;
import com.peldadex.sdks.bean.bpm.BpmMesureResult;

/**
 * 血压计数据回调
 */
public interface BPMMeasureCallback {
    void measureResult(BpmMesureResult bpmMesureResult);

    void historyResult(BpmHistoryResult bpmHistoryResult);

    void historyInProgress();

    void historyDome();

    void noHistory();

    void reviceStartMeasure();

    void reviceStopMeasure();

    void reviceOffDisplay();

    void reviceShutdown();

    void devicePower(int power);

    void unitKpa();

    void unitMmhg();

    void onlyScreen();

    void onlyRecovery();

    void dynamicSystolicPressure(int dynamicSystolicPressure);

    /**
     * Receives the frame as a hex string together with an error code.
     */
    void measureError(String contentHexStr, int error);

    void pleaseSendUpdateTime();

    void isUpdateDeviceTime(boolean isUpdate);

    // 收到的原始指令
    void zhiLin(String splitOfString);
}
