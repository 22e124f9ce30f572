/*
 * Scan events from BlueScan: beforeScan at the start, one call per result, and overScan when the
 * timer ends a round.
 */
package com.peldadex.sdks.interfaces;

import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙扫描回调 (主线程)
 */
public interface IScanCallback {
    void beforeScan();

    void scanOneDevice(BluetoothDevice device, int rssi, byte[] scanRecord);

    // 一轮扫描时间到
    void overScan();
}
