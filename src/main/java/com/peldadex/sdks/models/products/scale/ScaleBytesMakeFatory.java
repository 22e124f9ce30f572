/*
 * Builds the frames the phone writes to the scale. Each public method passes its numbers to make,
 * which lays them out as head, command, length, data and an XOR check byte. It then wraps the
 * frame in a SendMessage with a description.
 */
package com.peldadex.sdks.models.products.scale;

import com.peldadex.sdks.bean.SendMessage;
import com.peldadex.sdks.bean.scale.ScaleUserInfo;

/**
 * 体脂秤指令 (格式见 ScaleConstant)
 */
public class ScaleBytesMakeFatory {

    public SendMessage setUserInfo(ScaleUserInfo userInfo) {
        return make(ScaleConstant.CMD_USER_INFO, "下发用户信息",
                userInfo.getSex(), userInfo.getAge(), userInfo.getHeight(), userInfo.getRoleType());
    }

    public SendMessage setUnit(int unit) {
        return make(ScaleConstant.CMD_UNIT, "设置单位", unit);
    }

    public SendMessage syncTime(long timeMills) {
        int second = (int) (timeMills / 1000);
        // The time goes out high byte first, and the cast in make keeps only the low 8 bits of
        // each shift: 0x01020304 seconds gives 01 02 03 04.
        return make(ScaleConstant.CMD_TIME, "同步时间", second >>> 24, second >>> 16, second >>> 8, second);
    }

    public SendMessage requestOffMesureData(int startEpoch, int isdel, int timeZone, int timeScale) {
        return make(ScaleConstant.CMD_OFFLINE, "请求离线数据",
                startEpoch >>> 24, startEpoch >>> 16, startEpoch >>> 8, startEpoch, isdel, timeZone, timeScale);
    }

    private SendMessage make(int cmd, String desc, int... datas) {
        byte[] bytes = new byte[datas.length + 4];
        bytes[0] = ScaleConstant.HEAD;
        bytes[1] = (byte) cmd;
        bytes[2] = (byte) datas.length;
        for (int i = 0; i < datas.length; i++) {
            bytes[3 + i] = (byte) datas[i];
        }
        // This must run last, because xor reads the command, length and data already written. It
        // skips the head and this final slot, which is still zero.
        bytes[bytes.length - 1] = xor(bytes);
        SendMessage sendMessage = new SendMessage();
        sendMessage.sendDatas = sendMessage.srcDatas = bytes;
        sendMessage.desc = desc;
        return sendMessage;
    }

    // cmd 到数据末尾的异或
    public static byte xor(byte[] bytes) {
        byte xor = 0;
        for (int i = 1; i < bytes.length - 1; i++) {
            xor ^= bytes[i];
        }
        return xor;
    }
}
