/*
 * Drives a blood-pressure device through BaseManager. The constructor passes the service, write
 * and read UUIDs from BPMConstant, then registers a callback on the inherited mServiceGatt. That
 * callback logs each notified byte array and hands it to BPMBytesAnalysis. Each public command
 * method builds a frame with BPMBytesMake and queues it through addSendMsg, ignoring the boolean
 * it returns. setConnectName and setBpmMeasureCallback pass their values to the same analyser that
 * parses the replies.
 */
package com.peldadex.sdks.models.products.bpm;

import android.content.Context;

import com.peldadex.sdks.bases.BaseManager;
import com.peldadex.sdks.bean.SendMessage;
import com.peldadex.sdks.enums.ProductStyle;
import com.peldadex.sdks.interfaces.IDataReadWriteCallback;
import com.peldadex.sdks.interfaces.bpm.BPMMeasureCallback;
import com.peldadex.sdks.utils.BytesUtils;
import com.peldadex.sdks.utils.LogUtils;

public class BpmProduct extends BaseManager {

    private static final String TAG = "BpmManager";

    private BPMBytesAnalysis mBPMBytesAnalysis = new BPMBytesAnalysis();
    private BPMBytesMake mBPMBytesMake = new BPMBytesMake();

    public BpmProduct(Context context) {
        super(context, ProductStyle.BPM, BPMConstant.BPM_SERVICE_UUID, new String[]{BPMConstant.BPM_WRITE_UUID},
                new String[]{BPMConstant.BPM_READ_UUID}, true, 300L, null);
        // Runs after super(), so it relies on BaseManager's constructor having set mServiceGatt;
        // if it is null, this line throws NullPointerException.
        mServiceGatt.setIDataReadWriteCallback(new IDataReadWriteCallback() {
            @Override
            public void writeData(byte[] bytes) {

            }

            @Override
            public void onCharacteristicChanged(byte[] bytes) {
                LogUtils.i(TAG, TAG + "--IDataReadWriteCallback-onCharacteristicChanged--读到-" + BytesUtils.bytes2HexStr(bytes));
                // Every reply goes to the single BPMBytesAnalysis instance, so the connect name
                // and measure callback set below apply to all parsing.
                if (mBPMBytesAnalysis != null)
                    mBPMBytesAnalysis.resultAnalysis(bytes);
            }
        });
    }

    public void sys_time() {// 同步时间
        addSendMsg(mBPMBytesMake.sys_time());
    }

    public void get_history(int num) {// 请求历史记录
        addSendMsg(mBPMBytesMake.get_history(num));
    }

    public void clear_history() {// 清除历史记录
        addSendMsg(mBPMBytesMake.clear_history());
    }

    public void stopReviceData() {// 停止接收数据
        addSendMsg(mBPMBytesMake.stopReviceData());
    }

    public void offDisplay() {
        addSendMsg(mBPMBytesMake.offDisplay());
    }

    public void shutdown() {
        addSendMsg(mBPMBytesMake.shutdown());
    }

    public void onlyScreen() {
        addSendMsg(mBPMBytesMake.onlyScreen());
    }

    public void onlyRecovery() {
        addSendMsg(mBPMBytesMake.onlyRecovery());
    }

    public void sendToGetDevicePower() {// 获取电量
        addSendMsg(mBPMBytesMake.sendToGetDevicePower());
    }

    public void sendToStartMeasure() {// 发送开始测量指令
        addSendMsg(mBPMBytesMake.sendToStartMeasure());
    }

    public void sendToStopMeasure() {// 发送停止测量指令
        addSendMsg(mBPMBytesMake.sendToStopMeasure());
    }

    public void setConnectName(String connectName) {
        if (mBPMBytesAnalysis != null) {
            mBPMBytesAnalysis.setConnectName(connectName);
        }
    }
    public void setBpmMeasureCallback(BPMMeasureCallback bpmMeasureCallback) {
        if (mBPMBytesAnalysis != null) {
            mBPMBytesAnalysis.setBpmMeasureCallback(bpmMeasureCallback);
        }
    }

    /**
     * The caller's array is changed in place: its last byte is overwritten with the checksum
     * before the message is queued.
     */
    public void sendZhiLin(byte[] datas) {// 发送指令
        addSendMsg(mBPMBytesMake.sendZhiLin(datas));
    }

    public void sendSwitUnitCmd(int unit) {// 选择单位
        addSendMsg(mBPMBytesMake.sendSwitUnitCmd(unit));
    }

    /**
     * Returns false without queuing when mServiceGatt is null. The public command methods above
     * ignore this result, so their callers are not told when a message is dropped.
     */
    @Override
    public boolean addSendMsg(SendMessage sendMessage) {
        return mServiceGatt != null && mServiceGatt.addSendMsg(sendMessage);
    }

    /**
     * Computes the same XOR over indices 1 to length - 2 as BPMBytesMake.xor but keeps it as a
     * byte, stores it in the last element in place and returns the same array.
     */
    private static byte[] fillXorCode(byte[] datas) {
        byte result = (byte) 0x00;
        for (int i = 1; i < datas.length - 1; i++) {
            result = (byte) (result ^ datas[i]);
        }
        datas[datas.length - 1] = result;
        return datas;
    }
}
