/*
 * Runs a Bluetooth thermometer session: startWork raises the work flag, schedules a scan one
 * second later through handler messages and starts a ten-second self-repeating check that rescans
 * whenever the product is not connected. Scan hits are posted back onto this handler, filtered by
 * a bound MAC address or by name substrings, and the first match stops scanning and connects
 * through TemProduct. Connection events record the device name, address and serial, then reach the
 * client callback; measurement results and errors first send an ACK frame to the device, then
 * reach the client listener. Commands are byte frames from the factory sent through TemProduct,
 * and exit releases the scanner, the state listener and the product.
 */
package com.peldadex.sdks.managers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.peldadex.sdks.bases.BlueManager;
import com.peldadex.sdks.bases.BlueScan;
import com.peldadex.sdks.bean.tem.TemMesureResult;
import com.peldadex.sdks.enums.ProductStyle;
import com.peldadex.sdks.interfaces.IBlueStationListener;
import com.peldadex.sdks.interfaces.IConnectStationCallback;
import com.peldadex.sdks.interfaces.IScanCallback;
import com.peldadex.sdks.interfaces.tem.ITemMesureResult;
import com.peldadex.sdks.models.products.tem.TemBytesMakeFatory;
import com.peldadex.sdks.models.products.tem.TemProduct;
import com.peldadex.sdks.utils.BaseHandle;
import com.peldadex.sdks.utils.LogUtils;

/**
 * 温度枪，体温仪  业务类
 *
 */
public class TemManager extends BaseHandle {
    private static final String TAG = "TemManager";
    /**
     * WHAT_AUTO_CHECK and WHAT_START_SCAN are always removed with removeMessages just before being
     * sent, so at most one of each waits in the queue at a time.
     */
    private static final int WHAT_RESTART_SCAN = 1;
    private static final int WHAT_AUTO_CHECK = 2;
    private static final int WHAT_START_SCAN = 3;
    private BlueScan mBlueScan;
    private TemProduct mTemProduct;
    /**
     * Stops startWork from starting twice, and makes a Bluetooth-on event restart the auto check
     * only while working.
     */
    private boolean isWorkFlag;// 是否开始了工作
    private TemBytesMakeFatory temBytesMakeFatory = new TemBytesMakeFatory();
    String connectName;
    /**
     * Starts empty and is reset by stopWork and exit; it is filled only in onConnected, when the
     * connected name has the expected eight-character prefix.
     */
    private String deviceSn = "";
    /**
     * 搜索到的最新的蓝牙设备
     */
    private BluetoothDevice device;
    /**
     * 开始搜索蓝牙设备回调的接口
     */
    private IScanCallback mScanCallback = new IScanCallback() {

        @Override
        public void beforeScan() {
            LogUtils.i(TAG, "---beforeScan---");
            // Cleared at the start of each scan round, so overScan can tell whether this round
            // matched a device.
            device = null;
        }

        @Override
        public void scanOneDevice(BluetoothDevice device, int rssi,
                                  byte[] scanRecord) {
            // Queues the device on this handler, so recordScanDevice runs in order with handleMsg
            // instead of on the scanner's callback thread.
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
            // Only logs here; no rescan is scheduled, and the periodic auto check is what tries
            // again later.
            if (TemManager.this.device == null) {
                LogUtils.i(TAG, "---扫描结束 device = null 需要重新扫描");
            }
        }
    };
    /**
     * 要求返回结果的接口，自己处理
     */
    private ITemMesureResult mTemMesureResult;// 测量测量结果的接口

