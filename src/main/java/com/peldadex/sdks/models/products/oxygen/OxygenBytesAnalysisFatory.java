/*
 * Parses oximeter notification frames into OxygenMesureResult objects and passes at most one
 * reading per 15-second window to the registered callback. resultAnalysis decodes only while a
 * callback is set. The first decoded frame schedules a delayed message on a main-looper Handler,
 * and that message opens the gate. The next frame after the gate opens closes it and is delivered
 * on the main thread if its oxygen value is positive. The two flags are shared between that
 * Handler and whichever thread calls resultAnalysis; setConnectBluetoothName and resele reset
 * them.
 */
package com.peldadex.sdks.models.products.oxygen;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.peldadex.sdks.bean.Oxygen.OxygenMesureResult;
import com.peldadex.sdks.interfaces.Oxygen.OxygenMeasureCallback;
import com.peldadex.sdks.utils.LogUtils;
import com.peldadex.sdks.utils.TimeUtils;

/**
 * 消息解析
 */
public class OxygenBytesAnalysisFatory {
    private static final String TAG = "OxygenBytesAnalysisFatory";

    /**
     * Delay in milliseconds between the first frame of a window and the moment a result may be
     * delivered.
     */
    private static final int KEY_RESULT_TIME = 15 * 1000;
    private static final int KEY_RESULT = 0X01;
    private OxygenMeasureCallback oxygenMesureResultCallBack;
    /**
     * Bound to the main looper, so both the gate-opening message and the posted callback run on
     * the UI thread.
     */
    private Handler myMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == KEY_RESULT) {
                isCanReviceResult = true;
            }
        }
    };
    private String connectBluetoothName;
    private String connectBluetoothAddrss;
    /**
     * True once the delay has elapsed; the next frame is then used as the result.
     */
    private boolean isCanReviceResult = false;
    /**
     * True while a delayed KEY_RESULT message has been scheduled for the current window, which
     * stops each later frame from queuing another.
     */
    private boolean isSendReviceResult = false;

    /**
     * Also resets the timing gate, so a newly named device starts a fresh 15-second window.
     */
    public void setConnectBluetoothName(String connectBluetoothName) {
        this.connectBluetoothName = connectBluetoothName;
        isCanReviceResult = false;
        isSendReviceResult = false;
    }

    public String getConnectBluetoothName() {
        return connectBluetoothName;
    }

    public String getConnectBluetoothAddrss() {
        return connectBluetoothAddrss;
    }

    public void setConnectBluetoothAddrss(String connectBluetoothAddrss) {
        this.connectBluetoothAddrss = connectBluetoothAddrss;
    }

    /**
     * Without a callback, frames are dropped without being decoded or starting the timer.
     */
    public void resultAnalysis(byte[] bytes) {
        if (oxygenMesureResultCallBack != null) {
            LogUtils.i(TAG, "开始解析数据 设备  = " + connectBluetoothName + "------地址 = " + connectBluetoothAddrss);
            analysis(bytes);
        }
    }

    private void analysis(byte[] bytes) {
        // Frames not starting with 0xA7 are ignored. A frame with this header must be at least 17
        // bytes long, or the fixed-offset reads below throw.
        if ((bytes[0] & 0xFF) == 0xA7) {//数据头校验
            // The timestamp comes from the phone clock at parse time, not from the frame.
            String testTime = TimeUtils.formatTime1(System.currentTimeMillis());
            // Big-endian pair, for example 0x01,0x2C gives 256 + 44 = 300.
            int dvsType = get2ByteValue(bytes[1], bytes[2]);
            int dataLength = (bytes[3] & 0xFF);
            int mcu = (bytes[4] & 0xFF);

            int measureSymbol = (bytes[5] & 0xFF);

            int bloodOxygen = (bytes[6] & 0xFF);
            int pulseRate = (bytes[7] & 0xFF);
            // Stored in tenths, for example a byte of 45 gives 4.5.
            float piIndex = ((bytes[8] & 0xFF) / 10f);
            int power = (bytes[9] & 0xFF);// 设备电量
            int respiratoryRate = get2ByteValue(bytes[10], bytes[11]);
            int cursorPresent = get2ByteValue(bytes[12], bytes[13]);
            int STDeviation = get2ByteValue(bytes[14], bytes[15]);
            int sensorWearingStatus = (bytes[16] & 0xFF);

            OxygenMesureResult oxygenMesureResult = new OxygenMesureResult();
            oxygenMesureResult.deviceType = dvsType;
            oxygenMesureResult.payloadLenght = dataLength;
            oxygenMesureResult.mcu = mcu;
            oxygenMesureResult.measureSymbol = measureSymbol;

            oxygenMesureResult.bloodOxygen = bloodOxygen;
            oxygenMesureResult.pulseRate = pulseRate;
            oxygenMesureResult.piIndex = piIndex;
            oxygenMesureResult.power = power;
            oxygenMesureResult.respiratoryRate = respiratoryRate;
            oxygenMesureResult.plethysmogram = cursorPresent;
            oxygenMesureResult.plethysmogramBand = STDeviation;
            oxygenMesureResult.wearSate = sensorWearingStatus;
            oxygenMesureResult.testTime = testTime;

            // 首次收到数据后延时开启结果接收
            if (!isSendReviceResult) {
                isSendReviceResult = true;
                myMainHandler.sendEmptyMessageDelayed(KEY_RESULT, KEY_RESULT_TIME);
            }
            if (isCanReviceResult) {
                // Both flags are cleared before the oxygen check, so a rejected frame still ends
                // the window and the next frame starts a new 15-second wait.
                isSendReviceResult = false;
                isCanReviceResult = false;

                if (oxygenMesureResult.bloodOxygen <= 0) {
                    return;
                }
                LogUtils.i(TAG, "接收到当前测量结果 " + oxygenMesureResult.toString());
                // Posted rather than called directly so the callback always runs on the main
                // thread; the null check covers a callback removed before the post runs.
                myMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (oxygenMesureResultCallBack != null)
                            oxygenMesureResultCallBack.measureData(oxygenMesureResult);
                    }
                });
            }
        }
    }

    public void setOxygenMesureResultCallBack(OxygenMeasureCallback oxygenMesureResultCallBack) {
        this.oxygenMesureResultCallBack = oxygenMesureResultCallBack;
    }

    /**
     * Cancels a pending gate-opening message and clears both flags, so no result is delivered
     * until a new window completes.
     */
    public void resele() {
        LogUtils.i(TAG, "释放了血氧仪接收数据");
        isSendReviceResult = false;
        isCanReviceResult = false;
        myMainHandler.removeMessages(KEY_RESULT);
    }

    /**
     * Combines two unsigned bytes, high byte first, into a value from 0 to 65535.
     */
    private int get2ByteValue(byte b1, byte b2) {
        return ((b1 & 0xFF) << 8) | (b2 & 0xFF);
    }
}
