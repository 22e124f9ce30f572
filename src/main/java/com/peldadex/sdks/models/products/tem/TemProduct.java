/*
 * Drives one Bluetooth thermometer on the fff0 service over the BaseManager connection. Every
 * notification is logged as hex and handed to the analysis factory, whose connection name, address
 * and result callback are set through this class. No command frames are built here. Callers queue
 * ready-made SendMessage objects through sendMsg.
 */
package com.peldadex.sdks.models.products.tem;

import android.content.Context;

import com.peldadex.sdks.bases.BaseManager;
import com.peldadex.sdks.bean.SendMessage;
import com.peldadex.sdks.enums.ProductStyle;
import com.peldadex.sdks.interfaces.IDataReadWriteCallback;
import com.peldadex.sdks.interfaces.tem.ITemMesureResult;
import com.peldadex.sdks.utils.BytesUtils;
import com.peldadex.sdks.utils.LogUtils;

/**
 * 体温计 (耳温枪 / 挂壁式体温计)
 */
public class TemProduct extends BaseManager {
    private static final String TAG = "TemProduct";
    public static final String TEM_SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
    public static final String TEM_WRITE_UUID = "0000fff2-0000-1000-8000-00805f9b34fb";
    public static final String TEM_NOTIFY_UUID = "0000fff1-0000-1000-8000-00805f9b34fb";

    private final TemBytesAnalysisFatory temBytesAnalysisFatory = new TemBytesAnalysisFatory();

    public TemProduct(Context context, long timeOutMills) {
        // Notify is fff1 and write is fff2; the other arguments go to BaseManager unchanged.
        super(context, ProductStyle.TEM, TEM_SERVICE_UUID, new String[]{TEM_WRITE_UUID}, new String[]{TEM_NOTIFY_UUID}, true, timeOutMills, null);
        mServiceGatt.setIDataReadWriteCallback(new IDataReadWriteCallback() {
            @Override
            public void onCharacteristicChanged(byte[] bytes) {
                LogUtils.i(TAG, "读到的数据" + BytesUtils.bytes2HexStr(bytes));
                temBytesAnalysisFatory.resultAnalysis(bytes);
            }

            @Override
            public void writeData(byte[] bytes) {

            }
        });
    }

    public void sendMsg(SendMessage sendMsg, String from) {
        // from only labels this log line; the message itself is queued unchanged by addSendMsg.
        LogUtils.i(TAG, "----sendMsg--" + from);
        addSendMsg(sendMsg);
    }

    public void setConnectName(String connectBluetoothName) {
        temBytesAnalysisFatory.setConnectBluetoothName(connectBluetoothName);
    }

    public void setConnectAddress(String connectAddress) {
        temBytesAnalysisFatory.setConnectBluetoothAddrss(connectAddress);
    }

    public void setITemResultCallback(ITemMesureResult iTemMesureResult) {
        // This class keeps no reference of its own; the analysis factory holds the callback.
        temBytesAnalysisFatory.setTemMesureResult(iTemMesureResult);
    }
}