    /**
     * Wraps the client's listener: for a result, an office result or an error it sends an ACK to
     * the device first, then forwards; the other events are forwarded with no ACK.
     */
    private final ITemMesureResult mITemMesureResult = new ITemMesureResult() {

        @Override
        public void mesureResult(TemMesureResult result) {
            if (mTemProduct != null) {
                // The ACK is sent even when no client listener is set, so the device gets its
                // acknowledgement either way.
                mTemProduct.sendMsg(temBytesMakeFatory.getReceiveSuccessAck(), "测量结果回ACK");
            }
            if (mTemMesureResult != null) {
                mTemMesureResult.mesureResult(result);
            }
        }

        @Override
        public void mesureOfficeResult(TemMesureResult result) {
            if (mTemProduct != null) {
                mTemProduct.sendMsg(temBytesMakeFatory.getReceiveSuccessAck(), "测量结果回ACK");
            }
            if (mTemMesureResult != null) {
                mTemMesureResult.mesureOfficeResult(result);
            }
        }

        @Override
        public void error(int code, String des) {
            if (mTemProduct != null) {
                // Errors are answered with the same receive-success ACK frame used for results.
                mTemProduct.sendMsg(temBytesMakeFatory.getReceiveSuccessAck(), "测量错误回ACK");
            }
            if (mTemMesureResult != null) {
                mTemMesureResult.error(code, des);
            }
        }

        @Override
        public void onDevicePoweroff() {
            if (mTemMesureResult != null) {
                mTemMesureResult.onDevicePoweroff();
            }
        }

        @Override
        public void setUnitSuccess() {
            if (mTemMesureResult != null) {
                mTemMesureResult.setUnitSuccess();
            }
        }

        @Override
        public void getHisDataFinish() {
            if (mTemMesureResult != null) {
                mTemMesureResult.getHisDataFinish();
            }
        }

        @Override
        public void getVersion(int versionCode) {
            if (mTemMesureResult != null) {
                mTemMesureResult.getVersion(versionCode);
            }
        }

        @Override
        public void setTemperatureModeSuccess() {
            if (mTemMesureResult != null) {
                mTemMesureResult.setTemperatureModeSuccess();
            }
        }
    };
    /**
     * 连接设备的回调 接口
     */
    private IConnectStationCallback mConnectStationCallback = new IConnectStationCallback() {
        @Override
        public void onConnected(ProductStyle style, BluetoothDevice device) {
            if (device != null) {
                String name = device.getName();
                String address = device.getAddress();
                LogUtils.i(TAG, "--连接成功--onConnected--device.name = " + name + "---device.address = " + address);
                if (mBlueScan != null) {
                    // Scanning is ended once linked; stopScan below also calls
                    // stopScanBluetoothDevices, so both ways of stopping are applied.
                    mBlueScan.exitScan();
                }
                connectName = name;
                mTemProduct.setConnectName(name);
                mTemProduct.setConnectAddress(address);
                if (mIConnectStationCallback != null) {
                    // The forwarded style is always TEM, whatever style the product passed in.
                    mIConnectStationCallback.onConnected(ProductStyle.TEM, device);
                }
                stopScan();
                // Serial from the name: for a twelve-character name whose first eight characters
                // match the prefix, ignoring case, deviceSn becomes the last four characters;
                // shorter names leave deviceSn unchanged.
                if (name.length() >= 8) {
                    String name_1 = name.substring(0, 8);
                    if (name_1.toLowerCase().contains("Biokit20".toLowerCase())) {
                        deviceSn = name.substring(8, name.length());
                    }
                }
            }
        }

        @Override
        public void onConnecting(ProductStyle style, BluetoothDevice device) {
            if (mIConnectStationCallback != null) {
                mIConnectStationCallback.onConnecting(ProductStyle.SCALE, device);
            }
        }

        @Override
        public void onDisConnected(ProductStyle style) {
            LogUtils.i(TAG, "-------------连接断开");
            if (mIConnectStationCallback != null) {
                mIConnectStationCallback.onDisConnected(ProductStyle.SCALE);
            }
        }
    };
    private IConnectStationCallback mIConnectStationCallback;// 连接设备的回调接口

    private IBlueStationListener mIBlueStationListener = new IBlueStationListener() {

        @Override
        public void STATE_TURNING_ON() {
        }

        @Override
        public void STATE_TURNING_OFF() {
        }

        @Override
        public void STATE_ON() {
            // When Bluetooth comes back on during work, an auto check runs at once (delay 0), and
            // that check then reschedules itself every ten seconds.
            if (isWorkFlag) {
                removeMessages(WHAT_AUTO_CHECK);
                sendEmptyMessageDelayed(WHAT_AUTO_CHECK, 0l);
            }
        }

        @Override
        public void STATE_OFF() {
        }
    };

    /**
     * 必须连接的蓝牙地址，默认是null，不需要指定连接的蓝牙地址----如果需要设置这个连接的蓝牙的地址就连接否则什么时候连接上了处于连接上了就可以了(这里的绑定地址就是mac地址，不是名称)
     */
    private String mustConnectBlueAddress;

    //--------------------------------构造方法----------------------------------
    public TemManager(Context context) {
        super(context);
        // init builds the scanner and the product and wires their callbacks before the Bluetooth
        // state listener is registered, so a later STATE_ON finds both set.
        init(context);
        addBluetoothStationListener(mIBlueStationListener);
    }

    //--------------------------------基本功能方法----------------------------------

