/*
 * Builds the fixed-length command frames for the blood-pressure device and wraps each one in a
 * SendMessage. Every builder starts from a byte template and fills in its variable fields. It then
 * overwrites the last byte with xor(), which XORs every byte except the first and the last. The
 * same array is stored as both srcDatas and sendDatas and labelled with one of the desc strings at
 * the bottom. getArrayString turns the frame into hex for the log line, using the one StringBuffer
 * the instance holds.
 */
package com.peldadex.sdks.models.products.bpm;

import com.peldadex.sdks.bean.SendMessage;
import com.peldadex.sdks.utils.LogUtils;

import java.util.Calendar;

public class BPMBytesMake {
    private static final String TAG = "BPMBytesMake";
    /**
     * Scratch buffer for getArrayString; each call clears it with setLength(0) instead of making a
     * new one.
     */
    private StringBuffer sb;

    public BPMBytesMake() {
        sb = new StringBuffer();
    }

    public static final int user_id_1 = 0;
    public static final int user_id_2 = 1;

    /**
     * Fills indices 6 to 12 with the fixed user value and the current local date and time from the
     * default Calendar, then writes the checksum at index 13. The template's values at those
     * indices are always replaced, so only indices 0 to 5 come from the literal.
     */
    public SendMessage sys_time() {// 同步时间
        byte[] data = new byte[]{(byte) 0x02, (byte) 0x40, (byte) 0xDD, 0x09, (byte) 0xFF, (byte) 0xFD, (byte) 0x01, 0x15, 0x07, 0x01, 0x0A, 0x14, 0x13, (byte) 0x89};
        Calendar c = Calendar.getInstance();
        // Keeps only the last two decimal digits of the year, a value from 0 to 99 that fits in
        // one byte; the & 0x00FF below leaves it unchanged.
        byte yearbyte = (byte) (c.get(Calendar.YEAR) % 100);
        // Calendar.MONTH counts from 0, so the +1 sends months as 1 to 12.
        byte month = (byte) (c.get(Calendar.MONTH) + 1);
        byte day = (byte) c.get(Calendar.DAY_OF_MONTH);
        // HOUR_OF_DAY is the 24-hour value, 0 to 23.
        byte hour = (byte) c.get(Calendar.HOUR_OF_DAY);
        byte minute = (byte) c.get(Calendar.MINUTE);
        byte second = (byte) c.get(Calendar.SECOND);
        int curuser = 1;// 当前用户，恒置为1
        data[6] = (byte) curuser;
        data[7] = (byte) (yearbyte & 0x00FF);
        data[8] = month;
        data[9] = day;
        data[10] = hour;
        data[11] = minute;
        data[12] = second;
        // Must run after every field is written, because the checksum covers indices 1 to 12.
        byte xor = (byte) xor(data);// 计算校验码
        data[13] = xor;
        SendMessage sendMessage = new SendMessage();
        sendMessage.srcDatas = data;
        // Both fields refer to the same array object, so a later change through one is seen
        // through the other.
        sendMessage.sendDatas = data;
        sendMessage.desc = SYS_TIME;
        LogUtils.i(TAG, "发送同步时间指令 = " + getArrayString(data));
        return sendMessage;
    }

    /**
     * num goes into index 7 through a byte cast that keeps only its low 8 bits, so 300 is sent as
     * 44 (300 - 256) and -1 as 0xFF; the checksum then replaces index 9.
     */
    public SendMessage get_history(int num) {// 请求历史记录
        byte[] data = new byte[]{(byte) 0x02, (byte) 0x40, (byte) 0xDD, 0x05, (byte) 0xFF, (byte) 0xFD, 0x04, (byte) num, (byte) 0xFF, (byte) 0x9E};
        byte xor = (byte) xor(data);
        data[9] = xor;
        SendMessage sendMessage = new SendMessage();
        sendMessage.srcDatas = data;
        sendMessage.sendDatas = data;
        sendMessage.desc = GET_HISTORY;
        LogUtils.i(TAG, "发送请求历史记录指令 = " + getArrayString(data));
        return sendMessage;
    }

    public SendMessage clear_history() {// 清除历史记录
        byte[] data = new byte[]{(byte) 0x02, (byte) 0x40, (byte) 0xDD, 0x04, (byte) 0xFF, (byte) 0xFD, 0x03, 0x01, (byte) 0x99};
        byte xor = (byte) xor(data);
        // xor() never reads the last index, so the template's byte there has no effect on the
        // checksum that replaces it.
        data[8] = xor;
        SendMessage sendMessage = new SendMessage();
        sendMessage.srcDatas = data;
        sendMessage.sendDatas = data;
        sendMessage.desc = CLEAR_HISTORY;
        LogUtils.i(TAG, "发送清除历史记录指令 = " + getArrayString(data));
        return sendMessage;
    }

