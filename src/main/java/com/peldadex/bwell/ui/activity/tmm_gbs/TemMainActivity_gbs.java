/*
 * Runs the thermometer screen: it connects to the bound thermometer over Bluetooth through
 * TemManager, shows the newest local reading with its change from the one before, and lists server
 * history page by page. FV wires the device, Bluetooth and EventBus listeners and posts a delayed
 * START_WORK; mHandler then sends the device commands on the main thread, and each connection or
 * measurement re-posts a single pending GET_HISTORY fetch. Local figures come through DatasBiz,
 * whose tem callback feeds disTemData. Server pages come through getButtomValue, which shares
 * startPage and the adapter's list with pull-to-refresh, scroll-to-bottom, the EventBus event and
 * deletion. Offline readings are saved locally, and for the host user they are also pushed to
 * healthConnectManager.
 */
package com.peldadex.bwell.ui.activity.tmm_gbs;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peldadex.bwell.ComLib;
import com.peldadex.bwell.R;
import com.peldadex.bwell.adapters.TemMainHisLvAdapter;
import com.peldadex.bwell.domain.http.BaseResponse;
import com.peldadex.bwell.domain.http.TemHisListData;
import com.peldadex.bwell.model.biz.DatasBiz;
import com.peldadex.bwell.model.dao.measuredata.MeasureDao;
import com.peldadex.bwell.model.dao.measuredata.bpm.BpmHisMeasureRecord;
import com.peldadex.bwell.model.dao.measuredata.oxygen.OxygenHisMeasureRecord_new;
import com.peldadex.bwell.model.dao.measuredata.scale.ScaleHisMeasureRecord;
import com.peldadex.bwell.model.dao.measuredata.tem.TemHisMeasureRecord;
import com.peldadex.bwell.model.dao.measuredata.tem.TemUploadMeasureRecord;
import com.peldadex.bwell.model.dao.user.UserDao;
import com.peldadex.bwell.model.dao.user.Userinfos;
import com.peldadex.bwell.model.eventbus.CommonEventBus;
import com.peldadex.bwell.model.log.WriteLog;
import com.peldadex.bwell.model.okgo.HttpResponse;
import com.peldadex.bwell.model.okgo.HttpResult;
import com.peldadex.bwell.model.okgo.NetUtils;
import com.peldadex.bwell.ui.activity.base.BaseActivity;
import com.peldadex.bwell.ui.view.ListViewForScrollView;
import com.peldadex.bwell.ui.view.SwipeMenuLayout;
import com.peldadex.bwell.ui.view.dialog.DelHisDialog;
import com.peldadex.bwell.utils.HealthConnectManager;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.bwell.utils.TimeUtils;
import com.peldadex.bwell.utils.ToastUtil;
import com.peldadex.bwell.utils.UToast;
import com.peldadex.bwell.utils.ViewUtils;
import com.peldadex.sdks.bases.BlueManager;
import com.peldadex.sdks.bean.tem.TemMesureResult;
import com.peldadex.sdks.enums.ProductStyle;
import com.peldadex.sdks.interfaces.IBlueStationListener;
import com.peldadex.sdks.interfaces.IConnectStationCallback;
import com.peldadex.sdks.interfaces.tem.ITemMesureResult;
import com.peldadex.sdks.managers.TemManager;
import com.peldadex.sdks.utils.LogUtils;
import com.scwang.smart.refresh.header.BezierRadarHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the history adapter's row callbacks, so taps and slide-deletes on list rows come back
 * to onListViewItemClick and onSlideDeleteClick.
 */
public class TemMainActivity_gbs extends BaseActivity implements View.OnClickListener, TemMainHisLvAdapter.OnTemClickEventListener {
    private static final int GET_HISTORY = 1;
    /**
     * One delay in milliseconds, used both for the first START_WORK and for every GET_HISTORY
     * fetch; GET_HISTORY and START_WORK are only Handler message codes.
     */
    private static final int GET_HISTORY_TIME = 1500;
    private static final int START_WORK = 2;
    private TemManager mTemManager;

