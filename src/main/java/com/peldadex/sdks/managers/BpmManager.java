/*
 * Finds, connects to and talks to a Bluetooth blood pressure monitor through a BlueScan scanner
 * and a BpmProduct connection. startWork starts a scan and a self-repeating 10-second check on
 * this handler's message queue. The check rescans whenever the product reports no connection. Scan
 * hits are matched by a bound address or by name fragments; a match ends the scan and connects.
 * BpmProduct's connection and measurement events are passed on to the caller's callbacks, and
 * command methods are forwarded to BpmProduct only while it exists.
 */
package com.peldadex.sdks.managers;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.peldadex.sdks.bases.BaseManager;
import com.peldadex.sdks.bases.BlueManager;
import com.peldadex.sdks.bases.BlueScan;
import com.peldadex.sdks.bean.bpm.BpmHistoryResult;
import com.peldadex.sdks.bean.bpm.BpmMesureResult;
import com.peldadex.sdks.enums.ProductStyle;
import com.peldadex.sdks.interfaces.IBlueStationListener;
import com.peldadex.sdks.interfaces.IConnectStationCallback;
import com.peldadex.sdks.interfaces.IScanCallback;
import com.peldadex.sdks.interfaces.bpm.BPMMeasureCallback;
import com.peldadex.sdks.models.products.bpm.BpmProduct;
import com.peldadex.sdks.utils.BaseHandle;
import com.peldadex.sdks.utils.LogUtils;

/** 
 *血压计 管理者 调用这个一句话就可以连接血压计
 */
public class BpmManager extends BaseHandle{
	private static final String TAG = "BpmManager";
	public BlueScan mBlueScan;//扫描
	/**
	 * Message codes handled in handleMsg; each delayed step is queued under one of these so it can
	 * be cancelled with removeMessages.
	 */
	private static final int WHAT_AUTO_CHECK = 2;// 自动检测
	private static final int WHAT_START_SCAN = 3;// 开始扫描
	private static final int WHAT_RESTART_SCAN = 1;// 重新扫描标示
	private BPMMeasureCallback mesuresCalBack;
	private BluetoothDevice device;
	private BpmProduct mBpmProduct;//转换成通用对象
	/**
	 * Set by startWork and cleared by stopWork, so a second startWork is ignored until stopWork
	 * runs.
	 */
	private boolean isWorkFlag;
	private IConnectStationCallback mIConnectStationCallback;
	/**
	 * When non-empty, only a device whose address equals this exactly is connected, and name
	 * matching is skipped entirely.
	 */
	private String mustConnectBlueAddress;//绑定即快速连接蓝牙地址
	/**
	 * Two-step history state: true means the next historyDome asks for user index 1; false means
	 * the next one clears history and reports completion.
	 */
	private boolean isQueryUser2_his = true;// 请求用户2 history
	/**
	 * Filled from a Biokit device name in onConnected; reset to empty by exit and stopWork.
	 */
	private String deviceSn= "";//默认sn为空

	public BpmManager(Context context) {
		super(context);
		// Creates the scanner and product and wires the listeners; nothing is scanned until
		// startWork is called.
		init(context);
	}

	public void setmIConnectStationCallback(IConnectStationCallback iConnectStationCallback) {
		this.mIConnectStationCallback = iConnectStationCallback;
	}

	@Override
	public void exit() {
		if (mBlueScan!=null) {
			if (mBlueScan.isScaningFlag) {
				mBlueScan.stopScanBluetoothDevices();
			}
			mBlueScan=null;
		}
		deviceSn = "";
		stopAutoCheck();
		mBpmProduct.exit();
		mBpmProduct = null;
	}

	public void setMustConnectBlueAddress(String addr){
		this.mustConnectBlueAddress = addr;
	}

	private void init(Context context) {
		mBlueScan = new BlueScan(context);
		// The product must exist before setListeners, which registers callbacks on it.
		mBpmProduct=new BpmProduct(context);
		setListeners();
	}

