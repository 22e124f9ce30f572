/*
 * Builds the fixed command frames sent to the thermometer: an acknowledgement, unit selection,
 * newest or full history requests, a version request, a measurement request, four forced measuring
 * modes and power-off. Each command is a public static seven-byte array. Each instance method
 * wraps one of them in a new SendMessage together with a short Chinese description. No state is
 * kept between calls, so the methods can be called in any order.
 */
package com.peldadex.sdks.models.products.tem;

import com.peldadex.sdks.bean.SendMessage;

public class TemBytesMakeFatory {
    private static final String TAG = "OxygenBytesMakeFatory";

    /**
     * Every frame is seven bytes long and shares the first five bytes 02 20 DD 02 FD; commands
     * differ only in their last two bytes.
     */
    public static final byte[] ReceiveSuccessAck ={0x02, 0x20, (byte) 0xDD, 0x02, (byte) 0xFD, 0x29, 0x2B};
    public static final byte[] setUnitC ={0x02, 0x20, (byte) 0xDD, 0x02, (byte) 0xFD, 0x31, 0x33};

    public static final byte[] setUnitF ={0x02, 0x20, (byte) 0xDD, 0x02, (byte) 0xFD, 0x32, 0x30};

    public static final byte[] getNewestHistoryData ={0x02, 0x20, (byte) 0xDD, 0x02, (byte) 0xFD, 0x33, 0x31};

    public static final byte[] getVersionInfo = {0x02, 0x20, (byte) 0xDD, 0x02, (byte) 0xFD, 0x34, 0x36};

    public static final byte[] getAllHistoryData ={0x02, 0x20, (byte) 0xDD, 0x02, (byte) 0xFD, 0x35, 0x37};

    public static final byte[] RequestTemperatureMeasurement ={0x02, 0x20, (byte) 0xDD, 0x02, (byte) 0xFD, 0x36, 0x34};

    public static final byte[] setEarMould ={0x02, 0x20, (byte) 0xDD, 0x02, (byte) 0xFD, 0x40, 0x42};

    public static final byte[] setForeheadMould ={0x02, 0x20, (byte) 0xDD, 0x02, (byte) 0xFD, 0x41, 0x43};

    public static final byte[] setObjMould ={0x02, 0x20, (byte) 0xDD, 0x02, (byte) 0xFD, 0x42, 0x40};

    public static final byte[] setIndoorMould ={0x02, 0x20, (byte) 0xDD, 0x02, (byte) 0xFD, 0x43, 0x41};

    public static final byte[] poweroff={0x02, 0x20, (byte) 0xDD, 0x02, (byte) 0xFD, 0x30, 0x32};

    /**
     * Description labels copied into SendMessage.desc, one per builder method below.
     */
    private static final String desc3="设置单位为°C";
    private static final String desc4="设置单位为°F";
    private static final String desc5="请求最新（未上传）历史数据";
    private static final String desc6="读取版本号";
    private static final String desc7="请求所有历史数据";
    private static final String desc8="请求测温";
    private static final String desc9="强行设置为耳温模式";
    private static final String desc10="强行设置为额温模式";
    private static final String desc11="强行设置为物温模式";
    private static final String desc12="强行设置为室温模式";
    private static final String desc13="关机";
    private static final String MEASURE_ACK = "测量结果回应";

    /**
     * Both sendDatas and srcDatas reference the shared static array itself, not a copy; changing
     * its bytes through either field would alter the constant for every later message built from
     * it.
     */
    public SendMessage getReceiveSuccessAck() {
        SendMessage sendMessage = new SendMessage();
        sendMessage.sendDatas = sendMessage.srcDatas = ReceiveSuccessAck;
        sendMessage.desc = "测量结果回应";
        return sendMessage;
    }

    /**
     * Returns a fresh SendMessage on each call, as every builder here does. The field and this
     * method share the name setUnitC, which Java allows because fields and methods are looked up
     * separately.
     */
    public SendMessage setUnitC() {
        SendMessage sendMessage = new SendMessage();
        sendMessage.desc = desc3;
        sendMessage.sendDatas = sendMessage.srcDatas = setUnitC;
        return sendMessage;
    }

    public SendMessage setUnitF() {
        SendMessage sendMessage = new SendMessage();
        sendMessage.desc = desc4;
        sendMessage.sendDatas = sendMessage.srcDatas = setUnitF;
        return sendMessage;
    }

    /**
     * Its label asks only for the newest history not yet uploaded, whereas getAllHistoryData asks
     * for every stored record.
     */
    public SendMessage getNewestHistoryData() {
        SendMessage sendMessage = new SendMessage();
        sendMessage.desc = desc5;
        sendMessage.srcDatas = sendMessage.sendDatas = getNewestHistoryData;
        return sendMessage;
    }
    public SendMessage getVersionInfo() {
        SendMessage sendMessage = new SendMessage();
        sendMessage.desc = desc6;
        sendMessage.srcDatas = sendMessage.sendDatas = getVersionInfo;
        return sendMessage;
    }

    public SendMessage getAllHistoryData() {
        SendMessage sendMessage = new SendMessage();
        sendMessage.desc = desc7;
        sendMessage.sendDatas = sendMessage.srcDatas = getAllHistoryData;
        return sendMessage;
    }

    public SendMessage RequestTemperatureMeasurement() {
        SendMessage sendMessage = new SendMessage();
        sendMessage.desc = desc8;
        sendMessage.sendDatas = sendMessage.srcDatas = RequestTemperatureMeasurement;
        return sendMessage;
    }

    /**
     * The four mode builders differ only in their frame; their labels describe forcing ear,
     * forehead, object and room modes in turn.
     */
    public SendMessage setEarMould() {
        SendMessage sendMessage = new SendMessage();
        sendMessage.desc=desc9;
        sendMessage.sendDatas = sendMessage.srcDatas = setEarMould;
        return sendMessage;
    }

    public SendMessage setForeheadMould() {
        SendMessage sendMessage = new SendMessage();
        sendMessage.desc=desc10;
        sendMessage.sendDatas = sendMessage.srcDatas = setForeheadMould;
        return sendMessage;
    }

    public SendMessage setObjMould() {
        SendMessage sendMessage = new SendMessage();
        sendMessage.desc=desc11;
        sendMessage.sendDatas = sendMessage.srcDatas = setObjMould;
        return sendMessage;
    }

    public SendMessage setIndoorMould() {
        SendMessage sendMessage = new SendMessage();
        sendMessage.desc=desc12;
        sendMessage.sendDatas = sendMessage.srcDatas = setIndoorMould;
        return sendMessage;
    }

    public SendMessage poweroff() {
        SendMessage sendMessage = new SendMessage();
        sendMessage.desc=desc13;
        sendMessage.sendDatas = sendMessage.srcDatas = poweroff;
        return sendMessage;
    }

}
