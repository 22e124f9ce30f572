/*
 * Adapter state callbacks; BlueManager calls the one that matches each state broadcast.
 */
package com.peldadex.sdks.interfaces;

/**
 * 手机蓝牙开关状态监听
 */
public interface IBlueStationListener {
    void STATE_OFF();

    void STATE_TURNING_ON();

    void STATE_ON();

    void STATE_TURNING_OFF();
}
