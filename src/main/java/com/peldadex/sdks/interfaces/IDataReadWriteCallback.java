package com.peldadex.sdks.interfaces;

/**
 * 设备数据收发回调
 */
public interface IDataReadWriteCallback {
    // 已写给设备的数据
    void writeData(byte[] bytes);

    // 设备通知上来的数据
    void onCharacteristicChanged(byte[] bytes);
}
