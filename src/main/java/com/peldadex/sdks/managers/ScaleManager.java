package com.peldadex.sdks.managers;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.peldadex.sdks.bases.BlueManager;
import com.peldadex.sdks.bases.BlueScan;
import com.peldadex.sdks.bean.scale.ScaleUserInfo;
import com.peldadex.sdks.enums.ProductStyle;
import com.peldadex.sdks.interfaces.IBlueStationListener;
import com.peldadex.sdks.interfaces.IConnectStationCallback;
import com.peldadex.sdks.interfaces.IScanCallback;
import com.peldadex.sdks.interfaces.scale.AIScaleMeasureCallback;
import com.peldadex.sdks.models.products.scale.ScaleConstant;
import com.peldadex.sdks.models.products.scale.ScaleProduct;
import com.peldadex.sdks.utils.BaseHandle;
import com.peldadex.sdks.utils.LogUtils;

/**
 * 体脂秤 业务类: 扫描并连接绑定的秤, 连接后下发用户信息和时间, 回调实时体重/结果/离线记录/秤的状态
 */
public class ScaleManager extends BaseHandle {
    /**
     * Message codes for this handler: WHAT_AUTO_CHECK re-arms itself every 10 s, and
     * WHAT_START_SCAN is the delayed start of a scan.
     */
    private static final String TAG = "ScaleManager";
    private static final int WHAT_AUTO_CHECK = 2;
    private static final int WHAT_START_SCAN = 3;
    private BlueScan mBlueScan;
    private ScaleProduct mScaleProduct;
    private boolean isWorkFlag;
    private IConnectStationCallback mIConnectStationCallback;
    private ScaleUserInfo mScaleUserInfo;
    // 绑定的秤的地址, 为空时按名称连接
    private String mustConnectBlueAddress;

    /**
     * Each device found is matched through post, in turn with the handler's check and scan
     * messages, not inside the scan callback.
     */
    private final IScanCallback mScanCallback = new IScanCallback() {
        @Override
        public void beforeScan() {
            LogUtils.i(TAG, "---beforeScan---");
        }

        @Override
        public void scanOneDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
            post(new Runnable() {
                @Override
                public void run() {
                    recordScanDevice(device);
                }
            });
        }