    private ImageView top_iv;
    private TextView top_tv1;
    private DatasBiz mDatasBiz;
    private SmartRefreshLayout refreshLayout;
    //体验相关UI 开始
    private ScrollView m_sv;
    private LinearLayout m_result_ll;
    private TextView main_time_tv;// 测量时间
    private ImageView main_wenduweizhi_flag_iv;// 是否体表测量
    private TextView main_wendu_value_tv;
    private TextView main_wendu_unit_tv;
    private TextView main_warring_tv;
    private TextView m_mesure_station_tv;
    private TextView m_bishangci_tv;
    private TextView main_zwshj_tv;
    private TextView main_norecord_tv;
    private ImageView main_bl_connect_flag_iv;
    private ImageView m_jqqsh_iv;
    //体验相关UI 结束

    private Userinfos userinfos;
    //历史记录相关UI 开始
    private TemMainHisLvAdapter mMainHisLvAdapter;
    private ListViewForScrollView main_lv;
    private TextView nomore_tv;
    //历史记录相关UI 结束

    private HealthConnectManager healthConnectManager;

    /**
     * Time of the last bottom-of-scroll page load. It starts at 0, so the first time the list
     * reaches the bottom a load always passes the 3000 ms check.
     */
    private long lastLoadingTime;

    private boolean isMeasureSouck = false;
    private int measureSouck_query = 0;


