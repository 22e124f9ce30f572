package com.peldadex.sdks.models.products.scale;

/**
 * 体脂秤常量与通讯帧格式
 *
 * 帧: AC cmd len data[len] xor    xor = cmd ^ len ^ data..., 多字节数值高字节在前
 * 手机 -> 秤
 *   01 用户信息  len 4: 性别(0男 1女) 年龄 身高cm 运动员(1是)   秤回 01 len 1: 00
 *   02 单位      len 1: 1 kg, 2 lb, 3 st, 4 斤                   秤回 02 len 1: 00
 *   03 同步时间  len 4: 秒                                       秤回 03 len 4: 秤当前时间(秒)
 *   04 请求离线  len 7: 起始时间秒(4) 传完删除(1) 时区(1) 时间刻度(1)   秤回 12 逐条, 13 结束
 * 秤 -> 手机
 *   10 实时体重  len 2: 体重kg x100
 *   11 锁定结果  len 6: 体重kg x100, 阻抗Ω, 体脂率% x10 (秤按下发的用户信息计算, 没测到阻抗为 0)
 *   12 离线记录  len 10: 时间秒(4), 体重kg x100, 阻抗Ω, 体脂率% x10
 *   13 离线记录结束 len 0
 *   14 状态      len 1: 1 低电量, 2 超重, 3 休眠, 4 唤醒
 */
public interface ScaleConstant {
    String SCALE_NAME = "Body Fat-B";
    String SCALE_SERVICE_UUID = "0000ffb0-0000-1000-8000-00805f9b34fb";
    String SCALE_WRITE_UUID = "0000ffb1-0000-1000-8000-00805f9b34fb";
    String SCALE_NOTIFY_UUID = "0000ffb2-0000-1000-8000-00805f9b34fb";

    byte HEAD = (byte) 0xAC;
    int CMD_USER_INFO = 0x01;
    int CMD_UNIT = 0x02;
    int CMD_TIME = 0x03;
    int CMD_OFFLINE = 0x04;
    int CMD_DYNAMIC = 0x10;
    int CMD_RESULT = 0x11;
    int CMD_OFFLINE_RECORD = 0x12;
    int CMD_OFFLINE_DONE = 0x13;
    int CMD_STATE = 0x14;

    int STATE_LOW_POWER = 1;
    int STATE_OVERLOAD = 2;
    int STATE_SLEEP = 3;
    int STATE_WAKE = 4;
}
