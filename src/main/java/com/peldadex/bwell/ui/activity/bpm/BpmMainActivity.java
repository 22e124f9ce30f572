/*
 * Runs the blood pressure screen. It talks to a bound blood pressure monitor through BpmManager,
 * shows live and final readings, saves each result and each device history record locally, and
 * draws trend charts from server data. setListener wires the DatasBiz and BpmManager callbacks and
 * posts START_WORK so that startWork runs 1500 ms later. initData loads the current user and calls
 * displayBpmData. Its bpm callback runs disBpmData, which fills the header and then calls
 * getTodayData; that call fetches records for a date window and passes them to disCharView. The
 * delete broadcast and EventBus cmd 9 both call displayBpmData again.
 */
package com.peldadex.bwell.ui.activity.bpm;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldadex.bwell.R;
import com.peldadex.bwell.domain.http.BpmHisListData1;
import com.peldadex.bwell.model.biz.DatasBiz;
import com.peldadex.bwell.model.dao.measuredata.bpm.BpmHisMeasureRecord;
import com.peldadex.bwell.model.dao.measuredata.bpm.BpmUploadHistoryRecord;
import com.peldadex.bwell.model.dao.measuredata.bpm.BpmUploadMeasureRecord;
import com.peldadex.bwell.model.dao.measuredata.oxygen.OxygenHisMeasureRecord_new;
import com.peldadex.bwell.model.dao.measuredata.scale.ScaleHisMeasureRecord;
import com.peldadex.bwell.model.dao.measuredata.tem.TemHisMeasureRecord;
import com.peldadex.bwell.model.dao.user.UserDao;
import com.peldadex.bwell.model.dao.user.Userinfos;
import com.peldadex.bwell.model.eventbus.CommonEventBus;
import com.peldadex.bwell.model.log.WriteLog;
import com.peldadex.bwell.model.okgo.HttpResponse;
import com.peldadex.bwell.model.okgo.HttpResult;
import com.peldadex.bwell.model.okgo.NetUtils;
import com.peldadex.bwell.ui.activity.base.BaseActivity;
import com.peldadex.bwell.ui.view.ChartView;
import com.peldadex.bwell.ui.view.dialog.TipDialog3;
import com.peldadex.bwell.utils.ClickUtils;
import com.peldadex.bwell.utils.HealthConnectManager;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.bwell.utils.SpUtil;
import com.peldadex.bwell.utils.StringUtils;
import com.peldadex.bwell.utils.TimeUtils;
import com.peldadex.bwell.utils.ToastUtil;
import com.peldadex.bwell.utils.ViewUtils;
import com.peldadex.sdks.bean.bpm.BpmHistoryResult;
import com.peldadex.sdks.bean.bpm.BpmMesureResult;
import com.peldadex.sdks.enums.ProductStyle;
import com.peldadex.sdks.interfaces.IBlueStationListener;
import com.peldadex.sdks.interfaces.IConnectStationCallback;
import com.peldadex.sdks.interfaces.bpm.BPMMeasureCallback;
import com.peldadex.sdks.managers.BpmManager;
import com.peldadex.sdks.utils.LogUtils;
import com.scwang.smart.refresh.header.BezierRadarHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles only the back image click itself. Device, data and broadcast events arrive through
 * anonymous callbacks, which share the fields below and the main-thread handler.
 */
public class BpmMainActivity extends BaseActivity implements View.OnClickListener {



    private SmartRefreshLayout refreshLayout;
    private ImageView top_iv;
    private TextView top_tv1;
    private TextView top_tv2;

    private TextView title1_tv;//连接状态 血压水平
    private TextView title2_tv;//血压 --/--
    private TextView title2_unit_tv;//单位

    private TextView title3_tv;//最新一条测量脉搏

    private TextView text_bp_unit;//右上角单位

    private TextView today_tv;//今天/最新测量

    /**
     * Receives both the systolic and the diastolic maps in disCharView. chartview_maibo receives
     * only the pulse map, and both charts use the same Y axis list.
     */
    private ChartView chartview_ss_sz;//收缩  舒张
    private ChartView chartview_maibo;//脉搏
    /**
     * Created in setListener. onDestroy calls exit on it and sets it to null, so pending handler
     * messages must be removed before that.
     */
    private BpmManager mBpmManager;

    /**
     * Wait dialog shown while the device sends its stored history, and null when none is showing.
     * historyInProgress creates it only when it is null. The CANCEL_DIALOG message and
     * onDisConnected each cancel it and reset it to null.
     */
    private TipDialog3 tipDialog3_history;