    /**
     * Starts the screen for a result with request code 44 and passes the user id under the extra
     * key "userId".
     */
    public static void open(Activity activity, long user_id) {
        Intent i = new Intent(activity, TemMainActivity_gbs.class);
        i.putExtra("userId", user_id);
        activity.startActivityForResult(i, 44);
    }

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_tem_main;
    }

    /**
     * Listens for ACTION_TIME_TICK, which the system broadcasts once a minute; on API 33 and above
     * it uses the overload that takes an export flag, which was added at that level.
     */
    private void registerReceiver() {
        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(myReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(myReceiver, intentFilter);
        }
    }

    /**
     * 尝试打开蓝牙
     */
    private void tryOpenBluetooth() {
        // Only asks to turn Bluetooth on when it is off, so no request is shown when the adapter
        // is already enabled.
        if (!BlueManager.getInstance().isBluetoothOpen()) {
            BlueManager.getInstance().openBluetooth3(TemMainActivity_gbs.this);
        }
    }

    @Override
    protected void onStart() {
        // Runs on every onStart, so the readiness check repeats each time the screen comes back to
        // the foreground, not only on first creation.
        super.onStart();
        //检测蓝牙是否已打开
        verifiedBleReady();
    }

    /**
     * Created in a field initializer on the main thread, so handleMessage runs there and device
     * calls are made in the order the messages come due. Callers remove a pending GET_HISTORY
     * before posting a new one, so several triggers close together give one fetch.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_HISTORY://获取历史数据
                    mTemManager.getNewestHistoryData();
                    break;
                case START_WORK://开始工作
                    mTemManager.startWork();
                    break;
            }
        }
    };

    @Override
    protected void FV() {
        // Registers for EventBus before any other setup; onDestroy unregisters, so every opening
        // of the screen is matched by one closing.
        EventBus.getDefault().register(TemMainActivity_gbs.this);
        userinfos = UserDao.getCurrentUseUser();
        registerReceiver();
        mTemManager = new TemManager(this);
        // Limits TemManager to the thermometer address saved at binding time, so other nearby
        // devices are not connected.
        mTemManager.setMustConnectBlueAddress(PsUtils.getBindGbsTemAddress());
        //添加蓝牙监听
        BlueManager.getInstance().addBluetoothStationListener(mIBlueStationListener);
        //设置蓝牙连接监听
        mTemManager.setConnectStationCallback(mConnectStationCallback);
        //设置测量结果监听
        mTemManager.setTemMesureResult(mITemMesureResult);
        tryOpenBluetooth();
        // START_WORK is delayed by GET_HISTORY_TIME (1500 ms) after the listeners and the
        // Bluetooth request are in place; onDestroy removes it if the screen closes first.
        mHandler.sendEmptyMessageDelayed(START_WORK, GET_HISTORY_TIME);// 延时开始工作

        top_iv = this.findViewById(R.id.top_iv);
        top_tv1 = this.findViewById(R.id.top_tv1);
        refreshLayout = this.findViewById(R.id.refreshLayout);


        //体验相关UI 开始
        main_time_tv = this.findViewById(R.id.main_time_tv);
        m_result_ll = this.findViewById(R.id.m_result_ll);
        main_zwshj_tv = this.findViewById(R.id.main_zwshj_tv);
        main_wenduweizhi_flag_iv = this.findViewById(R.id.main_wenduweizhi_flag_iv);
        main_bl_connect_flag_iv = this.findViewById(R.id.main_bl_connect_flag_iv);
        main_wendu_value_tv = this.findViewById(R.id.main_wendu_value_tv);
        main_warring_tv = this.findViewById(R.id.main_warring_tv);
        m_mesure_station_tv = this.findViewById(R.id.m_mesure_station_tv);
        m_bishangci_tv = this.findViewById(R.id.m_bishangci_tv);
        main_norecord_tv = this.findViewById(R.id.main_norecord_tv);
        main_wendu_unit_tv = this.findViewById(R.id.main_wendu_unit_tv);
        m_jqqsh_iv = this.findViewById(R.id.m_jqqsh_iv);

        m_sv = this.findViewById(R.id.m_sv);


        main_lv = this.findViewById(R.id.main_lv);
        nomore_tv = this.findViewById(R.id.nomore_tv);

        //绑定SmartRefresh
        refreshLayout.setRefreshHeader(new BezierRadarHeader(this));


        //历史记录适配器
        mMainHisLvAdapter = new TemMainHisLvAdapter(this);
        // Needs UserDao.getCurrentUseUser to have returned a user, since the birthday is read from
        // it here and again in disTemData and the click handlers.
        mMainHisLvAdapter.setBirthday(userinfos.birthday);
        mMainHisLvAdapter.setOnTemClickEventListener(this);
        main_lv.setAdapter(mMainHisLvAdapter);
        main_lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the long-pressed row view and opens its swipe menu, which shows the same
                // delete action a slide does; returning false lets the long click be handled
                // further.
                View childAt = main_lv.getChildAt(position);
                SwipeMenuLayout swipeLayout = (SwipeMenuLayout) childAt.findViewById(R.id.swipe_layout);
                swipeLayout.smoothExpand();
                return false;
            }
        });
        m_sv.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            public void onScrollChange(View view, int i, int i2, int i3, int i4) {
                View contentView = m_sv.getChildAt(m_sv.getChildCount() - 1);
                // diff is the distance in pixels from the bottom of the visible area to the bottom
                // of the last child; a load is tried only when it is exactly 0.
                int diff = contentView.getBottom() - (m_sv.getHeight() + m_sv.getScrollY());
                if (diff == 0) {
                    LogUtils.i(TAG, "滑到到底部了");
                    long now = System.currentTimeMillis();
                    // Throttles page loads to one per 3 seconds: reaching the bottom at t=0 loads,
                    // at t=2000 ms is ignored, at t=3500 ms loads again.
                    if (now - lastLoadingTime > 3000) {
                        LogUtils.i(TAG, "---------加载更多");
                        lastLoadingTime = now;
                        getButtomValue(false);
                    }
                }
            }
        });
        // A pull redraws the local summary and reloads page 1 from the server; getButtomValue ends
        // the refresh animation itself, even when the network is off.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //刷新本地
                displayTemData();
                //刷新后台
                getButtomValue(true);
            }
        });
        //体验相关UI 结束
    }

    /**
     * Starts the refresh animation from code, which fires the same onRefresh listener as a pull by
     * hand.
     */
    private void autoRefresh() {
        refreshLayout.autoRefresh();
    }

    @Override
    protected void setListener() {
        top_iv.setOnClickListener(this);
        // mDatasBiz is created here; displayTemData and onActivityResult use it, so the first
        // refresh must come after this method.
        mDatasBiz = new DatasBiz();
        mDatasBiz.setDataCallBack(new DatasBiz.dataCallBack() {

            @Override
            public void tem(TemHisMeasureRecord last1Record, TemHisMeasureRecord last2Record, int unit) {
                WriteLog.i(TAG, "tem--last2Record--" + (last2Record == null ? null : last2Record.toString()) + "--/n unit =" + unit);
                WriteLog.i(TAG, "tem--last1Record--" + (last1Record == null ? null : last1Record.toString()) + "--/n unit =" + unit);
                // Only this callback updates the screen; the other product callbacks below are
                // left empty here.
                disTemData(last1Record, last2Record, unit);
            }

            @Override
            public void gbs_tem(TemHisMeasureRecord last1Record, TemHisMeasureRecord last2Record, int unit) {

            }

            @Override
            public void bpm(BpmHisMeasureRecord last1Record, BpmHisMeasureRecord last2Record, int unit) {

            }


            @Override
            public void scale(ScaleHisMeasureRecord last1Record, ScaleHisMeasureRecord last2Record, int unit) {

            }

            @Override
            public void oxygen(OxygenHisMeasureRecord_new last1Record, OxygenHisMeasureRecord_new last2Record) {

            }

            @Override
            public void sysDataFinish() {
                WriteLog.i(TAG, "------sysDataFinish--同步数据完成-----");
            }
        });
    }

    @Override
    protected void initData() {
        // Shows the title text; the autoRefresh call below then loads the local summary and page 1
        // of the server history at startup.
        ViewUtils.displayView(top_tv1);

        ViewUtils.setTextViewStr(top_tv1, getResources().getString(R.string.gbs_tmm));

        healthConnectManager = new HealthConnectManager(this);
        autoRefresh();
    }

    private void displayTemData() {
        // Asks DatasBiz for the thermometer data; the answer comes back through the tem callback
        // set in setListener and ends in disTemData.
        mDatasBiz.disAllData_tmm(userinfos);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_iv) {
            finish();
        }
    }

    @Override
    public void onListViewItemClick(int position) {
        if (mMainHisLvAdapter != null) {
            // Reads the row from the adapter's list at the clicked position and opens the detail
            // screen with its test date, type, temperature and the user's birthday.
            TemHisListData.ResultDataBean.DataBean dataBean = (TemHisListData.ResultDataBean.DataBean) mMainHisLvAdapter.getDatas().get(position);
            TemDetailShowActivity_gbs.openDetailShowActivity(this, dataBean.testDate, dataBean.tempType, dataBean.temperature, userinfos.birthday);
        }
    }

    @Override
    public void onSlideDeleteClick(SwipeMenuLayout swipeLayout, int position) {
        // The dialog is shown before its listener is set; both buttons close the swipe menu and
        // the dialog, but only ok goes on to delete.
        DelHisDialog delHisDialog = new DelHisDialog(this);
        delHisDialog.show();
        delHisDialog.setListener(new DelHisDialog.Selector() {
            @Override
            public void cancel() {
                swipeLayout.smoothClose();
                delHisDialog.dismiss();
            }

            @Override
            public void ok() {
                swipeLayout.smoothClose();
                showLoadingDialog(getResources().getString(R.string.del_in));
                LogUtils.i(TAG, "数据长度 222222222 = " + mMainHisLvAdapter.getDatas().size());
                // Takes the row's server id from the adapter's list at the swiped position, which
                // delHis also uses to remove the row after a successful delete.
                TemHisListData.ResultDataBean.DataBean dataBean = (TemHisListData.ResultDataBean.DataBean) mMainHisLvAdapter.getDatas().get(position);
                delHis(position, dataBean.getId());
                delHisDialog.dismiss();
            }
        });
    }

    /**
     * 删除历史记录
     */
    public void delHis(final int position, String id) {
        // Without a network connection nothing is sent, and a loading dialog left open by the
        // caller is closed.
        if (!NetUtils.available()) {
            ToastUtil.show(R.string.Network_error);
            dissLoadingDialog();
            return;
        }
        //需要显示加载框
        showLoadingDialog("");
        NetUtils.getInstance().getTemDelData(this, id, new HttpResponse<BaseResponse>() {
            @Override
            public void result(HttpResult<BaseResponse> httpResult) {
                dissLoadingDialog();
                BaseResponse baseResponse = httpResult.getT();
                // A failed call or an empty body shows the delete-failed message without looking
                // at resultCode.
                if (!httpResult.isRS() || baseResponse == null) {
                    UToast.ShowShort(TemMainActivity_gbs.this, getResources().getString(R.string.shanchushb));
                    return;
                }
                // resultCode 0 removes the row at position from the adapter and redraws the local
                // summary; -1 and 110 each show their own message; any other code only closes the
                // loading dialog.
                if (baseResponse.resultCode == 0) {
                    //删除成功
                    LogUtils.i(TAG, "历史记录删除成功 = " + baseResponse.toString());
                    MeasureDao.getTemHisMeasureData(userinfos.user_id);
                    mMainHisLvAdapter.setDelPosition(position);
                    UToast.ShowShort(TemMainActivity_gbs.this, getResources().getString(R.string.shanchuchg));
                    displayTemData();
                } else if (baseResponse.resultCode == -1) {
                    //删除失败
                    LogUtils.i(TAG, "历史记录删除失败 = " + baseResponse.toString());
                    UToast.ShowShort(TemMainActivity_gbs.this, getResources().getString(R.string.shanchushb));
                } else if (baseResponse.getResultCode() == 110) {
                    //服务器异常
                    LogUtils.i(TAG, "服务器异常");
                    UToast.ShowShort(TemMainActivity_gbs.this, getResources().getString(R.string.An_exception_occurred_on_the_server));
                }
                dissLoadingDialog();
            }
        });
    }

    /**
     * With no first record, the empty state is shown and the history list and the no-more label
     * are hidden. Otherwise the newest value, its time, its type icon and its status text are
     * shown, plus the change from the second record when there is one.
     */
    private void disTemData(TemHisMeasureRecord temData1, TemHisMeasureRecord tmemData2, int unit) {

        //主界面温度
        if (temData1 == null) {
            ViewUtils.displayView(main_zwshj_tv);
            ViewUtils.hideView(m_result_ll);
            ViewUtils.setTextViewStr(m_mesure_station_tv, "--");
            ViewUtils.setTextViewStr(m_bishangci_tv, "--");
            ViewUtils.displayView(main_norecord_tv);
            ViewUtils.hideView(main_lv);
            ViewUtils.hideView(nomore_tv);
            main_time_tv.setText("");
        } else {
            String tempUnit = PsUtils.getTemUnitStr(unit);
            ViewUtils.hideView(main_zwshj_tv);
            ViewUtils.displayView(m_result_ll);
            // tempType 1 selects ic_erwen, any other value ic_ewen; mesureOfficeResult below
            // stores 1 or 2 in this field.
            ViewUtils.setImageResource(main_wenduweizhi_flag_iv, temData1.tempType == 1 ? R.drawable.ic_erwen : R.drawable.ic_ewen);
            ViewUtils.setTextViewStr(main_time_tv, TimeUtils.formatTime_date(ComLib.context, TimeUtils.dateToStamp_time(temData1.measureTime)));
            ViewUtils.setTextViewStr(main_wendu_value_tv, PsUtils.getTemDisStr(temData1.tempValue, unit));
            ViewUtils.setTextViewStr(main_wendu_unit_tv, tempUnit);

            // The status text uses the raw stored value and the user's birthday, not the value
            // converted to the display unit.
            ViewUtils.setTextViewStr(m_mesure_station_tv, PsUtils.getTemDisDescStr(userinfos.birthday, temData1.tempValue));
            if (tmemData2 != null) {
                // Both readings are first converted to the display unit, so the change is in that
                // unit; for example 37.2 then 37.5 °C gives a dvalue of about -0.3.
                float dvalue = PsUtils.getFloaNormalValue(PsUtils.getTemDisStr_1(temData1.tempValue, unit), PsUtils.getTemDisStr_1(tmemData2.tempValue, unit));
                String fuhao = "";
                // The sign is added by hand because the magnitude is formatted from
                // Math.abs(dvalue): positive gives "+", negative "-", zero no sign.
                if (dvalue == 0) {
                    fuhao = "";
                } else if (dvalue > 0) {
                    fuhao = "+";
                } else {
                    fuhao = "-";
                }
                // The magnitude is formatted with unit model 0, the value onConnected maps to
                // setUnitC, while tempUnit still shows the user's chosen unit.
                ViewUtils.setTextViewStr(m_bishangci_tv, fuhao + PsUtils.getTemDisStr(Math.abs(dvalue), 0) + tempUnit);
            } else {
                // With only one record there is nothing to compare, so a dash and the unit are
                // shown.
                m_bishangci_tv.setText("--" + tempUnit);
            }
            ViewUtils.goneView(main_norecord_tv);
            ViewUtils.displayView(main_lv);
        }

    }

    private void timeChange() {
        LogUtils.i(TAG, "----timeChange---");
        TimeUtils.formatTime22(System.currentTimeMillis());
    }

    private MyReceiver myReceiver;

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Filters on the action even though the filter registers only ACTION_TIME_TICK.
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                timeChange();
            }
        }
    }

    /**
     * 添加体温数据
     */
    public void addTem(View view) {
        // Opens the manual-entry screen for the current user's id.
        AddTemActivity_gbs.open(this, userinfos.user_id);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEventBus event) {
        // Events carry the tags of the screens they are meant for; one without this activity's TAG
        // is ignored.
        if (!event.whichReceive.contains(TAG))
            return;
        LogUtils.i(TAG, TAG + "--onEventMainThread接收到CommonEventBus信息--" + event.toString());
        // Only cmd 11 is handled: the local summary is redrawn and the server history reloads from
        // page 1; other cmd values are logged and dropped.
        switch (event.cmd) {
            case 11://上传数据成功
                LogUtils.i(TAG, "TemMainActivity_gbs--onEventMainThread---接收到上传数据成功--重新拉取一遍列表");
                displayTemData();
                getButtomValue(true);
                break;
        }
    }

    /**
     * Next server page to ask for, starting at 1. It only goes up when a page comes back with
     * rows, so an empty or failed page is asked for again next time.
     */
    private int startPage = 1;

    /**
     * 获取后台数据的方法
     */
    private void getButtomValue(final boolean isFrom0) {
        // With no network the pull-to-refresh animation is still ended, so the header does not
        // stay spinning.
        if (!NetUtils.available()) {
            //网络未连接
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            return;
        }
        LogUtils.i(TAG, "-TemMainActivity_gbs-getButtomValue-开始获取后台数据");

        // A reload from the top resets paging here; the old rows are cleared only later, when the
        // new page has rows, so a failed reload keeps the current list.
        if (isFrom0) {
            startPage = 1;
        }
        showLoadingDialog("");
        // Asks for 10 rows per page.
        NetUtils.getInstance().getTemHisDatas(this, userinfos.user_id, startPage, 10, new HttpResponse<TemHisListData>() {
            @Override
            public void result(HttpResult<TemHisListData> httpResult) {
                WriteLog.i(TAG, httpResult.toString());
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                dissLoadingDialog();
                // Refresh and loading dialog are finished before this check, so a failed request
                // still clears both.
                if (!httpResult.isRS())
                    return;
                final TemHisListData hisListData = httpResult.getT();
                if (hisListData != null && hisListData.resultCode == 0) {
                    //把当前页显示出来
                    if (hisListData.getResultData() != null && hisListData.getResultData().getData() != null && hisListData.getResultData().getData().size() > 0) {
                        // Moves to the next page only after a non-empty page; e.g. pages 1 and 2
                        // with rows leave startPage at 3.
                        startPage++;
                        if (mMainHisLvAdapter != null) {
                            if (isFrom0) {
                                if (mMainHisLvAdapter.getDatas() != null) {
                                    mMainHisLvAdapter.getDatas().clear();
                                }
                            }
                            LogUtils.i(TAG, "11111111   个数 = " + mMainHisLvAdapter.getCount());
                            // If the adapter still reports rows after the optional clear, the new
                            // page is merged on a worker thread that drops rows whose testDate is
                            // already listed. If it reports none, the page is added as it is.
                            if (mMainHisLvAdapter.getCount() > 0) {
                                LogUtils.i(TAG, "11111111   111111111");
                                ViewUtils.goneView(main_norecord_tv);
                                LogUtils.i(TAG, "11111111   2222");
                                //列表中已经有数据了,只需要增加新数据就行,这里需要进行数据过滤
                                new Thread(new Runnable() {//由于该逻辑放在了主线程，所以在这里就开启了子线程
                                    @Override
                                    public void run() {
                                        LogUtils.i(TAG, "11111111   3333 = " + mMainHisLvAdapter.getDatas().size());
                                        List<TemHisListData.ResultDataBean.DataBean> datas = mMainHisLvAdapter.getDatas();
                                        List<TemHisListData.ResultDataBean.DataBean> data = hisListData.getResultData().getData();
                                        final List<TemHisListData.ResultDataBean.DataBean> list_help = new ArrayList<>();


                                        LogUtils.i(TAG, "11111111   4444 = " + hisListData.getResultData().getData().size());
                                        // Labelled loop: a duplicate testDate skips straight to
                                        // the next incoming row. For example, 10 incoming rows of
                                        // which 3 share a date with listed rows leave 7 in
                                        // list_help.
                                        data_for:
                                        for (TemHisListData.ResultDataBean.DataBean dataBean : data) {
                                            for (TemHisListData.ResultDataBean.DataBean dataBean1 : datas) {
                                                if (dataBean.testDate.equals(dataBean1.testDate)) {
                                                    //已存在相同时间的数据，跳过
                                                    continue data_for;
                                                }
                                            }
                                            LogUtils.i(TAG, "11111111   增加一条新数据 = " + dataBean.toString());
                                            list_help.add(dataBean);
                                        }


                                        // The adapter is changed only on the UI thread, after the
                                        // whole page has been filtered.
                                        runOnUiThread(new Runnable() {//切回主线程更新列表
                                            public void run() {
                                                LogUtils.i(TAG, "11111111   5555 = " + list_help.size());
                                                mMainHisLvAdapter.addDatas(list_help);
                                            }
                                        });
                                    }
                                }).start();
                            } else {
                                //列表中没有数据
                                mMainHisLvAdapter.addDatas(hisListData.getResultData().getData());
                            }
                        }
                    } else if (mMainHisLvAdapter != null && mMainHisLvAdapter.getCount() > 0) {
                        // An empty page on a list that already has rows means the end of the
                        // history, so the no-more label is shown.
                        ViewUtils.displayView(nomore_tv);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are removed before exit, so a delayed START_WORK or GET_HISTORY cannot
        // reach mTemManager after it has shut down.
        mHandler.removeMessages(START_WORK);
        mHandler.removeMessages(GET_HISTORY);
        mTemManager.exit();
        EventBus.getDefault().unregister(this);
        BlueManager.getInstance().removeBluetoothStationListener(mIBlueStationListener);
        mIBlueStationListener = null;
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 23 with result code 77 reloads page 1 and calls DatasBiz.disAllData
        // with false; other results change nothing.
        if (requestCode == 23 && resultCode == 77) {
            getButtomValue(true);
            if (mDatasBiz != null) {
                mDatasBiz.disAllData(userinfos, false);
            }
        }
    }


    private IBlueStationListener mIBlueStationListener = new IBlueStationListener() {
        @Override
        public void STATE_OFF() {
            // Only the switch-off state gets a message; the other three state callbacks do nothing
            // here.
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
     * 设备与APP连接状态变化
     */
    private final IConnectStationCallback mConnectStationCallback = new IConnectStationCallback() {
        @Override
        public void onConnected(ProductStyle priductStyle, BluetoothDevice device) {
            WriteLog.i(TAG, "--已连接--onConnected----" + device.getName() + "--" + device.getAddress());
            ToastUtil.show(R.string.device_connected);
            ViewUtils.setImageResource(main_bl_connect_flag_iv, R.drawable.ic_bl_connected);
            //设置测量单位
            int unitModel = PsUtils.getTemUnitModel();
            // Sends the saved unit model to the device on each connect: 0 sets Celsius, 1
            // Fahrenheit, any other value leaves the device as it is.
            if (unitModel == 0) {
                mTemManager.setUnitC();
            } else if (unitModel == 1) {
                mTemManager.setUnitF();
            }
            // Schedules the history pull 1500 ms after connecting, replacing any pull already
            // pending.
            mHandler.removeMessages(GET_HISTORY);
            mHandler.sendEmptyMessageDelayed(GET_HISTORY, GET_HISTORY_TIME);// 延时拉历史数据
        }

        @Override
        public void onConnecting(ProductStyle priductStyle, BluetoothDevice device) {
            WriteLog.i(TAG, "--正在连接--onConnecting----" + device.getName() + "--" + device.getAddress());
        }

        @Override
        public void onDisConnected(ProductStyle priductStyle) {
            WriteLog.i(TAG, "--已断开--onDisConnected----");
            // A pull that is still pending is removed so no history command goes out while
            // disconnected.
            mHandler.removeMessages(GET_HISTORY);
            ToastUtil.show(R.string.device_disconnected);
            ViewUtils.setImageResource(main_bl_connect_flag_iv, R.drawable.ic_bl_unconnect);
        }
    };

    /**
     * 体温测量结果返回
     */
    private final ITemMesureResult mITemMesureResult = new ITemMesureResult() {
        /**
         * 普通测量结果
         */
        @Override
        public void mesureResult(TemMesureResult temMesureResult) {
            // The live result itself is not used here; each result only re-arms one pending
            // history pull, so results arriving within 1500 ms of each other lead to a single
            // pull.
            mHandler.removeMessages(GET_HISTORY);//测量成功后延时拉取历史数据
            mHandler.sendEmptyMessageDelayed(GET_HISTORY, GET_HISTORY_TIME);
        }

        /**
         * 离线测量结果
         */
        @Override
        public void mesureOfficeResult(TemMesureResult temMesureResult) {
            WriteLog.i(TAG, "-----接收到离线结果：" + temMesureResult.toString());
            // With no current user, the offline reading is not saved at all.
            if (userinfos != null) {
                TemUploadMeasureRecord dataHelp = new TemUploadMeasureRecord();
                dataHelp.host_id = userinfos.host_id;
                dataHelp.user_id = userinfos.user_id;
                dataHelp.measureTime = temMesureResult.measureTimeStr;
                // tempType defaults to 2 and becomes 1 only when com_2 is 0 or 1, the same value
                // disTemData checks for its icon.
                dataHelp.tempType = 2;
                if (temMesureResult.com_2 == 0 || temMesureResult.com_2 == 1)
                    dataHelp.tempType = 1;
                dataHelp.tempValue = temMesureResult.temperature;
                //保存到本地数据库
                dataHelp.save();
                // The reading is saved to the local database first; it is pushed out only for the
                // host user and only when the open flag is set.
                if (userinfos.isHost && healthConnectManager.getHealthConnectOpenFlag()) {
                    // Timestamp.valueOf needs the JDBC form yyyy-[m]m-[d]d hh:mm:ss[.f...]; any
                    // other measureTimeStr throws IllegalArgumentException here, after the local
                    // save.
                    Timestamp timestamp = Timestamp.valueOf(dataHelp.measureTime);
                    //转换为当前单位
                    int temUnit = PsUtils.getTemUnitModel();
                    // Converts to the user's current unit model and passes both value and unit, so
                    // the synced figure matches what the screen shows.
                    float value = PsUtils.getTemDisStr_1(temMesureResult.temperature, temUnit);
                    healthConnectManager.syncTemperatureData(TemMainActivity_gbs.this, value, temUnit, 3, timestamp.getTime());
                }
            }


        }

        @Override
        public void error(int error, String data) {
            WriteLog.i(TAG, "-----接收到error：errorCode=" + error);
            // Codes 1 and 3 show the same low-temperature message, 2 and 4 the same
            // high-temperature one, 5 the battery message and 6 a measuring error; any other code
            // is only logged.
            switch (error) {
                case 1:
                    //低温
                    UToast.ShowShort(TemMainActivity_gbs.this, getResources().getString(R.string.str_tmm_low));
                    break;
                case 2:
                    //高温
                    UToast.ShowShort(TemMainActivity_gbs.this, getResources().getString(R.string.str_tmm_high));
                    break;
                case 3:
                    //低温
                    UToast.ShowShort(TemMainActivity_gbs.this, getResources().getString(R.string.str_tmm_low));
                    break;
                case 4:
                    //高温
                    UToast.ShowShort(TemMainActivity_gbs.this, getResources().getString(R.string.str_tmm_high));
                    break;
                case 5:
                    UToast.ShowShort(TemMainActivity_gbs.this, getResources().getString(R.string.str_tmm_battery));
                    break;
                case 6:
                    //测温异常
                    UToast.ShowShort(TemMainActivity_gbs.this, getResources().getString(R.string.tmm_error));
                    break;
            }
        }

        /**
         * 设备关机回调
         */
        @Override
        public void onDevicePoweroff() {
            WriteLog.i(TAG, "-----接收到设备关机");
            ToastUtil.show(R.string.shbygj);
        }

        @Override
        public void setUnitSuccess() {
            WriteLog.i(TAG, "-----接收到设置单位成功");
        }

        @Override
        public void getHisDataFinish() {
            WriteLog.i(TAG, "-----接收到获取历史数据完成");
        }

        @Override
        public void getVersion(int i) {
            WriteLog.i(TAG, "-----接收到版本号 versionCode=" + i);
        }

        @Override
        public void setTemperatureModeSuccess() {
        }
    };
}
