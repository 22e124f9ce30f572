/*
 * Drives one BLE connection for one product. connectDevice opens a GATT link, and a connected
 * state triggers service discovery. ServiceGatt then enables notifications one by one and runs
 * mNotifyReady, which marks the manager connected and reports onConnected. Every GATT callback is
 * posted to the main looper and dropped unless its gatt is the current mBluetoothGatt, so
 * callbacks from an older, closed link cannot touch the new one. System-reported disconnects and
 * those forced by disConnect(true) both go through closeGatt and onDisconnected, which clear the
 * send queue and report onDisConnected.
 */
package com.peldadex.sdks.bases;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.peldadex.sdks.bean.SendMessage;
import com.peldadex.sdks.enums.ProductStyle;
import com.peldadex.sdks.interfaces.IConnectStationCallback;
import com.peldadex.sdks.interfaces.IDataReadWriteCallback;
import com.peldadex.sdks.utils.LogUtils;

import java.util.List;

/**
 * 产品基类: 连接设备, 发现服务, 打开通知后回调已连接; 收发数据交给 mServiceGatt.
 * GATT 回调都转到主线程处理.
 */
public class BaseManager {
    private static final String TAG = "BaseManager";
    private final Context mContext;
    private final ProductStyle mProductStyle;
    /**
     * Main-looper handler: all GATT callback work runs here, so the fields below are read and
     * written on one thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    protected ServiceGatt mServiceGatt;
    private IConnectStationCallback mIConnectStationCallback;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothDevice mDevice;
    private boolean isConnected;

    public BaseManager(Context context, ProductStyle productStyle, String serviceUuid, String[] writeUuids, String[] notifyUuids,
                       boolean isWriteNoResponse, long intervalMills, IDataReadWriteCallback callback) {
        mContext = context.getApplicationContext();
        mProductStyle = productStyle;
        // ServiceGatt parses the UUID strings, so a malformed one throws from this constructor.
        mServiceGatt = new ServiceGatt(serviceUuid, writeUuids, notifyUuids, isWriteNoResponse, intervalMills);
        mServiceGatt.setIDataReadWriteCallback(callback);
    }

    public void setBlueConnectStationCallback(IConnectStationCallback callback) {
        this.mIConnectStationCallback = callback;
    }

    public void connectDevice(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // An unavailable adapter or an invalid address makes the call return without any callback.
        if (adapter != null && BluetoothAdapter.checkBluetoothAddress(address)) {
            connectDevice(adapter.getRemoteDevice(address));
        }
    }

    // 已连接时忽略; 正在连接时放弃上一次重新连接
    public void connectDevice(BluetoothDevice device) {
        // isConnected only turns true in mNotifyReady, so a device still connecting is not
        // ignored: closeGatt drops the earlier attempt, and its late callbacks fail the gatt
        // check.
        if (device == null || isConnected) return;
        closeGatt();
        mDevice = device;
        LogUtils.i(TAG, mProductStyle + " 开始连接 " + device.getName() + " " + device.getAddress());
        if (mIConnectStationCallback != null) mIConnectStationCallback.onConnecting(mProductStyle, device);
        // autoConnect is false and the transport is forced to LE; the returned gatt becomes the
        // one all callbacks are matched against.
        mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    // isMustClose: 立即关闭 gatt (关闭后系统不再回调断开, 这里直接回调)
    public void disConnect(boolean isMustClose) {
        if (mBluetoothGatt == null) return;
        mBluetoothGatt.disconnect();
        if (isMustClose && mBluetoothGatt != null) {
            closeGatt();
            onDisconnected();
        }
    }

    public boolean isConnect() {
        return isConnected;
    }

    /**
     * Null whenever not fully connected, including while notifications are still being enabled.
     */
    public String getConnectBluetoothAddress() {
        return isConnected ? mDevice.getAddress() : null;
    }

    public boolean addSendMsg(SendMessage sendMessage) {
        // Returns false until services are discovered, since ServiceGatt has no write
        // characteristic before then.
        return mServiceGatt.addSendMsg(sendMessage);
    }

    public void addSendMsgs(List<SendMessage> sendMessages) {
        for (SendMessage sendMessage : sendMessages) addSendMsg(sendMessage);
    }

    public void exit() {
        // The callback is cleared first so the forced disconnect below reports nothing to the
        // caller; any queued GATT callback work is then removed.
        mIConnectStationCallback = null;
        disConnect(true);
        mHandler.removeCallbacksAndMessages(null);
    }

    private void closeGatt() {
        // Releasing ServiceGatt stops pending writes and clears the queue before the gatt is
        // closed.
        mServiceGatt.release();
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    private void onDisconnected() {
        // mDevice is cleared below, so a second disconnect report for the same link exits here and
        // onDisConnected fires once.
        if (mDevice == null) return;
        LogUtils.i(TAG, mProductStyle + " 连接断开 " + mDevice.getAddress());
        isConnected = false;
        mDevice = null;
        if (mIConnectStationCallback != null) mIConnectStationCallback.onDisConnected(mProductStyle);
    }

    // 通知全部打开 = 连接完成
    private final Runnable mNotifyReady = new Runnable() {
        @Override
        public void run() {
            // Run by ServiceGatt.enableNextNotify once every notify descriptor has been handled,
            // which is why onConnected means data can flow.
            isConnected = true;
            LogUtils.i(TAG, mProductStyle + " 连接成功 " + mDevice.getAddress());
            if (mIConnectStationCallback != null) mIConnectStationCallback.onConnected(mProductStyle, mDevice);
        }
    };

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            mHandler.post(() -> {
                // A callback from a gatt already closed by closeGatt no longer matches and is
                // ignored.
                if (gatt != mBluetoothGatt) return;
                LogUtils.i(TAG, mProductStyle + " onConnectionStateChange status = " + status + " newState = " + newState);
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    closeGatt();
                    onDisconnected();
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            mHandler.post(() -> {
                if (gatt != mBluetoothGatt) return;
                // A failed discovery or a missing product service forces a close, which reports
                // onDisConnected.
                if (status != BluetoothGatt.GATT_SUCCESS || !mServiceGatt.onServicesDiscovered(gatt, mNotifyReady)) {
                    disConnect(true);
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            mHandler.post(() -> {
                // The write status is not checked; each finished descriptor write just moves on to
                // the next notify characteristic.
                if (gatt == mBluetoothGatt) mServiceGatt.enableNextNotify();
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            mHandler.post(() -> {
                if (gatt == mBluetoothGatt) mServiceGatt.onCharacteristicChanged(characteristic.getUuid(), value);
            });
        }

        // Android 13 以下
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Older platforms call this overload; the value is cloned so the posted task keeps
            // this notification's bytes if the characteristic's value is overwritten before it
            // runs.
            onCharacteristicChanged(gatt, characteristic, characteristic.getValue().clone());
        }
    };
}