    /**
     * 开始工作
     */
    public void startWork() {
        if (isWorkFlag) {
            LogUtils.i(TAG, "TemManager已经在工作了");
        } else {
            isWorkFlag = true;

            //开启连接
            scanBlueDevices();

            //开启自动检测机制
            removeMessages(WHAT_AUTO_CHECK);
            // The first auto check comes ten seconds after start, while the first scan starts
            // after one second through scanBlueDevices.
            sendEmptyMessageDelayed(WHAT_AUTO_CHECK, 10 * 1000);
        }
    }

    /**
     * 停止工作
     */
    public void stopWork() {

        //清理deviceSn
        deviceSn = "";

        //关闭自动检测的机制
        stopAutoCheck();
        // A pending scan start is cancelled too, so a scan does not begin after stopping; the work
        // flag is cleared last, and startWork can run again afterwards.
        removeMessages(WHAT_START_SCAN);

        //断开所有设备连接
        disConnectDevice(true);

        //设置工作标志
        isWorkFlag = false;
    }

    /**
     * 获取设备的SN
     *
     * @return
     */
    public String getDeviceSn() {
        return deviceSn;
    }

    /**
     * 处理消息
     */
    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        if (msg.what == WHAT_RESTART_SCAN) {
            LogUtils.i(TAG, "---收到重新扫描的指令");
            scanBlueDevices();
        } else if (msg.what == WHAT_AUTO_CHECK) {
            //重新连接
            removeMessages(WHAT_AUTO_CHECK);
            // The next check is scheduled before autoCheck runs, so the ten-second cycle keeps
            // going even when autoCheck returns early.
            sendEmptyMessageDelayed(WHAT_AUTO_CHECK, 10 * 1000);
            autoCheck();

        } else if (msg.what == WHAT_START_SCAN) {
            if (mBlueScan != null) {
                LogUtils.i(TAG, "---收到开始扫描的指令");
                // Runs one second after scanBlueDevices; after exit mBlueScan is null, so a
                // message still pending at that point does nothing.
                mBlueScan.startScanBluetoothDevices(mScanCallback);
            }
        }
    }

    /**
     * 扫描蓝牙设备
     */
    private void scanBlueDevices() {
        // Stops any running scan, then starts a new one one second later; several calls within
        // that second collapse into one scan, because the pending message is removed first.
        if (mBlueScan != null) {
            mBlueScan.stopScanBluetoothDevices();
        }
        removeMessages(WHAT_START_SCAN);
        sendEmptyMessageDelayed(WHAT_START_SCAN, 1000);
    }

    private void recordScanDevice(BluetoothDevice device) {
        String name = device.getName();
        String address = device.getAddress();
        // Devices that report no name or no address are skipped; the name is lowercased only for
        // the substring matching below.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(address)) {
            return;
        }
        name = name.toLowerCase();

        // A bound address takes precedence: when it is set, only an exact, case-sensitive equal
        // address connects, and name matching is not used at all.
        if (!TextUtils.isEmpty(mustConnectBlueAddress)) {
            if (TextUtils.equals(mustConnectBlueAddress, address)) {
                LogUtils.i(TAG, "绑定的地址 = " + mustConnectBlueAddress + "   找到了需要连接的蓝牙设备------Name = " + name + "---Addrss = " + address + "---准备连接---");
                this.device = device;
                if (mBlueScan != null) {
                    mBlueScan.exitScan();
                }
                connectBluetooth(device);
            }
        } else {
            // Otherwise any listed substring found anywhere in the lowercased name selects the
            // device; scanning is exited before the connect starts.
            if (name.contains("e-Belter_TP".toLowerCase()) ||
                    name.contains("Belter_TP".toLowerCase()) ||
                    (name.contains("e-Thermometer".toLowerCase()) ||
                            (name.contains("Biokit20".toLowerCase())))) {
                this.device = device;
                LogUtils.i(TAG, " 名称匹配  找到了需要连接的蓝牙设备------Name = "
                        + name + "---Addrss = " + address + "---准备连接---");
                if (mBlueScan != null) {
                    mBlueScan.exitScan();
                }
                connectBluetooth(device);
            }
        }
    }

    /**
     * Does nothing once exit has released the product.
     */
    private void connectBluetooth(BluetoothDevice device) {
        if (mTemProduct != null) {
            mTemProduct.connectDevice(device);
        }
    }

    private void connectBluetooth(String address) {
        if (mTemProduct != null) {
            mTemProduct.connectDevice(address);
        }
    }

    /**
     * 自动检测---设备断开连接后自动连接
     */
    private void autoCheck() {
        LogUtils.i(TAG, "自动检测 机制正在运行--autoCheck（）");
        // Skips the rescan when the product was released or is already connected; only a
        // disconnected product triggers scanBlueDevices.
        if (mTemProduct == null) {
            LogUtils.i(TAG, "自动检测 mScaleProduct = null 此次 return");
            return;
        }
        if (mTemProduct.isConnect()) {
            LogUtils.i(TAG, "自动检测 设备--已经连接 此次return");
            return;
        }
        LogUtils.i(TAG, "自动检测 设备没有连接中 准备重新扫描连接");
        scanBlueDevices();
    }


    //--------------------------------基本功能方法----------------------------------

    //--------------------------------代码优化方法----------------------------------

    private void init(Context context) {
        mBlueScan = new BlueScan(context);
        mTemProduct = new TemProduct(context, 300L);
        setListeners();
    }

    private void setListeners() {
        // The product reports to the internal wrappers rather than to the client, so the ACK and
        // the TEM style are applied here before the client is called.
        mTemProduct.setBlueConnectStationCallback(mConnectStationCallback);
        mTemProduct.setITemResultCallback(mITemMesureResult);
    }

    //--------------------------------代码优化方法----------------------------------
    //--------------------------------公开方法----------------------------------
    public void setConnectStationCallback(IConnectStationCallback mIConnectStationCallback) {
        this.mIConnectStationCallback = mIConnectStationCallback;
    }

    /**
     * 设置测量数据结果回调接口，TemMesureResult 会回调测量结果，上传下载结果等一系列回调
     *
     * @param mTemMesureResult
     */
    public void setTemMesureResult(ITemMesureResult mTemMesureResult) {
        this.mTemMesureResult = mTemMesureResult;
    }

    /**
     * 不会再被使用的时候调用，释放资源
     */
    @Override
    public void exit() {
        if (mBlueScan != null) {
            // Stops the scan only if it is running, then drops the scanner; pending scan messages
            // and later auto checks find it null and skip it.
            if (mBlueScan.isScaningFlag) {
                mBlueScan.stopScanBluetoothDevices();
            }
            mBlueScan = null;
        }
        removeBluetoothStationListener(mIBlueStationListener);
        stopAutoCheck();
        deviceSn = "";
        if (mTemProduct != null) {
            // The product is exited and dropped, so isConnected then returns false,
            // getConnectAddrss returns null and commands are ignored.
            mTemProduct.exit();
            mTemProduct = null;
        }
    }

    private void stopAutoCheck() {
        removeMessages(WHAT_AUTO_CHECK);
        if (mBlueScan != null) {
            mBlueScan.stopScanBluetoothDevices();
        }
    }

    private void stopScan() {
        if (mBlueScan != null) {
            mBlueScan.stopScanBluetoothDevices();
        }
    }

    /**
     * 获取绑定设备的MAC地址
     *
     * @return
     */
    public String getMustConnectBlueAddress() {
        return mustConnectBlueAddress;
    }

    /**
     * 设置绑定设备的mac地址
     *
     * @param mustConnectBlueAddress
     */
    public boolean setMustConnectBlueAddress(String mustConnectBlueAddress) {
        // Stores the value without checking it and always returns true; checkBluetoothAddress is
        // available to validate it first. It is read at the next scan hit and does not drop a
        // current link.
        this.mustConnectBlueAddress = mustConnectBlueAddress;
        return true;
    }

    /**
     * 检查蓝牙地址是否合法
     *
     * @param address
     * @return
     */
    public static boolean checkBluetoothAddress(String address) {
        // Android accepts only the uppercase colon-separated form, such as 00:11:22:AA:BB:CC, so a
        // lowercase address fails this check.
        return BluetoothAdapter.checkBluetoothAddress(address);
    }

    /**
     * 判断设备【体温仪】连接状态
     *
     * @return true  已连接
     */
    public boolean isConnected() {
        if (mTemProduct != null)
            return mTemProduct.isConnect();
        return false;
    }

    /**
     * 获取连接的设备的蓝牙地址 没有连接返回为null
     *
     * @return
     */
    public String getConnectAddrss() {
        if (mTemProduct != null)
            return mTemProduct.getConnectBluetoothAddress();
        return null;
    }

    /** 断开与蓝牙设备的链接 且不重新连接此设备 */
    private void disConnectDevice() {
        if (mTemProduct != null) {
            mTemProduct.disConnect(true);
        }
    }

    /** 断开与蓝牙设备的链接 true：不重新连接此设备; false:可以重新连接此设备 */
    private void disConnectDevice(boolean isNotReconnect) {
        if (mTemProduct != null) {
            mTemProduct.disConnect(isNotReconnect);
        }
    }

    /**
     * 判断是否支持蓝牙
     *
     * @return true 支持
     */
    public boolean isSupportBluetooth() {
        // The support check, the open check and the listeners go through the shared BlueManager
        // singleton; exit unregisters this manager's own listener from it.
        return BlueManager.getInstance().isSupportBluetooth();
    }

    /**
     * 判断蓝牙是否开启了
     *
     * @return true 开启
     */
    public boolean isBluetoothOpen() {
        return BlueManager.getInstance().isBluetoothOpen();
    }

    /**
     * 设置蓝牙状态监听
     *
     * @param mBlueStationListener
     */
    public void addBluetoothStationListener(IBlueStationListener mBlueStationListener) {
        BlueManager.getInstance().addBluetoothStationListener(mBlueStationListener);
    }

    /**
     * 取消一些列蓝牙监听
     */
    public void removeBluetoothStationListener(IBlueStationListener mBlueStationListener) {
        BlueManager.getInstance().removeBluetoothStationListener(mBlueStationListener);
    }

    /**
     * 是否开启了工作
     *
     * @return true 工作中
     */
    public boolean isWorkFlag() {
        return isWorkFlag;
    }
    //******************************设置温度单位相关
    //******************************设置温度单位相关

    /**
     * MAKE A℃
     */
    public void setUnitC() {
        // Sent whenever the product exists, without checking isConnected; what happens on a
        // disconnected link is left to TemProduct.
        if (mTemProduct != null)
            mTemProduct.sendMsg(temBytesMakeFatory.setUnitC(), "设置温度单位°C");
    }

    /**
     * MAKE A ℉
     */
    public void setUnitF() {
        if (mTemProduct != null)
            mTemProduct.sendMsg(temBytesMakeFatory.setUnitF(), "设置温度单位°F");
    }
    //******************************测量模式 ：0耳温模式，1额温模式，2物温模式，3室温模式
    //******************************测量模式 ：0耳温模式，1额温模式，2物温模式，3室温模式

    /**
     * 设置测量模式：0耳温模式，1额温模式，2物温模式，3室温模式
     */
    public void setTemperatureMode(int mode) {
        // Modes outside 0 to 3 fall through the switch and send nothing.
        switch (mode) {
            case 0:
                if (mTemProduct != null)
                    mTemProduct.sendMsg(temBytesMakeFatory.setEarMould(), "设置耳温模式");
                break;
            case 1:
                if (mTemProduct != null)
                    mTemProduct.sendMsg(temBytesMakeFatory.setForeheadMould(), "设置额温模式");
                break;
            case 2:
                if (mTemProduct != null)
                    mTemProduct.sendMsg(temBytesMakeFatory.setObjMould(), "设置物温模式");
                break;
            case 3:
                if (mTemProduct != null)
                    mTemProduct.sendMsg(temBytesMakeFatory.setIndoorMould(), "设置室温模式");
                break;
        }
    }
    //******************************测量模式 ：0耳温模式，1额温模式，2物温模式，3室温模式
    //******************************测量模式 ：0耳温模式，1额温模式，2物温模式，3室温模式

    //******************************获取所有的历史数据
    //******************************获取所有的历史数据

    /**
     * 请求所有历史数据
     */
    public void getAllHistoryData() {
        // Sent as a single request frame; like the other commands here, nothing is sent after
        // exit.
        if (mTemProduct != null)
            mTemProduct.sendMsg(temBytesMakeFatory.getAllHistoryData(), "请求所有历史数据");
    }
    //******************************获取最新的历史数据
    //******************************获取最新的历史数据

    /**
     * 请求最新（未上传）的历史数据
     */
    public void getNewestHistoryData() {
        if (mTemProduct != null)
            mTemProduct.sendMsg(temBytesMakeFatory.getNewestHistoryData(), "请求最新（未上传）历史数据");
    }

    /**
     * 测温
     */
    public void RequestTemperatureMeasurement() {
        // Asks the device to take a measurement; the reading arrives through mesureResult, which
        // sends the ACK before the client sees it.
        if (mTemProduct != null)
            mTemProduct.sendMsg(temBytesMakeFatory.RequestTemperatureMeasurement(), "请求测温");
    }
    //--------------------------------公开方法----------------------------------

}
