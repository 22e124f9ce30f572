/*
 * Binds one product's GATT service after discovery. It picks a write characteristic and the notify
 * characteristics that are present, then enables notifications one descriptor write at a time,
 * with each onDescriptorWrite calling enableNextNotify again. When none remain it runs the ready
 * callback. Incoming notifications on the configured UUIDs go to IDataReadWriteCallback. Outgoing
 * SendMessages wait in a FIFO queue drained by mSendRunnable on the main looper, one write every
 * intervalMills. release clears all of this so the object can bind again on the next discovery.
 */
package com.peldadex.sdks.bases;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.peldadex.sdks.bean.SendMessage;
import com.peldadex.sdks.interfaces.IDataReadWriteCallback;
import com.peldadex.sdks.utils.BytesUtils;
import com.peldadex.sdks.utils.LogUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * 产品的 GATT 服务: 找写/通知特征值, 逐个打开通知, 通知数据交给 IDataReadWriteCallback,
 * 写指令排队, 每隔 intervalMills 发一条
 */
public class ServiceGatt {
    private static final String TAG = "ServiceGatt";
    /**
     * The standard Client Characteristic Configuration Descriptor; writing it turns notifications
     * or indications on at the peripheral.
     */
    private static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private final UUID serviceUuid;
    private final List<UUID> writeUuids = new ArrayList<>(), notifyUuids = new ArrayList<>();
    private final boolean isWriteNoResponse;
    private final long intervalMills;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final LinkedList<SendMessage> mSendList = new LinkedList<>();
    private final List<BluetoothGattCharacteristic> mNotifyList = new ArrayList<>();
    private IDataReadWriteCallback mIDataReadWriteCallback;
    private BluetoothGatt mGatt;
    private BluetoothGattCharacteristic mWriteCharacteristic;
    private Runnable mNotifyReady;
    private int notifyIndex;
    /**
     * True while mSendRunnable is scheduled; guards against starting a second drain loop.
     */
    private boolean isSending;

    ServiceGatt(String serviceUuid, String[] writeUuids, String[] notifyUuids, boolean isWriteNoResponse, long intervalMills) {
        this.serviceUuid = UUID.fromString(serviceUuid);
        for (String uuid : writeUuids) this.writeUuids.add(UUID.fromString(uuid));
        for (String uuid : notifyUuids) this.notifyUuids.add(UUID.fromString(uuid));
        this.isWriteNoResponse = isWriteNoResponse;
        this.intervalMills = intervalMills;
    }

    public void setIDataReadWriteCallback(IDataReadWriteCallback callback) {
        this.mIDataReadWriteCallback = callback;
    }

    // 服务发现后: 找特征值, 打开所有通知后执行 notifyReady; 没有这个服务返回 false
    boolean onServicesDiscovered(BluetoothGatt gatt, Runnable notifyReady) {
        BluetoothGattService service = gatt.getService(serviceUuid);
        if (service == null) {
            LogUtils.i(TAG, "没有找到服务 " + serviceUuid);
            return false;
        }
        mGatt = gatt;
        mWriteCharacteristic = null;
        for (UUID uuid : writeUuids) {
            // The first write UUID present in the service wins; later ones are only tried while
            // none has been found.
            if (mWriteCharacteristic == null) mWriteCharacteristic = service.getCharacteristic(uuid);
        }
        mNotifyList.clear();
        for (UUID uuid : notifyUuids) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid);
            // Notify UUIDs that the service lacks are skipped without failing the connection.
            if (characteristic != null) mNotifyList.add(characteristic);
        }
        mNotifyReady = notifyReady;
        notifyIndex = 0;
        enableNextNotify();
        return true;
    }

    // 一次只写一个描述符, 写完(onDescriptorWrite)再打开下一个
    void enableNextNotify() {
        // Example with two notify characteristics: index 0 is written and the method returns; its
        // onDescriptorWrite writes index 1; the next call finds index 2 equal to the size and runs
        // the ready callback. A characteristic with no CCCD, or whose write is refused, is passed
        // over in the same loop.
        while (mGatt != null && notifyIndex < mNotifyList.size()) {
            BluetoothGattCharacteristic characteristic = mNotifyList.get(notifyIndex++);
            mGatt.setCharacteristicNotification(characteristic, true);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCCD_UUID);
            if (descriptor != null) {
                // Characteristics with the notify property get notifications; any other
                // characteristic gets indications.
                descriptor.setValue((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                        ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                if (mGatt.writeDescriptor(descriptor)) return;
            }
        }
        if (mGatt != null && mNotifyReady != null) {
            // Cleared before running, so a later call cannot run the ready callback twice; with an
            // empty notify list it runs during onServicesDiscovered itself.
            Runnable ready = mNotifyReady;
            mNotifyReady = null;
            ready.run();
        }
    }

    void onCharacteristicChanged(UUID uuid, byte[] bytes) {
        // Changes on UUIDs outside the notify list are dropped.
        if (notifyUuids.contains(uuid) && mIDataReadWriteCallback != null) {
            mIDataReadWriteCallback.onCharacteristicChanged(bytes);
        }
    }

    // 加入发送队列, 未连接时返回 false
    public boolean addSendMsg(SendMessage sendMessage) {
        // Returns false before discovery and after release, when there is no write characteristic;
        // a message with null data is also refused.
        if (sendMessage == null || sendMessage.sendDatas == null || mWriteCharacteristic == null) return false;
        mSendList.add(sendMessage);
        // If a drain loop is already running, the message just waits in the queue.
        if (!isSending) {
            isSending = true;
            mHandler.post(mSendRunnable);
        }
        return true;
    }

    private final Runnable mSendRunnable = new Runnable() {
        @Override
        public void run() {
            SendMessage sendMessage = mSendList.poll();
            // An empty queue or a released gatt ends the loop; the next addSendMsg restarts it.
            if (sendMessage == null || mGatt == null) {
                isSending = false;
                return;
            }
            mWriteCharacteristic.setWriteType(isWriteNoResponse ? BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                    : BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            mWriteCharacteristic.setValue(sendMessage.sendDatas);
            boolean isWrite = mGatt.writeCharacteristic(mWriteCharacteristic);
            LogUtils.i(TAG, "发送 " + sendMessage.desc + " = " + BytesUtils.bytes2HexStr(sendMessage.sendDatas) + " isWrite = " + isWrite);
            // Reported as written whether or not writeCharacteristic accepted it.
            if (mIDataReadWriteCallback != null) mIDataReadWriteCallback.writeData(sendMessage.sendDatas);
            // Example with intervalMills 200 and three queued messages: writes go out at 0, 200
            // and 400 ms, and the run at 600 ms finds the queue empty and stops.
            mHandler.postDelayed(this, intervalMills);
        }
    };

    // 断开后清空
    void release() {
        // Removing the pending run and clearing isSending lets the next connection start a fresh
        // loop.
        mHandler.removeCallbacks(mSendRunnable);
        mSendList.clear();
        isSending = false;
        mGatt = null;
        mWriteCharacteristic = null;
        mNotifyList.clear();
        mNotifyReady = null;
    }
}
