/*
 * Finds, connects to and keeps connected a Bluetooth oximeter, relaying connection changes and
 * measurement results to callbacks the caller sets. startWork sets the work flag, schedules a scan
 * one second later through handler messages, and starts a ten-second self-repeating check that
 * rescans whenever the product reports no connection. Each scanned device is matched against the
 * bound address if one is set, otherwise by name; a match exits scanning and asks the product to
 * connect. stopWork cancels pending checks and scans and then disconnects. exit also releases the
 * scanner and product, after which scanning and connecting do nothing.
 */
package com.peldadex.sdks.managers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.peldadex.sdks.bases.BlueManager;
import com.peldadex.sdks.bases.BlueScan;
import com.peldadex.sdks.bean.Oxygen.OxygenMesureResult;
import com.peldadex.sdks.enums.ProductStyle;
import com.peldadex.sdks.interfaces.IBlueStationListener;
import com.peldadex.sdks.interfaces.IConnectStationCallback;
import com.peldadex.sdks.interfaces.IScanCallback;
import com.peldadex.sdks.interfaces.Oxygen.OxygenMeasureCallback;
import com.peldadex.sdks.models.products.oxygen.OxygenBytesMakeFatory;
import com.peldadex.sdks.models.products.oxygen.OxygenProduct;
import com.peldadex.sdks.utils.BaseHandle;
import com.peldadex.sdks.utils.LogUtils;

public class OxygenManager extends BaseHandle {

    private static final String TAG = "OxygenManager";

    /**
     * Message codes dispatched in handleMsg.
     */
    private static final int WHAT_RESTART_SCAN = 1;
    private static final int WHAT_AUTO_CHECK = 2;
    private static final int WHAT_START_SCAN = 3;

    //蓝牙扫描
    private BlueScan mBlueScan;
    private OxygenProduct oxygenProduct;
    private OxygenBytesMakeFatory oxygenBytesMakeFatory = new OxygenBytesMakeFatory();


    //连接的设备
    private BluetoothDevice device;
    /**
     * Set by startWork and cleared by stopWork; the adapter STATE_ON handler only restarts
     * checking while this is true.
     */
    private boolean isWorkFlag;


    private IConnectStationCallback mIConnectStationCallback;


    private OxygenMeasureCallback oxygenMeasureCallback;

    private IScanCallback mScanCallback = new IScanCallback() {
        @Override
        public void beforeScan() {
            LogUtils.i(TAG, "---beforeScan---");
            // Cleared at the start of each round so overScan can tell whether this round produced
            // a match.
            device = null;
        }

        /**
         * 扫描到一台设备
         */
        @Override
        public void scanOneDevice(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            // Matching runs later through post rather than inside the scan callback, so the device
            // field and the connect call are handled from the same place as the other handler
            // work.
            post(new Runnable() {
                @Override
                public void run() {
                    recordScanDevice(device);
                }
            });

        }

        @Override
        public void overScan() {
            // Only logs; a failed round is retried by the periodic auto check, which rescans when
            // the product is not connected.
            LogUtils.i(TAG, "---扫描结束---");
            //结束的时候有可能没找到
            if (device == null) {
                //说明 没找到想要的设备 需要重新扫描
                LogUtils.i(TAG, "---扫描结束 device = null 需要重新扫描");
            }
        }
    };

    /**
     * The product always reports to this relay, so the caller's callback can be set or replaced at
     * any time; while it is null, results are dropped.
     */
    private OxygenMeasureCallback iOxygenMeasureCallback = new OxygenMeasureCallback() {
        @Override
        public void measureData(OxygenMesureResult result) {
            if (oxygenMeasureCallback != null) {
                oxygenMeasureCallback.measureData(result);
            }
        }
    };