	private void setListeners() {
		mBpmProduct.setBlueConnectStationCallback(mConnectStationCallback);
		mBpmProduct.setBpmMeasureCallback(new BPMMeasureCallback() {//测量数据回调
			@Override
			public void measureResult(BpmMesureResult bpmMesureResult) {
				LogUtils.i(TAG,"血压计测量结果"+bpmMesureResult.toString());
				// A final result ends data reception before the caller is told.
				if (mBpmProduct!=null) mBpmProduct.stopReviceData();
				if (mesuresCalBack!=null) mesuresCalBack.measureResult(bpmMesureResult);
			}

			@Override
			public void historyResult(BpmHistoryResult bpmHistoryResult) {
				if (mesuresCalBack!=null) mesuresCalBack.historyResult(bpmHistoryResult);
				mBpmProduct.stopReviceData();
			}

			@Override
			public void historyInProgress() {
				if (mesuresCalBack!=null) mesuresCalBack.historyInProgress();
			}

			// 用户1的历史取完后再取用户2的历史, 两者都取完后清除历史
			@Override
			public void historyDome() {
				// Trace from the initial true: the first completion sets false and requests user
				// index 1. The second completion sets true, clears the device history and only
				// then reports historyDome to the caller, so the caller sees one completion per
				// two-user pass.
				if (isQueryUser2_his){
					isQueryUser2_his = false;
					mBpmProduct.get_history(1);
				}
				else {
					isQueryUser2_his = true;
					mBpmProduct.clear_history();

					if (mesuresCalBack!=null) mesuresCalBack.historyDome();
				}
			}
			
			@Override
			public void reviceStartMeasure() {
				if (mesuresCalBack!=null) mesuresCalBack.reviceStartMeasure();
			}
			
			@Override
			public void reviceStopMeasure() {
				if (mesuresCalBack!=null) mesuresCalBack.reviceStopMeasure();
			}
			
			@Override
			public void reviceOffDisplay() {
				if (mesuresCalBack!=null) mesuresCalBack.reviceOffDisplay();
			}
			
			@Override
			public void reviceShutdown() {
				if (mesuresCalBack!=null) mesuresCalBack.reviceShutdown();
			}
			
			@Override
			public void devicePower(int power) {
				if (mesuresCalBack!=null) mesuresCalBack.devicePower(power);
			}

			@Override
			public void unitKpa() {
				if (mesuresCalBack!=null) mesuresCalBack.unitKpa();
			}

			@Override
			public void unitMmhg() {
				if (mesuresCalBack!=null) mesuresCalBack.unitMmhg();
			}

			@Override
			public void onlyScreen() {
				if (mesuresCalBack!=null) mesuresCalBack.onlyScreen();
			}

			@Override
			public void onlyRecovery() {
				if (mesuresCalBack!=null) mesuresCalBack.onlyRecovery();
			}

			@Override
			public void dynamicSystolicPressure(int dynamicSystolicPressure) {
				LogUtils.i(TAG,"血压计 收缩压动态值 = "+dynamicSystolicPressure);
				if (mesuresCalBack!=null) mesuresCalBack.dynamicSystolicPressure(dynamicSystolicPressure);
			}

			@Override
			public void measureError(String contentHexStr, int error) {
				LogUtils.i(TAG,"血压计测量出错"+"  errorType = "+error);
				if (mBpmProduct!=null) mBpmProduct.stopReviceData();
				if (mesuresCalBack!=null) mesuresCalBack.measureError(contentHexStr, error);
			}

			@Override
			public void pleaseSendUpdateTime() {
				// The device's request for the time is answered directly with sys_time; the caller
				// is not involved.
				mBpmProduct.sys_time();
			}

			@Override
			public void isUpdateDeviceTime(boolean isUpdate) {
				if (mesuresCalBack!=null) mesuresCalBack.isUpdateDeviceTime(isUpdate);
			}

			@Override
			public void zhiLin(String splitOfString) {
				if (mesuresCalBack!=null) mesuresCalBack.zhiLin(splitOfString);
			}

			@Override
			public void noHistory() {
				// An empty history advances the same two-user state as a completed one. On the
				// second user the caller therefore gets historyDome followed by noHistory.
				historyDome();// 无历史: 同样取完（用户1 → 用户2，用户2 → 清除）
				if (mesuresCalBack!=null) mesuresCalBack.noHistory();
			}
		});
	}
	
	//是否需要去连接
	public boolean isWorkFlag() {
		return isWorkFlag;
	}