    public SendMessage stopReviceData() {// 停止接收数据
        byte[] data = new byte[]{(byte) 0x02, (byte) 0x40, (byte) 0xDD, 0x04, (byte) 0xFF, (byte) 0xFD, 0x02, 0x05, (byte) 0x99};
        byte xor = (byte) xor(data);
        data[8] = xor;
        SendMessage sendMessage = new SendMessage();
        sendMessage.srcDatas = data;
        sendMessage.sendDatas = data;
        sendMessage.desc = STOP_REVICE_DATA;
        LogUtils.i(TAG, "停止接收测量数据指令 = " + getArrayString(data));
        return sendMessage;
    }

    public SendMessage sendToGetDevicePower() {//获取电量
        // Unlike the other nine-byte frames, this one differs at index 2 as well as at indices 6
        // and 7.
        byte[] data = new byte[]{(byte) 0x02, (byte) 0x40, (byte) 0xD4, 0x04, (byte) 0xFF, (byte) 0xFD, (byte) 0xFF, (byte) 0xFF, (byte) 0x92};
        byte xor = (byte) xor(data);// 计算校验码
        data[8] = xor;
        SendMessage sendMessage = new SendMessage();
        sendMessage.srcDatas = data;
        sendMessage.sendDatas = data;
        sendMessage.desc = GET_DEVICE_POWER;
        LogUtils.i(TAG, "获取电量 = " + getArrayString(data));
        return sendMessage;
    }

    public SendMessage shutdown() {
        byte[] data = new byte[]{(byte) 0x02, (byte) 0x40, (byte) 0xDD, 0x04, (byte) 0xFF, (byte) 0xFD, 0x02, 0x04, (byte) 0x9D};
        byte xor = (byte) xor(data);// 计算校验码
        data[8] = xor;
        SendMessage sendMessage = new SendMessage();
        sendMessage.srcDatas = data;
        sendMessage.sendDatas = data;
        sendMessage.desc = SHUTDOWN;
        LogUtils.i(TAG, "关机指令 = " + getArrayString(data));
        return sendMessage;
    }

    public SendMessage onlyScreen() {
        byte[] data = new byte[]{(byte) 0x02, (byte) 0x40, (byte) 0xDD, 0x04, (byte) 0xFF, (byte) 0xFD, 0x02, 0x09, (byte) 0x90};
        byte xor = (byte) xor(data);// 计算校验码
        data[8] = xor;
        SendMessage sendMessage = new SendMessage();
        sendMessage.srcDatas = data;
        sendMessage.sendDatas = data;
        sendMessage.desc = ONLY_SCREEN;
        LogUtils.i(TAG, "13B4-LT专用息屏指令 = " + getArrayString(data));
        return sendMessage;
    }

    public SendMessage onlyRecovery() {
        byte[] data = new byte[]{(byte) 0x02, (byte) 0x40, (byte) 0xDD, 0x04, (byte) 0xFF, (byte) 0xFD, 0x02, 0x0a, (byte) 0x93};
        byte xor = (byte) xor(data);// 计算校验码
        data[8] = xor;
        SendMessage sendMessage = new SendMessage();
        sendMessage.srcDatas = data;
        sendMessage.sendDatas = data;
        sendMessage.desc = ONLY_RECOVERY;
        LogUtils.i(TAG, "13B4-LT专用恢复指令 = " + getArrayString(data));
        return sendMessage;
    }

    public SendMessage offDisplay() {
        byte[] data = new byte[]{(byte) 0x02, (byte) 0x40, (byte) 0xDD, 0x04, (byte) 0xFF, (byte) 0xFD, 0x02, 0x08, (byte) 0x91};
        byte xor = (byte) xor(data);// 计算校验码
        data[8] = xor;
        SendMessage sendMessage = new SendMessage();
        sendMessage.srcDatas = data;
        sendMessage.sendDatas = data;
        sendMessage.desc = OFF_DEVICE;
        LogUtils.i(TAG, "关屏指令 = " + getArrayString(data));
        return sendMessage;
    }

    public SendMessage sendToStartMeasure() {//开始测量
        byte[] data = new byte[]{(byte) 0x02, (byte) 0x40, (byte) 0xDD, 0x04, (byte) 0xFF, (byte) 0xFD, 0x02, 0x01, (byte) 0x99};
        byte xor = (byte) xor(data);// 计算校验码
        data[8] = xor;
        SendMessage sendMessage = new SendMessage();
        sendMessage.srcDatas = data;
        sendMessage.sendDatas = data;
        sendMessage.desc = START_MEASURE;
        LogUtils.i(TAG, "开始测量指令 = " + getArrayString(data));
        return sendMessage;
    }