    /**
     * The incoming productStyle is ignored and fixed ProductStyle values are forwarded to the
     * caller's callback.
     */
    private IConnectStationCallback mConnectStationCallback = new IConnectStationCallback() {
        @Override
        public void onConnecting(ProductStyle productStyle, BluetoothDevice device) {
            if (mIConnectStationCallback != null) {
                mIConnectStationCallback.onConnecting(ProductStyle.SCALE, device);
            }
        }

        @Override
        public void onConnected(ProductStyle productStyle, BluetoothDevice device) {
            // A null device is ignored entirely: scanning is not stopped and the caller is not
            // notified.
            if (null != device) {
                String connectName = device.getName();
                String connectAddress = device.getAddress();
                LogUtils.i(TAG, "--连接成功--onConnected--device.name = " + connectName + "---device.address = " + connectAddress);

                if (mBlueScan != null) {
                    mBlueScan.exitScan();
                }
                // The name is kept here and on the product, together with the address, so the
                // product knows which device it is connected to.
                OxygenManager.this.connectName = connectName;
                //设置当前连接的设备
                oxygenProduct.setConnectName(connectName);
                oxygenProduct.setConnectAddress(connectAddress);
                if (mIConnectStationCallback != null) {
                    mIConnectStationCallback.onConnected(ProductStyle.TEM, device);
                }

                // Stops scanning after exitScan, so no further scan results arrive while
                // connected.
                stopScan();
            }
        }

        @Override
        public void onDisConnected(ProductStyle productStyle) {
            // A disconnect does not start a rescan here; while working, the next auto check does
            // so within ten seconds.
            LogUtils.i(TAG, "-------------连接断开");
            if (mIConnectStationCallback != null) {
                mIConnectStationCallback.onDisConnected(ProductStyle.SCALE);
            }


            if (oxygenProduct != null) {
                if (oxygenProduct.oxygenBytesAnalysisFatory != null) {
                    oxygenProduct.oxygenBytesAnalysisFatory.resele();
                }
            }
        }
    };


    private IBlueStationListener mIBlueStationListener = new IBlueStationListener() {
        @Override
        public void STATE_TURNING_OFF() {

        }

        @Override
        public void STATE_OFF() {

        }

        @Override
        public void STATE_ON() {
            if (!isWorkFlag) {
                return;
            }
            // Removing first keeps a single pending check; a zero delay starts reconnecting as
            // soon as the adapter is on instead of waiting up to ten seconds.
            removeMessages(WHAT_AUTO_CHECK);
            sendEmptyMessageDelayed(WHAT_AUTO_CHECK, 0);
        }

        @Override
        public void STATE_TURNING_ON() {

        }
    };


    String connectName;

    /**
     * The adapter-state listener is registered with the BlueManager singleton, and exit removes it
     * again; stopWork leaves it registered but inert.
     */
    public OxygenManager(Context mContext) {
        super(mContext);
        init(mContext);

        addBluetoothStationListener(mIBlueStationListener);
    }

    public void startWork() {

        // A second call while working is only logged, so it never starts a second check loop.
        if (isWorkFlag) {
            LogUtils.i(TAG, "OxygenManager已经在工作了");
        } else {

            isWorkFlag = true;
            scanBlueDevices();

            removeMessages(WHAT_AUTO_CHECK);
            // The first check runs ten seconds later, because the scan is already scheduled one
            // second from now.
            sendEmptyMessageDelayed(WHAT_AUTO_CHECK, 10 * 1000);
        }
    }