	//开始工作 扫描并自动连接蓝牙
	public void startWork(){
		if(isWorkFlag){
			LogUtils.i(TAG, "BpmBluetooth已经在工作了");
		}else{//自动连接机制开启
			isWorkFlag=true;
			//开始去扫描
						scanBlueDevices();
			//开始去自动扫描
			removeMessages(WHAT_AUTO_CHECK);
			// The next line also queues a WHAT_AUTO_CHECK for 10 s, so two may be pending. When
			// the first fires, handleMsg removes every pending message with that code and queues
			// one, so a single 10-second cycle remains.
			startAutoCheck(10*1000);//10秒后开始
			sendEmptyMessageDelayed(WHAT_AUTO_CHECK, 10*1000);
		}
	}
	
	//主动停止工作
	public void stopWork(){
		// Clears the serial, cancels the auto-check, scanning and any pending scan start, then
		// disconnects as a user action. The flag is reset last so startWork can run again.
		deviceSn = "";
		stopAutoCheck();//停止自动检测
		removeMessages(WHAT_START_SCAN);
		disConnectDevice(true);
		isWorkFlag = false;
	}

	//返回一个deviceSn
	public String getDeviceSn(){
		return deviceSn;
	}

	private BaseManager getProductManager() {
		return mBpmProduct;
	}

	/**
	 * Stops the current scan and starts a new one 1 s later. Removing a pending start first means
	 * calls within that second merge into one scan.
	 */
	private void scanBlueDevices() {
		if (mBlueScan!=null) {
			mBlueScan.stopScanBluetoothDevices();
			removeMessages(WHAT_START_SCAN);
			sendEmptyMessageDelayed(WHAT_START_SCAN,1000);
		}
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		if (msg.what==WHAT_RESTART_SCAN) {
			LogUtils.i(TAG,"---收到重新扫描的指令");
			scanBlueDevices();
		}else if (msg.what == WHAT_AUTO_CHECK) {
			// The check queues its own next run before doing any work, so it repeats every 10 s
			// until stopAutoCheck removes it.
			removeMessages(msg.what);
			sendEmptyMessageDelayed(msg.what,10*1000);
			autoCheck();
		}else if (msg.what == WHAT_START_SCAN) {
			//手机没有连接设备 马上扫描
			if(mBlueScan!=null){
				LogUtils.i(TAG, "---收到开始扫描的指令");
				mBlueScan.startScanBluetoothDevices(mScanCallback);
			}
		}
	}

	private void startAutoCheck(long time){
		removeMessages(WHAT_AUTO_CHECK);
		sendEmptyMessageDelayed(WHAT_AUTO_CHECK, time);
	}

	private void stopAutoCheck(){
		removeMessages(WHAT_AUTO_CHECK);
		if(mBlueScan!=null){
			mBlueScan.stopScanBluetoothDevices();//手动停止扫描
		}
	}
	
	//自动检测机制 未连接时重新扫描
	private void autoCheck(){
		LogUtils.i(TAG,"---自动检测机制正在运行--autoCheck（）");
		if(mBpmProduct==null){
			LogUtils.i(TAG, "自动检测 mBpmManager = null 此次 return");
			return;
		}else{
			// A connected device needs no scan; otherwise scanBlueDevices restarts scanning after
			// its 1 s delay.
			if(mBpmProduct.isConnect()){
				LogUtils.i(TAG, "自动检测 设备--已经连接 此次return");
				return;
			}else{
				//开始扫描
				if (mBlueScan!=null) {
					LogUtils.i(TAG, "自动检测 设备没有连接中 准备重新扫描");
					scanBlueDevices();
				}
			}
		}
	}
	
	private IScanCallback mScanCallback = new IScanCallback() {
		@Override
		public void scanOneDevice(BluetoothDevice rm_device, int rssi, byte[] scanRecord) {
			// Scan results are handed to this handler's queue, so recordScanDevice and the device
			// field are touched on the same thread as handleMsg.
			post(new Runnable() {
				@Override
				public void run() {
					recordScanDevice(rm_device);
				}
			});
		}

		@Override
		public void beforeScan() {
			LogUtils.i(TAG, "---beforeScan---");
			// Cleared before each scan so that overScan can tell whether this scan matched
			// anything.
			device=null;
		}

		@Override
		public void overScan() {
			LogUtils.i(TAG, "---扫描结束---");
			if(device==null){
				LogUtils.i(TAG, "---扫描结束 device = null 需要重新扫描");
			}
		}
	};
	