        @Override
        public void overScan() {
            LogUtils.i(TAG, "---扫描结束---");
        }
    };

    private final IConnectStationCallback mConnectStationCallback = new IConnectStationCallback() {
        @Override
        public void onConnecting(ProductStyle productStyle, BluetoothDevice device) {
            if (mIConnectStationCallback != null) mIConnectStationCallback.onConnecting(productStyle, device);
        }

        @Override
        public void onConnected(ProductStyle productStyle, BluetoothDevice device) {
            LogUtils.i(TAG, "--连接成功--onConnected--device.name = " + device.getName() + "---device.address = " + device.getAddress());
            stopScan();
            mScaleProduct.setConnectName(device.getName());
            mScaleProduct.setConnectAddress(device.getAddress());
            // 秤按用户信息计算体脂
            if (mScaleUserInfo != null) mScaleProduct.setUserInfo(mScaleUserInfo);
            // Time is sent on every connection, including each reconnect made by the auto check.
            mScaleProduct.syncTime();
            if (mIConnectStationCallback != null) mIConnectStationCallback.onConnected(productStyle, device);
        }

        @Override
        public void onDisConnected(ProductStyle productStyle) {
            LogUtils.i(TAG, "-------------连接断开");
            if (mIConnectStationCallback != null) mIConnectStationCallback.onDisConnected(productStyle);
        }
    };

    private final IBlueStationListener mIBlueStationListener = new IBlueStationListener() {
        @Override
        public void STATE_OFF() {
        }

        @Override
        public void STATE_TURNING_ON() {
        }

        @Override
        public void STATE_ON() {
            // Bluetooth coming back on matters only while working. Any pending check is replaced
            // by one due at once, so a scan need not wait up to 10 s.
            if (!isWorkFlag) {
                return;
            }
            removeMessages(WHAT_AUTO_CHECK);
            sendEmptyMessageDelayed(WHAT_AUTO_CHECK, 0);
        }

        @Override
        public void STATE_TURNING_OFF() {
        }
    };

    public ScaleManager(Context context) {
        super(context);
        mBlueScan = new BlueScan(context);
        mScaleProduct = new ScaleProduct(context, 300L);
        mScaleProduct.setBlueConnectStationCallback(mConnectStationCallback);
        // Registered here for the object's whole life; exit removes it again.
        addBluetoothStationListener(mIBlueStationListener);
    }

    /**
     * 开始工作: 1秒后扫描, 每10秒检查一次, 未连接就重新扫描
     */
    public void startWork() {
        // Repeated calls are ignored, so the 10 s check is never scheduled twice.
        if (isWorkFlag) {
            LogUtils.i(TAG, "ScaleManager已经在工作了");
            return;
        }
        isWorkFlag = true;
        // The scan itself starts 1 s later (scanBlueDevices); the first check comes at 10 s.
        scanBlueDevices();
        removeMessages(WHAT_AUTO_CHECK);
        sendEmptyMessageDelayed(WHAT_AUTO_CHECK, 10 * 1000);
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        if (msg.what == WHAT_AUTO_CHECK) {
            // The check reschedules itself first, so it keeps running every 10 s until exit
            // removes it. It scans only while not connected.
            removeMessages(WHAT_AUTO_CHECK);
            sendEmptyMessageDelayed(WHAT_AUTO_CHECK, 10 * 1000);
            if (mScaleProduct != null && !mScaleProduct.isConnect()) {
                LogUtils.i(TAG, "自动检测 设备没有连接中 准备重新扫描连接");
                scanBlueDevices();
            }
        } else if (msg.what == WHAT_START_SCAN) {
            // mBlueScan is null after exit, so a late message does nothing.
            if (mBlueScan != null) mBlueScan.startScanBluetoothDevices(mScanCallback);
        }
    }

    /**
     * Stops any running scan and drops a pending start. Calls within the same second collapse into
     * one scan, 1 s after the last call.
     */
    private void scanBlueDevices() {
        stopScan();
        removeMessages(WHAT_START_SCAN);
        sendEmptyMessageDelayed(WHAT_START_SCAN, 1000);
    }

    private void recordScanDevice(BluetoothDevice device) {
        String name = device.getName();
        String address = device.getAddress();
        // Devices without a name or address are skipped, as is anything after exit.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(address) || mScaleProduct == null) {
            return;
        }
        // With a bound address, only that exact address matches. Otherwise any name containing
        // SCALE_NAME matches, ignoring case. The first match connects.
        if (!TextUtils.isEmpty(mustConnectBlueAddress) ? TextUtils.equals(mustConnectBlueAddress, address)
                : name.toLowerCase().contains(ScaleConstant.SCALE_NAME.toLowerCase())) {
            LogUtils.i(TAG, "找到了需要连接的蓝牙设备------Name = " + name + "---Addrss = " + address + "---准备连接---");
            if (mBlueScan != null) mBlueScan.exitScan();
            mScaleProduct.connectDevice(device);
        }
    }

    private void stopScan() {
        if (mBlueScan != null) mBlueScan.stopScanBluetoothDevices();
    }

    /**
     * Null or empty means matching by name.
     */
    public void setMustConnectBlueAddress(String mustConnectBlueAddress) {
        this.mustConnectBlueAddress = mustConnectBlueAddress;
    }

    public void setConnectStationCallback(IConnectStationCallback callback) {
        this.mIConnectStationCallback = callback;
    }

    public void setScaleMeasureCallback(AIScaleMeasureCallback callback) {
        if (mScaleProduct != null) mScaleProduct.setScaleMeasureCallback(callback);
    }

    /**
     * 更新当前用户 (用于计算身体成分), 已连接时马上下发给秤
     */
    public void updateUserInfo(ScaleUserInfo userInfo) {
        // Kept so that every later connection sends it again.
        mScaleUserInfo = userInfo;
        if (mScaleProduct != null) mScaleProduct.setUserInfo(userInfo);
    }

    /**
     * 秤的显示单位 1 kg, 2 lb, 3 st, 4 斤
     */
    public void setUnit(int unit) {
        if (mScaleProduct != null) mScaleProduct.setUnit(unit);
    }

    /**
     * 请求秤上 startEpoch(秒) 之后的离线记录, address 是连接的秤
     */
    public void requestOffMesureData(String address, int startEpoch, int isdel, int timeZone, int timeScale) {
        // Ignored unless address equals the address of the connected scale.
        if (mScaleProduct != null && TextUtils.equals(address, mScaleProduct.getConnectBluetoothAddress())) {
            mScaleProduct.requestOffMesureData(startEpoch, isdel, timeZone, timeScale);
        }
    }

    public boolean isConnected() {
        return mScaleProduct != null && mScaleProduct.isConnect();
    }

    public void addBluetoothStationListener(IBlueStationListener listener) {
        BlueManager.getInstance().addBluetoothStationListener(listener);
    }

    public void removeBluetoothStationListener(IBlueStationListener listener) {
        BlueManager.getInstance().removeBluetoothStationListener(listener);
    }

    @Override
    public void exit() {
        // Pending checks and scans go first, so nothing restarts a scan while the fields are
        // cleared. The handler paths above check for null. isWorkFlag goes false, so STATE_ON does
        // nothing afterwards.
        removeMessages(WHAT_AUTO_CHECK);
        removeMessages(WHAT_START_SCAN);
        if (mBlueScan != null) {
            mBlueScan.stopScanBluetoothDevices();
            mBlueScan = null;
        }
        removeBluetoothStationListener(mIBlueStationListener);
        if (mScaleProduct != null) {
            mScaleProduct.exit();
            mScaleProduct = null;
        }
        isWorkFlag = false;
    }

    /**
     * Example: 70 kg gives 70 × 2.2046226 ≈ 154.32 lb.
     */
    public static float kg2lb(float kg) {
        return kg * 2.2046226f;
    }
}
