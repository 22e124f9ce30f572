/*
 * Decodes body scale frames and reports them through AIScaleMeasureCallback. resultAnalysis
 * validates each frame, switches on its command byte and builds the matching result. Weighing
 * results and offline records share getMeasureResult, which reads weight, impedance and fat and
 * asks BelterScaleInfo for body composition using the current ScaleUserInfo. Every callback is
 * posted to the main looper through post, which skips it if the callback has been cleared in the
 * meantime. Device name, address and weight unit are plain settings copied into each result, so
 * they must be set before frames arrive.
 */
package com.peldadex.sdks.models.products.scale;

import android.os.Handler;
import android.os.Looper;

import com.peldadex.sdks.bean.scale.OfflineMeasureResult;
import com.peldadex.sdks.bean.scale.ScaleMeasureResult;
import com.peldadex.sdks.bean.scale.ScaleUserInfo;
import com.peldadex.sdks.interfaces.scale.AIScaleMeasureCallback;
import com.peldadex.sdks.utils.BytesUtils;
import com.peldadex.sdks.utils.LogUtils;
import com.peldadex.sdks.utils.TimeUtils;

/**
 * 体脂秤消息解析 (格式见 ScaleConstant), 结果的身体成分由 BelterScaleInfo 按当前用户计算, 主线程回调
 */
public class ScaleBytesAnalysisFatory {
    private static final String TAG = "ScaleBytesAnalysisFatory";
    private final Handler myMainHandler = new Handler(Looper.getMainLooper());
    private final BelterScaleInfo belterScaleInfo = new BelterScaleInfo();
    private AIScaleMeasureCallback mAIScaleMeasureCallback;
    /**
     * Starts as the shared instance, so changes made to it apply to later results without calling
     * setUserInfo.
     */
    private ScaleUserInfo userInfo = ScaleUserInfo.getScaleUserInfo();
    private String connectBluetoothName, connectBluetoothAddrss;
    /**
     * The default unit is 1; it is copied into results as is.
     */
    private int weightUnit = 1;

    public void setConnectBluetoothName(String connectBluetoothName) {
        this.connectBluetoothName = connectBluetoothName;
    }

    public void setConnectBluetoothAddrss(String connectBluetoothAddrss) {
        this.connectBluetoothAddrss = connectBluetoothAddrss;
    }