	//扫描到特定蓝牙后，函数开始连接
	private void recordScanDevice(BluetoothDevice rm_device) {
		String name = rm_device.getName();
		String addrss = rm_device.getAddress();
		// Devices with an empty name or address are ignored. The name is lowercased so matching
		// ignores case, e.g. "BIOKIT1234" matches "biokit". The bound address, by contrast, is
		// compared exactly.
		if(!TextUtils.isEmpty(name)&&!TextUtils.isEmpty(addrss)){
			name = name.toLowerCase();
			LogUtils.i(TAG, "扫描到的设备 name = "+name);
			if(!TextUtils.isEmpty(mustConnectBlueAddress)){
				//锁定了某个蓝牙设备 一定要指定蓝牙连接
				if(TextUtils.equals(mustConnectBlueAddress, addrss)){
					LogUtils.i(TAG,"绑定的地址 = "+mustConnectBlueAddress+"   找到了需要连接的蓝牙设备------Name = "+name+"---Addrss = "+addrss+"---准备连接---");
					device = rm_device;
					if (mBlueScan!=null) {
						// The scan is ended before connecting, so that a later result in the same
						// scan does not trigger a second connect.
						mBlueScan.exitScan();// 扫描也退出 去连接
					}
					connectBluetooth(rm_device);
				}
			}else {//所扫到的这个蓝牙需要特定的名字  .  他自己扫到名字后 也能直接自己连接

				// Any one of these fragments found anywhere in the lowercased name is enough to
				// connect; the first matching device wins.
				if(name.contains("eBlood-Pressure".toLowerCase())
						||name.contains("D360H".toLowerCase())
						||name.contains("ELS_BPM".toLowerCase())
						||name.contains("Belter_BT".toLowerCase())
						||name.contains("Biokit".toLowerCase())
						){
					LogUtils.i(TAG, " 名称匹配  找到了需要连接的蓝牙设备------Name = "+name+"---Addrss = "+addrss+"---准备连接---");
					device = rm_device;
					if (mBlueScan!=null) {
						mBlueScan.exitScan();// 扫描也退出 去连接
					}
					connectBluetooth(rm_device);
				}
			}

		} 
	}

	//连接蓝牙
	private void connectBluetooth(String addrss) {
		// Same as the device overload, but connects by an address string.
		if (mBpmProduct!=null) {
			mBpmProduct.connectDevice(addrss);
		}
	}

	//连接蓝牙
	private void connectBluetooth(BluetoothDevice rm_device) {
		if (mBpmProduct!=null) {
			mBpmProduct.connectDevice(rm_device);
		}
	}
	
	//断开已经连接的设备.
	private void disConnectDevice(boolean isUser) {
		// isUser is passed through to the product; stopWork passes true.
		if (mBpmProduct!=null) {
			mBpmProduct.disConnect(isUser);
		}
	}
	//主动断开已经连接的设备.
	private void disConnectDevice() {
		if (mBpmProduct!=null) {
			mBpmProduct.disConnect(true);
		}
	}
	
	//停止扫描
	private void stopScan() {
		if (mBlueScan!=null) {
			mBlueScan.stopScanBluetoothDevices();
		}
	}

	//连接状态回调
	private IConnectStationCallback mConnectStationCallback = new IConnectStationCallback() {
		@Override
		public void onDisConnected(ProductStyle productStyle) {
			LogUtils.i(TAG, "-------------连接断开");
			if (mIConnectStationCallback!=null) {
				mIConnectStationCallback.onDisConnected(productStyle);
			}
		}

		//已经连接的回调
		@Override
		public void onConnected(ProductStyle productStyle,BluetoothDevice device) {
			// A null device is dropped without notifying the caller or stopping the scan.
			if(device==null){
				return;
			}
			String name = device.getName();
			LogUtils.i(TAG, "--连接成功--onConnected--device.name = "+name+"---device.address = "+device.getAddress());
			mBpmProduct.setConnectName(device.getName());
			if (mIConnectStationCallback!=null) {
				mIConnectStationCallback.onConnected(productStyle,device);
			}
			//连接成功,停止扫描
			stopScan();

			//Biokit 设备名称前8位之后的部分作为序列号
			if (name.length()>=8 && name.substring(0,8).toLowerCase().contains("Biokit".toLowerCase())) {
				deviceSn = name.substring(8,name.length());
			}
		}

		@Override
		public void onConnecting(ProductStyle productStyle,BluetoothDevice bluetoothDevice) {
			if (mIConnectStationCallback!=null) {
				mIConnectStationCallback.onConnecting(productStyle,bluetoothDevice);
			}
		}

	};

