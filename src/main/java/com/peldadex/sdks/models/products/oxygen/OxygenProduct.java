/*
 * Connects the oximeter's Bluetooth LE link to the frame parser. The base class is built with
 * service 0000ffe0 and characteristic 0000ffe2. Each notification it reports is logged as hex and
 * passed to the shared OxygenBytesAnalysisFatory, which times and delivers results to the callback
 * set here. Outgoing messages go straight to the base class send queue, and writeData is a no-op.
 */
package com.peldadex.sdks.models.products.oxygen;

import android.content.Context;

import com.peldadex.sdks.bases.BaseManager;
import com.peldadex.sdks.bean.SendMessage;
import com.peldadex.sdks.enums.ProductStyle;
import com.peldadex.sdks.interfaces.IDataReadWriteCallback;
import com.peldadex.sdks.interfaces.Oxygen.OxygenMeasureCallback;
import com.peldadex.sdks.utils.BytesUtils;
import com.peldadex.sdks.utils.LogUtils;

import java.util.List;

public class OxygenProduct extends BaseManager {
    private static final String TAG = "OxygenProduct";


    /**
     * A single parser instance holds the timing state for this connection, so every notification
     * must go through it.
     */
    public OxygenBytesAnalysisFatory oxygenBytesAnalysisFatory = new OxygenBytesAnalysisFatory();

    public OxygenProduct(Context context, long timeOutMills) {
        super(context, ProductStyle.OXYGEN, "0000ffe0-0000-1000-8000-00805f9b34fb", new String[]{"0000ffe2-0000-1000-8000-00805f9b34fb"}, new String[]{"0000ffe2-0000-1000-8000-00805f9b34fb"}, true, timeOutMills, null);
        // mServiceGatt comes from BaseManager; this listener is the only path from received bytes
        // to the parser.
        mServiceGatt.setIDataReadWriteCallback(new IDataReadWriteCallback() {
            @Override
            public void onCharacteristicChanged(byte[] bytes) {
                LogUtils.i(TAG, "读到的数据" + BytesUtils.bytes2HexStr(bytes));

                oxygenBytesAnalysisFatory.resultAnalysis(bytes);
            }

            @Override
            public void writeData(byte[] bytes) {

            }
        });

    }

    public void sendMsg(SendMessage sendMsg, String from) {
        LogUtils.i(TAG, "----sendMsg--" + from);
        addSendMsg(sendMsg);
    }

    public void sendMsgs(List<SendMessage> msgs, String from) {
        LogUtils.i(TAG, "----sendMsgs--" + from);
        addSendMsgs(msgs);
    }

    /**
     * Besides storing the name, this restarts the parser's 15-second result window.
     */
    public void setConnectName(String connectBluetoothName) {
        if (oxygenBytesAnalysisFatory != null) {
            oxygenBytesAnalysisFatory.setConnectBluetoothName(connectBluetoothName);
        }
    }

    /**
     * The address is used only in the parser's log line.
     */
    public void setConnectAddress(String connectAddress) {
        if (oxygenBytesAnalysisFatory != null) {
            oxygenBytesAnalysisFatory.setConnectBluetoothAddrss(connectAddress);
        }
    }

    public void setOxygenMesureResultCallBack(OxygenMeasureCallback oxygenMeasureCallback) {
        oxygenBytesAnalysisFatory.setOxygenMesureResultCallBack(oxygenMeasureCallback);
    }
}