    /**
     * Message codes for mHandler, told apart by msg.what.
     */
    private final static int GET_HISTORY = 1;
    private final static int CANCEL_DIALOG = 2;//关闭历史记录对话框
    private final static int START_WORK = 3;//启动血压计

    /**
     * Delay in milliseconds. It is used for the first START_WORK and for the GET_HISTORY message
     * posted after each measurement result or error.
     */
    private final static int GET_HISTORY_TIME = 1500;

    /**
     * True from historyInProgress until historyDome. If the device disconnects while it is true,
     * the transfer counts as failed and a failure dialog appears.
     */
    private boolean isGetIctHistory = false;
    /**
     * Time string of the latest record, set by disBpmData and used by getTodayData to choose its
     * date window. When a later query returns no record it is left as it was, not cleared.
     */
    private String measure_time;
    /**
     * Loaded in initData from UserDao. Its user_id keys the server query, and its host_id and
     * user_id fill every saved record.
     */
    private Userinfos userinfos;

    private DatasBiz mDatasBiz;
    private HealthConnectManager healthConnectManager;

    /**
     * Pulse unit text, read once in initData and appended to every pulse value shown.
     */
    private String maibo_unitStr;

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_bpm_main;
    }

    @Override
    protected void FV() {
        // Pairs with unregister in onDestroy. Without that call the bus would keep delivering
        // onEventMainThread to a destroyed activity.
        EventBus.getDefault().register(this);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        top_iv = (ImageView) findViewById(R.id.top_iv);
        top_tv1 = (TextView) findViewById(R.id.top_tv1);
        top_tv2 = (TextView) findViewById(R.id.top_tv2);
        title1_tv = (TextView) findViewById(R.id.title1_tv);
        title2_tv = (TextView) findViewById(R.id.title2_tv);
        title2_unit_tv = (TextView) findViewById(R.id.title2_unit_tv);
        title3_tv = (TextView) findViewById(R.id.title3_tv);
        today_tv = (TextView) findViewById(R.id.today_tv);
        text_bp_unit = (TextView) findViewById(R.id.text_bp_unit);

        chartview_ss_sz = (ChartView) findViewById(R.id.chartview_ss_sz);
        chartview_maibo = (ChartView) findViewById(R.id.chartview_maibo);

        // getTodayData ends the refresh animation in its result callback with finishRefresh.
        refreshLayout.setRefreshHeader(new BezierRadarHeader(this));
        top_tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Used only in measureResult, to copy a new reading out when the user is the host and the
        // manager's open flag is set.
        healthConnectManager=new HealthConnectManager(this);
    }

    @Override
    protected void setListener() {
        top_iv.setOnClickListener(this);

        mDatasBiz = new DatasBiz();
        // Only the bpm branch does any work. The other device types are ignored on this screen.
        mDatasBiz.setDataCallBack(new DatasBiz.dataCallBack() {
            @Override
            public void sysDataFinish() {
                WriteLog.i(TAG, "------sysDataFinish--同步数据完成-----");
            }

            @Override
            public void gbs_tem(TemHisMeasureRecord last1Record, TemHisMeasureRecord last2Record, int tem_unit) {

            }

            @Override
            public void oxygen(OxygenHisMeasureRecord_new last1Record, OxygenHisMeasureRecord_new last2Record) {
            }

            @Override
            public void scale(ScaleHisMeasureRecord last1Record, ScaleHisMeasureRecord last2Record, int weight_unit) {

            }

            @Override
            public void bpm(BpmHisMeasureRecord last1Record, BpmHisMeasureRecord last2Record, int bpm_unit) {
                WriteLog.i(TAG, "bpm--last1Record--" + (last1Record == null ? null : last1Record.toString()) + "--/n unit =" + bpm_unit);
                disBpmData(last1Record, last2Record, bpm_unit);
            }

            @Override
            public void tem(TemHisMeasureRecord last1Record, TemHisMeasureRecord last2Record, int tem_unit) {

            }
        });

        mBpmManager = new BpmManager(this);
        // Gives the manager the monitor address stored by PsUtils, so it connects only to the
        // bound device.
        mBpmManager.setMustConnectBlueAddress(PsUtils.getBindBpmAddress());
        mBpmManager.setmIConnectStationCallback(new IConnectStationCallback() {
            @Override
            public void onConnected(ProductStyle productStyle, BluetoothDevice bluetoothDevice) {
                ToastUtil.show(R.string.device_connected);
                ViewUtils.setTextViewDrawable(title1_tv, R.drawable.ic_bl_connected, 0);
                if (PsUtils.getBpmUnitModel() == 0) {
                    mBpmManager.sendSwitUnitCmd(0);
                } else {
                    mBpmManager.sendSwitUnitCmd(1);

                }
            }

            @Override
            public void onConnecting(ProductStyle productStyle, BluetoothDevice bluetoothDevice) {

            }

            @Override
            public void onDisConnected(ProductStyle productStyle) {
                mHandler.removeMessages(GET_HISTORY_TIME);
                ToastUtil.show(R.string.device_disconnected);
                ViewUtils.setTextViewDrawable(title1_tv, R.drawable.ic_bl_unconnect, 0);
                if (tipDialog3_history != null) {
                    tipDialog3_history.cancel();
                    tipDialog3_history = null;
                }
                if (isGetIctHistory) {
                    isGetIctHistory = false;
                    mHandler.removeMessages(CANCEL_DIALOG);
                    final TipDialog3 tipDialog3 = new TipDialog3(BpmMainActivity.this, true, StringUtils.getResStr(R.string.get_history_fail));
                    tipDialog3.setListener(new TipDialog3.IOkBtListener() {
                        @Override
                        public void ok(Dialog dialog, Object o) {
                            tipDialog3.cancel();
                        }

                        @Override
                        public void onFinish() {
                            tipDialog3.cancel();
                        }
                    });
                    tipDialog3.show();
                }
            }
        });

        mBpmManager.setMesuresCalBack(new BPMMeasureCallback() {

            @Override
            public void onlyScreen() {

            }

            @Override
            public void onlyRecovery() {

            }

            @Override
            public void measureError(String errorInfo, int errorCode) {
                if (TextUtils.equals("eBlood-Pressure", errorInfo)) {
                    ToastUtil.show(PsUtils.getBpmErrorInfoDesc(errorCode));
                } else {
                    ToastUtil.show(PsUtils.getBpmErrorInfoDesc2(errorCode));
                }
                // Schedules GET_HISTORY 1500 ms after the error, the same as after a successful
                // result.
                mHandler.sendEmptyMessageDelayed(GET_HISTORY, GET_HISTORY_TIME);
            }

            @Override
            public void devicePower(int level) {

            }

            @Override
            public void dynamicSystolicPressure(int pressure) {
                ViewUtils.setTextViewStr(title2_tv, PsUtils.getBpmDisStr(pressure, PsUtils.getBpmUnitModel()) + "/--");
                ViewUtils.setTextViewStr(title3_tv, "-- " + maibo_unitStr);
                ViewUtils.setTextViewStr(title1_tv, StringUtils.getResStr(R.string.clzh) + " " + maibo_unitStr);
            }

            @Override
            public void zhiLin(String cmd) {

            }

            @Override
            public void unitMmhg() {

            }

            @Override
            public void unitKpa() {

            }

            @Override
            public void pleaseSendUpdateTime() {

            }

            @Override
            public void isUpdateDeviceTime(boolean isUpdate) {

            }

            @Override
            public void measureResult(BpmMesureResult bpmMesureResult) {
                WriteLog.i(TAG, "-----接收到测量结果：" + bpmMesureResult.toString());
                //保存本地
                SpUtil.writeInt("42", PsUtils.getBpmUnitModel());
                if (userinfos != null) {
                    BpmUploadMeasureRecord record = new BpmUploadMeasureRecord();
                    record.host_id = userinfos.host_id;
                    record.user_id = userinfos.user_id;
                    record.measureTime = bpmMesureResult.testTime;
                    record.systolic = bpmMesureResult.systolicPressure;
                    record.diastolic = bpmMesureResult.diastolicPressure;
                    record.pulse = bpmMesureResult.pulse;
                    // Persists the record locally. The header below reads values back from this
                    // record, not from bpmMesureResult.
                    record.save();


                    int unit = PsUtils.getBpmUnitModel();
                    String u = PsUtils.getBpmUnitStr(unit);
                    ViewUtils.setTextViewStr(title1_tv, PsUtils.getBpmDesc(record.systolic, record.diastolic));
                    ViewUtils.setTextViewStr(title2_tv, PsUtils.getBpmDisStr(record.systolic, unit) + "/" + PsUtils.getBpmDisStr(record.diastolic, unit));
                    ViewUtils.setTextViewStr(title2_unit_tv, u);
                    ViewUtils.setTextViewStr(title3_tv, record.pulse + " " + maibo_unitStr);
                    if (userinfos.isHost && healthConnectManager.getHealthConnectOpenFlag()) {
                        // Timestamp.valueOf accepts only the JDBC escape format "yyyy-[m]m-[d]d
                        // hh:mm:ss[.f...]". Any other testTime format throws
                        // IllegalArgumentException here.
                        Timestamp ts = Timestamp.valueOf(record.measureTime);
                        healthConnectManager.syncBloodPressureData(BpmMainActivity.this,bpmMesureResult.systolicPressure,bpmMesureResult.diastolicPressure,ts.getTime());
                    }
                }
                mHandler.sendEmptyMessageDelayed(GET_HISTORY, GET_HISTORY_TIME);
            }

            @Override
            public void noHistory() {

            }

            @Override
            public void historyInProgress() {
                isGetIctHistory = true;
                if (tipDialog3_history == null) {
                    tipDialog3_history = new TipDialog3(BpmMainActivity.this, false, StringUtils.getResStr(R.string.get_history_please_wait));
                    tipDialog3_history.setListener(new TipDialog3.IOkBtListener() {

                        @Override
                        public void ok(Dialog dialog, Object o) {

                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                    tipDialog3_history.show();
                }
            }

            @Override
            public void historyResult(BpmHistoryResult bpmHistoryResult) {
                BpmUploadHistoryRecord history = new BpmUploadHistoryRecord();
                history.host_id = userinfos.host_id;
                history.user_id = userinfos.user_id;
                history.measureTime = bpmHistoryResult.testTime;
                history.systolic = bpmHistoryResult.systolicPressure;
                history.diastolic = bpmHistoryResult.diastolicPressure;
                history.pulse = bpmHistoryResult.pulse;
                boolean isSave = history.save();
                LogUtils.i(TAG, "历史记录保存是否成功 isSave = " + isSave);
            }

            @Override
            public void historyDome() {
                isGetIctHistory = false;
                mHandler.removeMessages(CANCEL_DIALOG);
                mHandler.sendEmptyMessageDelayed(CANCEL_DIALOG, 3000);
            }

            @Override
            public void reviceStopMeasure() {

            }

            @Override
            public void reviceStartMeasure() {

            }

            @Override
            public void reviceOffDisplay() {

            }

            @Override
            public void reviceShutdown() {

            }
        });

        mBpmManager.addBluetoothStationListener(mIBlueStationListener);
        // Delays startWork by 1500 ms until all callbacks and the station listener are in place.
        mHandler.sendEmptyMessageDelayed(START_WORK, GET_HISTORY_TIME);
    }

    /**
     * The no-argument Handler constructor binds to the looper of the creating thread. This field
     * is built while the activity is constructed, so messages are handled on the main thread and
     * may touch views and dialogs.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_HISTORY:
                    break;
                case CANCEL_DIALOG:
                    // Closes the wait dialog that historyDome scheduled and resets the field so a
                    // later transfer can create a new one.
                    if (tipDialog3_history != null) {
                        tipDialog3_history.cancel();
                        tipDialog3_history = null;
                    }
                    break;

                case START_WORK:
                    // Runs at most once per activity here, from the message posted in setListener.
                    mBpmManager.startWork();
                    break;
            }
        }
    };
    /**
     * Only STATE_OFF acts, with a toast telling the user Bluetooth is off. The other state changes
     * are ignored.
     */
    private IBlueStationListener mIBlueStationListener = new IBlueStationListener() {
        @Override
        public void STATE_OFF() {
            ToastUtil.show(R.string.close_blue_tip);
        }

        @Override
        public void STATE_ON() {

        }

        @Override
        public void STATE_TURNING_OFF() {

        }

        @Override
        public void STATE_TURNING_ON() {

        }
    };

    /**
     * Fills the header from the newest record, or shows "--" placeholders when last1Record is
     * null. Either way it then calls getTodayData, so every bpm callback from DatasBiz also
     * refreshes the charts.
     */
    private void disBpmData(BpmHisMeasureRecord last1Record, BpmHisMeasureRecord last2Record, int bpm_unit) {
        String u = PsUtils.getBpmUnitStr(bpm_unit);
        if (last1Record == null) {
            ViewUtils.setTextViewStr(title1_tv, "--");
            ViewUtils.setTextViewStr(title2_tv, "--/--");
            ViewUtils.setTextViewStr(title2_unit_tv, u);
            ViewUtils.setTextViewStr(title3_tv, "-- " + maibo_unitStr);
            ViewUtils.setTextViewStr(today_tv, getResources().getString(R.string.Latest_nono));
        } else {
            ViewUtils.setTextViewStr(title1_tv, PsUtils.getBpmDesc(last1Record.systolic, last1Record.diastolic));
            ViewUtils.setTextViewStr(title2_tv, PsUtils.getBpmDisStr(last1Record.systolic, bpm_unit) + "/" + PsUtils.getBpmDisStr(last1Record.diastolic, bpm_unit));
            ViewUtils.setTextViewStr(title2_unit_tv, u);
            ViewUtils.setTextViewStr(title3_tv, last1Record.pulse + " " + maibo_unitStr);

            measure_time = last1Record.measureTime;
            // Converts measure_time to a stamp with dateToStamp, then formats it as a date after
            // the R.string.Latest label.
            String time = StringUtils.getResStr(R.string.Latest) + "（" + TimeUtils.formatDate_nyr(getApplication(), TimeUtils.dateToStamp(measure_time)) + ")";
            ViewUtils.setTextViewStr(today_tv, time);

        }
        getTodayData();

    }

    @Override
    protected void initView() {
        ViewUtils.displayView(top_tv1);
        ViewUtils.setTextViewStr(top_tv1,getResources().getString(R.string.xycl));
    }


    @Override
    protected void initData() {
        // Listens for the "bmp_trend_del_his" action, after which the latest data is loaded again.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("bmp_trend_del_his");

        // From API 33 the overload that takes an export flag is used; older platforms do not have
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {  // android 13
            registerReceiver(receiver, intentFilter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
        // Must be set before displayBpmData, which passes it to DatasBiz.
        userinfos = UserDao.getCurrentUseUser();

        maibo_unitStr = PsUtils.getMaiboUnit();

        displayBpmData();
        // Unit label in the corner: a model of 0 shows mmHg, and any other value shows kPa.
        if (PsUtils.getBpmUnitModel() == 0) {
            text_bp_unit.setText(R.string.mmhg);
        } else {
            text_bp_unit.setText(R.string.kpa);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        //检查蓝牙 位置开启 和 权限
        verifiedBleReady();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_iv:
                finish();
                break;
        }
    }

    /**
     * Starts the refresh header animation; getTodayData's callback ends it with finishRefresh.
     */
    private void autoRefresh() {
        refreshLayout.autoRefresh();//自动刷新
    }


    /**
     * 查询今天的数据
     */
    private void getTodayData() {
        LogUtils.i(TAG, "获取今天的数据  measure_time = " + measure_time);
        String endTime = TimeUtils.getTodayZeroTime(0, false);
        String begTime = TimeUtils.getTodayZeroTime(1, false);
        if (measure_time == null || measure_time.isEmpty()) {
            begTime = begTime + " 23:59:59";
            endTime = endTime + " 23:59:59";
        } else {
            // split(" ")[0] keeps the text before the first space, which is the date part; a
            // string with no space is kept whole.
            endTime = measure_time.split(" ")[0] + " 23:59:59";
            begTime = TimeUtils.getTodayZeroTime(-1, endTime) + " 23:59:59";
        }

        // Shows the loading dialog here, and the response callback dismisses it.
        showLoadingDialog("");
        // Sends the user id, the value 500 and the two bounds. The charts change only when the
        // call succeeds and resultCode is 0; any other response leaves them as they were.
        NetUtils.getInstance().getBpmHisDatas2(BpmMainActivity.this, userinfos.user_id, 500, begTime, endTime, new HttpResponse<BpmHisListData1>() {
            @Override
            public void result(HttpResult<BpmHisListData1> httpResult) {
                dissLoadingDialog();
                WriteLog.i(TAG, httpResult.toString());
                if (refreshLayout != null)
                    refreshLayout.finishRefresh();
                if (httpResult.isRS()) {
                    BpmHisListData1 bpmHisListData = httpResult.getT();
                    if (bpmHisListData != null && bpmHisListData.resultCode == 0) {
                        disCharView(bpmHisListData);
                    }
                }
            }
        });

    }


    /**
     * Builds the chart inputs from the server list. Entries that are null or have an empty test
     * date are skipped. A repeated test date overwrites the map values but still adds a second X
     * entry. An empty or missing list clears both charts instead.
     */
    private void disCharView(BpmHisListData1 beans) {
        if (beans.getResultData() != null && beans.getResultData().getData() != null && !beans.getResultData().getData().isEmpty()) {
            List<String> xList = new ArrayList<>();
            List<Integer> yList1 = new ArrayList<>();

            Map<String, Integer> ss = new HashMap<>();//收缩压
            Map<String, Integer> sz = new HashMap<>();//舒张压
            Map<String, Integer> mb = new HashMap<>();//脉搏

            int maxY = 0;
            for (int i = 0; i < beans.getResultData().getData().size(); i++) {
                BpmHisListData1.ResultDataBean.DataBean item = beans.getResultData().getData().get(i);
                if (item != null && !StringUtils.isEmpty(item.getTestDate())) {
                    String time = item.getTestDate();
                    int s = item.getSystolic();
                    // The Y axis range follows only the highest systolic value, because systolic
                    // is the largest of the three readings shown.
                    if (s > maxY) {
                        maxY = s;
                    }
                    int z = item.getDiastolic();

                    int m = item.getPulse();

                    xList.add(time);
                    ss.put(time, s);
                    sz.put(time, z);
                    mb.put(time, m);

                }
            }

            // Y ticks are spaced 30 apart, and the count is maxY / 30 + 3. For maxY 145 that gives
            // 4 + 3 = 7 ticks, from 0 to 180. With no positive systolic value the default of 7
            // gives the same range.
            int maxItem = 7;
            if (maxY > 0) {
                maxItem = maxY / 30 + 3;
            }
            for (int i = 0; i < maxItem; i++) {
                yList1.add(i * 30);
            }

            if (chartview_ss_sz != null) {
                chartview_ss_sz.isDisplayXDateFlag = false;
                // Passes the current unit model to the chart, the same value the header uses.
                chartview_ss_sz.setDisplayType = PsUtils.getBpmUnitModel();
                chartview_ss_sz.setValue(ss, sz, xList, yList1);
            }

            if (chartview_maibo != null) {
                chartview_maibo.isDisplayXDateFlag = false;
                // The pulse chart has no second series and shares the blood pressure Y axis list.
                chartview_maibo.setValue(mb, null, xList, yList1);
            }

        } else {

            if (chartview_ss_sz != null) {
                chartview_ss_sz.isDisplayXDateFlag = false;
                chartview_ss_sz.setDisplayType = PsUtils.getBpmUnitModel();
                chartview_ss_sz.clear();
            }

            if (chartview_maibo != null) {
                chartview_maibo.isDisplayXDateFlag = false;
                chartview_maibo.clear();
            }
        }

    }


    public void trendClick(View v) {
        // isFastClick drops repeated taps so only one trend screen opens.
        if (ClickUtils.isFastClick()) {
            return;
        }
        startActivity(new Intent(this, BpmCurveActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEventBus commonEventBus) {
        String receive = commonEventBus.whichReceive;
        if (!receive.contains(TAG)) {
            //这条广播不是发给自己的
            return;
        }

        LogUtils.i(TAG, TAG + "--onEventMainThread接收到CommonEventBus信息--" + commonEventBus.toString());

        // Command 9 reports that uploaded data has synced, so the latest records are reloaded
        // through DatasBiz.
        if (commonEventBus.cmd == 9) {
            //上传的数据同步上传结果
            LogUtils.i(TAG, "OxygenMainActivity--onEventMainThread---接收到上传数据成功--重新拉取一遍列表");
            displayBpmData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(START_WORK);
        mHandler.removeMessages(CANCEL_DIALOG);
        mHandler.removeMessages(GET_HISTORY);
        EventBus.getDefault().unregister(this);
        if (mBpmManager != null) {
            mBpmManager.removeBluetoothStationListener(mIBlueStationListener);
            mBpmManager.exit();
            mBpmManager = null;
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Reloads the displayed data when the delete action arrives, so the header and charts stop
     * showing removed records.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "bmp_trend_del_his":
                    LogUtils.i(TAG, "  测量页 收到删除数据广播，更新数据咯。");
                    displayBpmData();
                    break;
            }
        }
    };

    /**
     * Asks DatasBiz for the current user's latest blood pressure records. Results come back
     * through the bpm callback set in setListener, which calls disBpmData.
     */
    private void displayBpmData() {
        mDatasBiz.disAllData_bpm(userinfos);

    }

}
