/*
 * Connection progress reported by BaseManager on the main thread: onConnecting before the GATT
 * connect, onConnected after notifications are enabled, and onDisConnected once when the link
 * ends.
 */
package com.peldadex.sdks.interfaces;

import android.bluetooth.BluetoothDevice;

import com.peldadex.sdks.enums.ProductStyle;

/**
 * 设备连接状态回调
 */
public interface IConnectStationCallback {
    void onConnecting(ProductStyle productStyle, BluetoothDevice device);

    // 已连接且已打开通知, 可以收发数据
    void onConnected(ProductStyle productStyle, BluetoothDevice device);

    void onDisConnected(ProductStyle productStyle);
}
