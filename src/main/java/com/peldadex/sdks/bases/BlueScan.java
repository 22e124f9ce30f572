/*
 * Runs timed BLE scans. startScanBluetoothDevices restarts any running scan, calls beforeScan,
 * starts an unfiltered low-latency scan and schedules mScanOverRunnable 10 s later, which stops
 * the scan and calls overScan. Each result is forwarded to scanOneDevice only while isScaningFlag
 * is set, so results that arrive after a stop are dropped. exitScan also detaches the callback.
 */
package com.peldadex.sdks.bases;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.peldadex.sdks.PeldadexSdkManager;
import com.peldadex.sdks.interfaces.IScanCallback;
import com.peldadex.sdks.utils.LogUtils;

/**
 * BLE 扫描, 每轮 SCAN_TIME 毫秒, 结束时回调 overScan
 */
public class BlueScan {
    private static final String TAG = "BlueScan";
    private static final long SCAN_TIME = 10 * 1000;
    public boolean isScaningFlag;
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IScanCallback mScanCallback;
    private BluetoothLeScanner mScanner;

    public BlueScan(Object context) {
        // Any non-Context argument falls back to the SDK context, which is null if
        // PeldadexSdkManager.init was not called.
        mContext = context instanceof Context ? (Context) context : PeldadexSdkManager.getContext();
    }

    public void setScanCallback(IScanCallback scanCallback) {
        this.mScanCallback = scanCallback;
    }

    public void startScanBluetoothDevices(IScanCallback scanCallback) {
        setScanCallback(scanCallback);
        startScanBluetoothDevices();
    }

    public void startScanBluetoothDevices() {
        // Stopping first cancels the previous timer, so each start gets a full SCAN_TIME.
        stopScanBluetoothDevices();
        BluetoothAdapter adapter = ((BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        mScanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        // With Bluetooth off no callback fires at all: neither beforeScan nor overScan.
        if (mScanner == null) {
            LogUtils.i(TAG, "蓝牙未打开 不能扫描");
            return;
        }
        if (mScanCallback != null) mScanCallback.beforeScan();
        isScaningFlag = true;
        mHandler.postDelayed(mScanOverRunnable, SCAN_TIME);
        // A null filter list reports every advertising device.
        mScanner.startScan(null, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), mLeScanCallback);
    }

    // 停止扫描 (不回调 overScan)
    public void stopScanBluetoothDevices() {
        mHandler.removeCallbacks(mScanOverRunnable);
        if (isScaningFlag) {
            isScaningFlag = false;
            try {
                // Uses the scanner captured by the last successful start.
                mScanner.stopScan(mLeScanCallback);
            } catch (IllegalStateException e) {// 蓝牙已关闭
                LogUtils.i(TAG, "停止扫描 " + e.getMessage());
            }
        }
    }

    // 找到设备后退出扫描, 之后的扫描结果不再回调
    public void exitScan() {
        stopScanBluetoothDevices();
        mScanCallback = null;
    }

    private final Runnable mScanOverRunnable = new Runnable() {
        @Override
        public void run() {
            stopScanBluetoothDevices();
            // Only the timer path calls overScan; explicit stops and exitScan do not.
            if (mScanCallback != null) mScanCallback.overScan();
        }
    };

    private final ScanCallback mLeScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (isScaningFlag && mScanCallback != null) {
                mScanCallback.scanOneDevice(result.getDevice(), result.getRssi(),
                        result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // A failure is only logged; isScaningFlag stays set and the timer still ends the round
            // with overScan.
            LogUtils.i(TAG, "扫描失败 errorCode = " + errorCode);
        }
    };
}