    public SendMessage sendToStopMeasure() {//停止测量
        byte[] data = new byte[]{(byte) 0x02, (byte) 0x40, (byte) 0xDD, 0x04, (byte) 0xFF, (byte) 0xFD, 0x02, 0x02, (byte) 0x99};
        byte xor = (byte) xor(data);// 计算校验码
        data[8] = xor;
        SendMessage sendMessage = new SendMessage();
        sendMessage.srcDatas = data;
        sendMessage.sendDatas = data;
        sendMessage.desc = STOP_MEASURE;
        LogUtils.i(TAG, "停止测量指令 = " + getArrayString(data));
        return sendMessage;
    }

    /**
     * Takes a frame the caller built and writes its checksum into the last element in place, so
     * the caller's array is changed; the last slot must be reserved for it. An empty array makes
     * datas.length - 1 equal -1 and throws ArrayIndexOutOfBoundsException.
     */
    public SendMessage sendZhiLin(byte[] datas) {// 发送指令
        byte xor = (byte) xor(datas);// 计算校验码
        datas[datas.length - 1] = xor;
        SendMessage sendMessage = new SendMessage();
        sendMessage.srcDatas = datas;
        sendMessage.sendDatas = datas;
        sendMessage.desc = TEST_ZHI_L;
        LogUtils.i(TAG, "发送测试指令 = " + getArrayString(datas));
        return sendMessage;
    }

    /**
     * Uses the same bytes at indices 0 to 7 as shutdown() but always replaces index 7: unit 0
     * sends 0x06, and every other value, negatives included, sends 0x07.
     */
    public SendMessage sendSwitUnitCmd(int unit) {// 选择单位
        byte[] data = new byte[]{(byte) 0x02, (byte) 0x40, (byte) 0xDD, 0x04, (byte) 0xFF, (byte) 0xFD, 0x02, 0x04, (byte) 0x99};
        byte xor;
        if (unit == 0) {
            data[7] = 0x06;
        } else {
            data[7] = 0x07;
        }
        xor = (byte) xor(data);// 计算校验码
        data[8] = xor;
        SendMessage sendMessage = new SendMessage();
        sendMessage.srcDatas = data;
        sendMessage.sendDatas = data;
        sendMessage.desc = SWITCH_UNIT;
        LogUtils.i(TAG, SWITCH_UNIT + " = " + getArrayString(data));
        return sendMessage;
    }

    /**
     * XORs indices 1 through length - 2, leaving out the first byte and the last (checksum) byte.
     * Each byte is sign-extended to int, so the result can be negative; callers cast it back to
     * byte, which keeps the low 8 bits and gives the plain byte XOR. Example: {x, 0x01, 0x02,
     * 0x04, y} gives 0x07. Arrays shorter than three elements skip the loop and return 0.
     */
    public int xor(byte[] datas) {
        int xor = 0x00;
        for (int i = 1; i < datas.length - 1; i++) {
            xor ^= datas[i];
        }
        return xor;
    }

    /**
     * Writes each byte as unsigned lowercase hex without zero padding, separated by single spaces,
     * so {0x02, 0xDD, 0x05} gives "2 dd 5". The & 0xFF stops negative bytes from printing as
     * ffffffdd. The trailing space is dropped only when something was written, so an empty array
     * gives an empty string.
     */
    protected String getArrayString(byte[] array) {
        sb.setLength(0);
        for (byte b : array) {
            sb.append(Integer.toHexString(b & 0xFF)).append(" ");
        }
        if (sb.length() > 0)
            sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Labels stored in SendMessage.desc; each of the thirteen builders above uses a different one,
     * and sendSwitUnitCmd also puts its label in the log line.
     */
    private static final String TEST_ZHI_L = "测试指令";
    private static final String SHUTDOWN = "关机";
    private static final String ONLY_SCREEN = "专用熄屏";
    private static final String ONLY_RECOVERY = "专用恢复";
    private static final String GET_DEVICE_POWER = "获取电量";
    private static final String START_MEASURE = "开始测量";
    private static final String STOP_MEASURE = "停止测量";
    private static final String SWITCH_UNIT = "切换单位";
    private static final String OFF_DEVICE = "关屏";
    private static final String SYS_TIME = "同步时间";
    private static final String GET_HISTORY = "请求历史记录";
    private static final String CLEAR_HISTORY = "清除历史记录";
    private static final String STOP_REVICE_DATA = "停止接收数据";
}