	//测量数据的回调
	public void setMesuresCalBack(BPMMeasureCallback mesuresCalBack) {
		this.mesuresCalBack = mesuresCalBack;
	}

    //已经连接到设备
	public boolean isConnected(){
		// Reports false once exit has released the product.
		if (mBpmProduct!=null) {
			return mBpmProduct.isConnect();
		}
		return false;
	}

	public String getConnectAddrss(){
		if (mBpmProduct!=null) {
			// Returns null once exit has released the product.
			return mBpmProduct.getConnectBluetoothAddress();
		}
		return null;
	}

	//判断手机的蓝牙适配器是否支持 面向ble
	public boolean isSupportBluetooth(){
		// These Bluetooth state helpers go to the shared BlueManager singleton, not to this
		// manager's scanner or product.
		return BlueManager.getInstance().isSupportBluetooth();
	}

	//判断手机的蓝牙是否打开
	public boolean isBluetoothOpen(){
		return BlueManager.getInstance().isBluetoothOpen();
	}

	//注册蓝牙监听
	public void addBluetoothStationListener(IBlueStationListener listener){
		BlueManager.getInstance().addBluetoothStationListener(listener);
	}

	//取消蓝牙监听
	public void removeBluetoothStationListener(IBlueStationListener listener){
		BlueManager.getInstance().removeBluetoothStationListener(listener);
	}

	/**
	 * Raw bytes are sent unchanged to the product; replies come back through the zhiLin callback.
	 */
	public void sendZhiLin(byte[] bytes) {
		if (mBpmProduct!=null) {
			mBpmProduct.sendZhiLin(bytes);
		}
	}
	/*******************************************************************************************************
	 * ************************************请求协议接口 begin ************************************************
	 * *******************************************************************************************************
	 */
	
	/** 发送切换单位 kpa/mmhg */
	public void sendSwitUnitCmd(int type){
		if (mBpmProduct!=null) {
			mBpmProduct.sendSwitUnitCmd(type);
		}
	}
	
	/** 通知同步系统时间 */
	public void sys_time(){
		if (mBpmProduct!=null) {
			mBpmProduct.sys_time();
		}
	}
	
	/** 发送获取历史测试结果命令 */
	public void get_history(){
		if (mBpmProduct!=null) {
			// A request always starts at user index 0. User index 1 and the final clear follow
			// automatically through historyDome.
			mBpmProduct.get_history(0);
		}
	}
	
	/** 发送关闭显示 */
	public void offDisplay(){
		if (mBpmProduct!=null) {
			mBpmProduct.offDisplay();
		}
	}
	
	/** 关机请求 */
	public void shutdown(){
		if (mBpmProduct!=null) {
			mBpmProduct.shutdown();
		}
	}

	public void onlyScreen() {
		if (mBpmProduct!=null) {
			mBpmProduct.onlyScreen();
		}
	}

	public void onlyRecovery() {
		if (mBpmProduct!=null) {
			mBpmProduct.onlyRecovery();
		}
	}

	/** 发送获取设备电量命令 */
	public void sendToGetDevicePower(){
		if (mBpmProduct!=null) {
			mBpmProduct.sendToGetDevicePower();
		}
	}

	/** 发送开始测量命令 */
	public void sendToStartMeasure() {
		// Progress comes back through reviceStartMeasure and dynamicSystolicPressure. The run ends
		// with measureResult or measureError, both of which stop data reception.
		if (mBpmProduct!=null) {
			mBpmProduct.sendToStartMeasure();
		}
	}
	
	/** 发送停止测量命令 */
	public void sendToStopMeasure() {
		if (mBpmProduct!=null) {
			mBpmProduct.sendToStopMeasure();
		}
	}
	/*******************************************************************************************************
	 * ************************************请求协议接口 end ************************************************
	 * *******************************************************************************************************
	 */

}
