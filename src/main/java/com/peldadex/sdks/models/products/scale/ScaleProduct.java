/*
 * Drives one Bluetooth body-fat scale over the BaseManager connection. Each notification from the
 * scale is logged as hex and handed to the analysis factory. Each setting or request is built as a
 * frame by the make factory and queued with addSendMsg. User info and unit are given to the
 * analysis factory as well as queued for the scale. The connection name, address and measure
 * callback go only to the analysis factory.
 */
package com.peldadex.sdks.models.products.scale;

import android.content.Context;

import com.peldadex.sdks.bases.BaseManager;
import com.peldadex.sdks.bean.scale.ScaleUserInfo;
import com.peldadex.sdks.enums.ProductStyle;
import com.peldadex.sdks.interfaces.IDataReadWriteCallback;
import com.peldadex.sdks.interfaces.scale.AIScaleMeasureCallback;
import com.peldadex.sdks.utils.BytesUtils;
import com.peldadex.sdks.utils.LogUtils;

/**
 * 体脂秤
 */
public class ScaleProduct extends BaseManager {
    private static final String TAG = "ScaleProduct";

    private final ScaleBytesAnalysisFatory scaleBytesAnalysisFatory = new ScaleBytesAnalysisFatory();
    private final ScaleBytesMakeFatory scaleBytesMakeFatory = new ScaleBytesMakeFatory();

    public ScaleProduct(Context context, long timeOutMills) {
        // Passes the scale's service, write and notify UUIDs from ScaleConstant; the other
        // arguments go to BaseManager unchanged.
        super(context, ProductStyle.SCALE, ScaleConstant.SCALE_SERVICE_UUID, new String[]{ScaleConstant.SCALE_WRITE_UUID},
                new String[]{ScaleConstant.SCALE_NOTIFY_UUID}, true, timeOutMills, null);
        // Each notification from the scale reaches resultAnalysis through this callback.
        mServiceGatt.setIDataReadWriteCallback(new IDataReadWriteCallback() {
            @Override
            public void onCharacteristicChanged(byte[] bytes) {
                LogUtils.i(TAG, "读到的数据" + BytesUtils.bytes2HexStr(bytes));
                scaleBytesAnalysisFatory.resultAnalysis(bytes);
            }

            @Override
            public void writeData(byte[] bytes) {

            }
        });
    }

    public void setConnectName(String connectBluetoothName) {
        scaleBytesAnalysisFatory.setConnectBluetoothName(connectBluetoothName);
    }

    public void setConnectAddress(String connectAddress) {
        scaleBytesAnalysisFatory.setConnectBluetoothAddrss(connectAddress);
    }

    public void setScaleMeasureCallback(AIScaleMeasureCallback callback) {
        scaleBytesAnalysisFatory.setAIScaleMeasureCallback(callback);
    }

    // 用户信息用于计算结果, 连接时下发给秤
    public void setUserInfo(ScaleUserInfo userInfo) {
        scaleBytesAnalysisFatory.setUserInfo(userInfo);
        addSendMsg(scaleBytesMakeFatory.setUserInfo(userInfo));
    }

    public void setUnit(int unit) {
        scaleBytesAnalysisFatory.setWeightUnit(unit);
        addSendMsg(scaleBytesMakeFatory.setUnit(unit));
    }

    public void syncTime() {
        // Sends the current time in whole seconds since the epoch, which is truncated to an int in
        // the make factory; the scale answers on command 03 with its own time.
        addSendMsg(scaleBytesMakeFatory.syncTime(System.currentTimeMillis()));
    }

    public void requestOffMesureData(int startEpoch, int isdel, int timeZone, int timeScale) {
        // startEpoch is in seconds; the scale replies with one 0x12 record per stored measurement,
        // then a closing 0x13.
        addSendMsg(scaleBytesMakeFatory.requestOffMesureData(startEpoch, isdel, timeZone, timeScale));
    }
}