    public void stopWork() {
        // Pending checks and scan starts are cancelled before disconnecting, so no queued message
        // can start a new scan after the manual disconnect.
        stopAutoCheck();
        removeMessages(WHAT_START_SCAN);
        disConnectDevice(true);//这时候应该去取消连接 手动取消
        isWorkFlag = false;
    }


    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        if (msg.what == WHAT_RESTART_SCAN) {
            LogUtils.i(TAG, "---收到重新扫描的指令");
            scanBlueDevices();
        } else if (msg.what == WHAT_AUTO_CHECK) {
            // The check reschedules itself before running, which gives a ten-second loop that only
            // removeMessages in stopAutoCheck ends.
            removeMessages(WHAT_AUTO_CHECK);
            sendEmptyMessageDelayed(WHAT_AUTO_CHECK, 10 * 1000);
            autoCheck();
        } else if (msg.what == WHAT_START_SCAN) {
            if (mBlueScan != null) {
                LogUtils.i(TAG, "---收到开始扫描的指令");
                mBlueScan.startScanBluetoothDevices(mScanCallback);
            }

        }
    }

    /**
     * 找一下想要连接的蓝牙设备 -------
     */
    private void scanBlueDevices() {
        // Stops any running scan and starts a new one one second later. Removing the pending start
        // merges repeated calls: three calls within one second give a single scan one second after
        // the last call.
        if (mBlueScan != null) {
            mBlueScan.stopScanBluetoothDevices();
        }
        removeMessages(WHAT_START_SCAN);
        sendEmptyMessageDelayed(WHAT_START_SCAN, 1000);
    }

    private void recordScanDevice(final BluetoothDevice device) {
        String name = device.getName();
        String address = device.getAddress();
        // Devices without a name or an address are skipped, even when their address would match
        // the bound one.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(address)) {
            return;
        }
        // Name matching ignores case: "My OXIMETER 2" becomes "my oximeter 2", which contains
        // "oximeter".
        name = name.toLowerCase();
        String findName = "Oximeter".toLowerCase();
        LogUtils.i(TAG, "待匹配的設備 = " + findName);
        // With a bound address, only an exact, case-sensitive address match connects and the name
        // is ignored; without one, any device whose name matches is taken.
        if (!TextUtils.isEmpty(mustConnectBlueAddress)) {
            if (TextUtils.equals(mustConnectBlueAddress, address)) {
                LogUtils.i(TAG, "綁定的地址 = " + mustConnectBlueAddress + "   找到了需要连接的蓝牙设备" + "------Name = " + name + "---Addrss = " + address + "---准备连接---");
                this.device = device;
                //结束扫描
                if (mBlueScan != null) {
                    mBlueScan.exitScan();
                }
                //去连接设备
                connectBluetooth(device);
            }
        } else {
            if (name.contains(findName)) {
                LogUtils.i(TAG, " 名称匹配" + "  找到了需要连接的蓝牙设备" + "------Name = " + name + "---Addrss = " + address + "---准备连接---");
                this.device = device;
                //结束扫描
                if (mBlueScan != null) {
                    mBlueScan.exitScan();
                }
                //去连接设备
                connectBluetooth(device);
            }
        }
    }


    /**
     * 连接设备
     */
    private void connectBluetooth(BluetoothDevice device) {
        // Does nothing after exit, because the product is then null.
        if (oxygenProduct != null) {
            oxygenProduct.connectDevice(device);
        }
    }

    /**
     * 连接设备
     */
    private void connectBluetooth(String finalBlueAddress) {
        if (oxygenProduct != null) {
            oxygenProduct.connectDevice(finalBlueAddress);
        }
    }

    /**
     * Runs on every auto-check message; it rescans only while the product reports no connection.
     */
    private void autoCheck() {
        LogUtils.i(TAG, "自动检测 机制正在运行--autoCheck（）");
        if (oxygenProduct == null) {
            LogUtils.i(TAG, "自动检测 mScaleProduct = null 此次 return");
            return;
        }
        if (oxygenProduct.isConnect()) {
            LogUtils.i(TAG, "自动检测 设备--已经连接 此次return");
        } else {
            LogUtils.i(TAG, "自动检测 设备没有连接中 准备重新扫描连接");
            scanBlueDevices();
        }
    }


    /**
     * OxygenManager初始化
     */
    private void init(Context mContext) {
        // The scanner and the product are created once here; nothing recreates them after exit
        // sets them to null.
        mBlueScan = new BlueScan(mContext);
        oxygenProduct = new OxygenProduct(mContext, 300);
        // Listeners are set after the product exists, because setListeners calls it without a null
        // check.
        setListeners();
    }

    /**
     * 设置设备回调
     */
    private void setListeners() {
        oxygenProduct.setBlueConnectStationCallback(mConnectStationCallback);
        oxygenProduct.setOxygenMesureResultCallBack(iOxygenMeasureCallback);
    }


    /**
     * 蓝牙连接回调
     */
    public void setConnectStationCallback(IConnectStationCallback callback) {
        this.mIConnectStationCallback = callback;
    }


    /**
     * 设置血氧监测结果回调
     */
    public void setOxygenMesureResultCallback(OxygenMeasureCallback oxygenMeasureCallback) {
        this.oxygenMeasureCallback = oxygenMeasureCallback;
    }


    @Override
    public void exit() {

        // The scanner is stopped only while it reports scanning, then released; a pending
        // WHAT_START_SCAN then finds it null in handleMsg and does nothing.
        if (mBlueScan != null) {
            if (mBlueScan.isScaningFlag) {
                mBlueScan.stopScanBluetoothDevices();
            }
            mBlueScan = null;
        }


        removeBluetoothStationListener(mIBlueStationListener);
        // The scanner is already null here, so this call only removes pending checks.
        stopAutoCheck();
        //断开连接

        if (oxygenProduct != null) {
            if (oxygenProduct.oxygenBytesAnalysisFatory != null) {
                oxygenProduct.oxygenBytesAnalysisFatory.resele();
            }
            oxygenProduct.exit();
            oxygenProduct = null;
        }
    }


    private void stopAutoCheck() {
        removeMessages(WHAT_AUTO_CHECK);

        //结束扫描
        if (mBlueScan != null) {
            mBlueScan.stopScanBluetoothDevices();
        }
    }


    /**
     * Null or empty means name matching; any other value restricts connecting to that exact
     * address.
     */
    private String mustConnectBlueAddress;

    private void stopScan() {
        if (mBlueScan != null) {
            mBlueScan.stopScanBluetoothDevices();
        }
    }


    public String getMustConnectBlueAddress() {
        return mustConnectBlueAddress;
    }

    /**
     * 设置要连接的设备的 mac地址
     */
    public boolean setMustConnectBlueAddress(String mustConnectBlueAddress) {

        this.mustConnectBlueAddress = mustConnectBlueAddress;

        return true;
    }

    /**
     * BluetoothAdapter.checkBluetoothAddress accepts only the uppercase colon-separated form, such
     * as "00:11:22:AA:BB:CC".
     */
    public static boolean checkBluetoothAddress(String bluetoothAddress) {

        return BluetoothAdapter.checkBluetoothAddress(bluetoothAddress);
    }


    /**
     * Returns false after exit, because the product is then null.
     */
    public boolean isConnected() {
        if (oxygenProduct != null) {
            return oxygenProduct.isConnect();
        }
        return false;
    }

    /**
     * Returns null after exit, because the product is then null.
     */
    public String getConnectAddrss() {
        if (oxygenProduct != null) {
            return oxygenProduct.getConnectBluetoothAddress();
        }
        return null;
    }

    private void disConnectDevice() {
        if (oxygenProduct != null) {
            oxygenProduct.disConnect(true);
        }
    }

    private void disConnectDevice(boolean isMustClose) {
        if (oxygenProduct != null) {
            oxygenProduct.disConnect(isMustClose);
        }
    }


    /**
     * The Bluetooth support and adapter-state queries below go to the BlueManager singleton, which
     * is shared by every caller.
     */
    public boolean isSupportBluetooth() {
        return BlueManager.getInstance().isSupportBluetooth();
    }

    public boolean isBluetoothOpen() {
        return BlueManager.getInstance().isBluetoothOpen();
    }

    public void addBluetoothStationListener(IBlueStationListener mIBlueStationListener) {
        BlueManager.getInstance().addBluetoothStationListener(mIBlueStationListener);
    }

    public void removeBluetoothStationListener(IBlueStationListener mIBlueStationListener) {
        BlueManager.getInstance().removeBluetoothStationListener(mIBlueStationListener);
    }


    public boolean isWorkFlag() {
        return isWorkFlag;
    }
}
