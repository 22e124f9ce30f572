package com.peldadex.sdks.bean;

/**
 * 一条要写给设备的指令
 */
public class SendMessage {
    // 原始数据
    public byte[] srcDatas;
    // 实际发送的数据
    public byte[] sendDatas;
    // 指令描述
    public String desc;
}