    public void setUserInfo(ScaleUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setWeightUnit(int weightUnit) {
        this.weightUnit = weightUnit;
    }

    public void setAIScaleMeasureCallback(AIScaleMeasureCallback callback) {
        this.mAIScaleMeasureCallback = callback;
    }

    public void resultAnalysis(byte[] datas) {
        // The frame layout implied by these checks is head, command, payload length, payload,
        // check byte. Example: a length byte of 6 needs 10 bytes, with the payload at 3..8 and the
        // check byte at 9, which must equal what ScaleBytesMakeFatory.xor returns for the frame.
        // Anything else, or no callback set, is logged and dropped.
        if (mAIScaleMeasureCallback == null || datas == null || datas.length < 4 || datas[0] != ScaleConstant.HEAD
                || datas.length != (datas[2] & 0xFF) + 4 || datas[datas.length - 1] != ScaleBytesMakeFatory.xor(datas)) {
            LogUtils.i(TAG, "不是体脂秤的帧 " + BytesUtils.bytes2HexStr(datas));
            return;
        }
        // Unknown commands fall through with no callback.
        switch (datas[1] & 0xFF) {
            case ScaleConstant.CMD_USER_INFO:
                post(() -> mAIScaleMeasureCallback.setUserInfoSuccess());
                break;
            case ScaleConstant.CMD_TIME:
                // Four payload bytes read as seconds, scaled to milliseconds for receiveTime.
                long time = get4ByteValue(datas, 3) * 1000L;
                post(() -> mAIScaleMeasureCallback.receiveTime(time));
                break;
            case ScaleConstant.CMD_DYNAMIC:
                ScaleMeasureResult dynamic = new ScaleMeasureResult();
                // Only the weight is read, so no composition is computed; for example, raw 6543
                // becomes 65.43.
                dynamic.setWeight(BytesUtils.getIntFrom2Byte(datas[3], datas[4]) / 100f);
                dynamic.setWeightUnit(weightUnit);
                dynamic.setMeasureTime(TimeUtils.getCurrentTime1());
                post(() -> mAIScaleMeasureCallback.onReceivedynamicMeasureResult(dynamic));
                break;
            case ScaleConstant.CMD_RESULT:
                // Live results are stamped with the phone's current time.
                ScaleMeasureResult result = getMeasureResult(new ScaleMeasureResult(), datas, 3, System.currentTimeMillis());
                LogUtils.i(TAG, "接收到测量结果 " + result);
                post(() -> mAIScaleMeasureCallback.onReceiveMeasureResult(result));
                break;
            case ScaleConstant.CMD_OFFLINE_RECORD:
                // Offline records start with a 4-byte timestamp in seconds at 3..6, so the
                // measurement fields begin at 7.
                OfflineMeasureResult offline = getMeasureResult(new OfflineMeasureResult(), datas, 7, get4ByteValue(datas, 3) * 1000L);
                LogUtils.i(TAG, "接收到离线记录 " + offline);
                post(() -> mAIScaleMeasureCallback.onReceiveHistoryRecord(offline));
                break;
            case ScaleConstant.CMD_OFFLINE_DONE:
                post(() -> mAIScaleMeasureCallback.onHistoryDownloadDone());
                break;
            case ScaleConstant.CMD_STATE:
                // A signed byte compared against the ScaleConstant state codes; other values call
                // nothing.
                int state = datas[3];
                post(() -> {
                    if (state == ScaleConstant.STATE_LOW_POWER) mAIScaleMeasureCallback.onLowPower();
                    else if (state == ScaleConstant.STATE_OVERLOAD) mAIScaleMeasureCallback.onWeightOverLoad();
                    else if (state == ScaleConstant.STATE_SLEEP) mAIScaleMeasureCallback.onScaleSleep();
                    else if (state == ScaleConstant.STATE_WAKE) mAIScaleMeasureCallback.onScaleWake();
                });
                break;
        }
    }

    // 从 index 起: 体重x100, 阻抗, 体脂率x10; 按当前用户算身体成分
    private <T extends ScaleMeasureResult> T getMeasureResult(T result, byte[] datas, int index, long time) {
        // Three 2-byte fields; for example, 6543, 500 and 235 give a weight of 65.43, an impedance
        // of 500 and a fat of 23.5.
        float weight = BytesUtils.getIntFrom2Byte(datas[index], datas[index + 1]) / 100f;
        int impedance = BytesUtils.getIntFrom2Byte(datas[index + 2], datas[index + 3]);
        float fat = BytesUtils.getIntFrom2Byte(datas[index + 4], datas[index + 5]) / 10f;
        // Composition depends on the user's sex, height, role and age at decode time; a profile
        // left unset passes zeros to the calculation.
        BelterScaleInfo.MeasureResult info = belterScaleInfo.getMeasureResult(userInfo.getSex(), userInfo.getHeight(),
                userInfo.getRoleType(), userInfo.getAge(), weight, fat, impedance);
        result.setWeight(info.weight);
        result.setFat(info.fat);
        result.setBmi(info.bmi);
        result.setWaterRate(info.waterRate);
        result.setBmr(info.bmr);
        result.setVisceralFat(info.visceralFat);
        result.setMuscleVolume(info.muscleVolume);
        result.setSkeletalMuscle(info.skeletalMuscle);
        result.setBonemineralcontent(info.Bonemineralcontent);
        result.setProtein(info.protein);
        result.setBodyAge(info.bodyAge);
        result.setBodyScore(info.bodyScore);
        result.setResistance(impedance);
        // A zero or negative impedance or fat marks a weight-only result.
        result.setOnlyWeightData(impedance <= 0 || fat <= 0);
        result.setUserId(userInfo.getUserId());
        result.setSex(userInfo.getSex());
        result.setAge(userInfo.getAge());
        result.setRoleType(userInfo.getRoleType());
        result.setWeightUnit(weightUnit);
        result.setBluetoothName(connectBluetoothName);
        result.setBluetoothAddress(connectBluetoothAddrss);
        result.setMeasureTime(TimeUtils.formatTime1(time));
        return result;
    }

    private void post(Runnable runnable) {
        myMainHandler.post(() -> {
            // Checked when the task runs, so results still queued after the callback is cleared
            // are dropped.
            if (mAIScaleMeasureCallback != null) runnable.run();
        });
    }

    private long get4ByteValue(byte[] datas, int index) {
        // The first pair supplies the high 16 bits and the second pair the low 16 bits.
        return ((long) BytesUtils.getIntFrom2Byte(datas[index], datas[index + 1]) << 16) | BytesUtils.getIntFrom2Byte(datas[index + 2], datas[index + 3]);
    }
}
