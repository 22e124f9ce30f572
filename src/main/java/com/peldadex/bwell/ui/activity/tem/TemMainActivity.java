/*
 * Shows one user's body temperature: the newest reading with its change from the previous one, and
 * a server history list loaded ten rows per page. It links a thermometer through TemManager to the
 * stored bound address and saves each reading it receives as a TemUploadMeasureRecord. For the
 * host user, when the Health Connect switch is on, it also syncs that reading there. The top panel
 * is filled through DatasBiz's tem callback into disTemData, while getButtomValue pages history
 * into TemMainHisLvAdapter, keeping the next page number in startPage. Pull-to-refresh, scrolling
 * to the bottom, event bus command 7, a successful delete and result 23/77 each trigger reloads.
 * FV registers the event bus, the time receiver, the Bluetooth listener and the TemManager
 * callbacks before START_WORK fires 1500 ms later, and onDestroy releases them.
 */
package com.peldadex.bwell.ui.activity.tem;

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
import com.peldadex.bwell.utils.ClickUtils;
import com.peldadex.bwell.utils.DipUtil;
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

public class TemMainActivity extends BaseActivity implements View.OnClickListener, TemMainHisLvAdapter.OnTemClickEventListener {
    /**
     * The first three are the what codes mHandler dispatches; GET_HISTORY_TIME is the delay in
     * milliseconds that FV uses before sending START_WORK.
     */
    private static final int GET_HISTORY = 1;
    private static final int GET_MEASURE_DATA = 2;
    private static final int START_WORK = 3;
    private static final int GET_HISTORY_TIME = 1500;

    private ImageView top_iv;
    private TextView top_tv1;
    private ImageView top_iv2;

    private SmartRefreshLayout refreshLayout;
    //===top view
    private TextView main_time_tv;
    //===top result view
    private LinearLayout m_result_ll;//有记录的时候显示
    private TextView main_zwshj_tv;//暂无测量数据

    private ImageView main_wenduweizhi_flag_iv;//耳温或额温的标识
    private ImageView main_bl_connect_flag_iv;//蓝牙的连接状态的标识
    private TextView main_wendu_value_tv;
    private TextView main_warring_tv;//体温正常/低烧/偏高
    private TextView m_mesure_station_tv;//体温正常/低烧/偏高
    private TextView m_bishangci_tv;//比上次量---
    private TextView main_norecord_tv;//无记录的时候显示
    private TextView main_wendu_unit_tv;//体温单位
    private ImageView m_jqqsh_iv;

    private ScrollView m_sv;
    private ListViewForScrollView main_lv;
    //更多到底了
    private TextView nomore_tv;

    private DatasBiz mDatasBiz;
    private MyReceiver myReceiver;
    private Userinfos userinfos;
    private TemMainHisLvAdapter mMainHisLvAdapter;

    private boolean isMeasureSouck = false;
    private int measureSouck_query = 0;
    private TemManager mTemManager;
    private HealthConnectManager healthConnectManager;

    /**
     * Built with no looper argument, so it uses the looper of the thread that constructs the
     * activity, which is the main thread; that lets handleMessage touch views and call TemManager
     * there. onDestroy removes START_WORK and GET_HISTORY so a pending start cannot reach a
     * TemManager that has already exited.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_HISTORY:
                    mTemManager.getNewestHistoryData();
                    break;
                case GET_MEASURE_DATA:
                    // Same pair of calls as a pull-to-refresh: the newest reading for the top
                    // panel, then page one of the history.
                    displayTemData();
                    getButtomValue(true);
                    break;
                case START_WORK:
                    mTemManager.startWork();
                    break;
            }
        }
    };

    /**
     * 体温页面入口
     *
     * @param activity 当前Activity
     * @param userId   账号id
     */
    public static void open(Activity activity, long userId) {
        // Started for a result with request code 44, so the calling activity's onActivityResult
        // sees 44 when this screen finishes.
        Intent intent = new Intent(activity, TemMainActivity.class);
        intent.putExtra("userId", userId);
        activity.startActivityForResult(intent, 44);
    }

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_tem_main;
    }

    /**
     * ACTION_TIME_TICK is sent by the system once a minute and can only be received by a receiver
     * registered at runtime, as here. The receiver is unregistered in onDestroy.
     */
    private void registerReceiver() {
        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        // The overload that takes a flag, and RECEIVER_EXPORTED, exist only from TIRAMISU on, so
        // older systems use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(myReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        }else {
            registerReceiver(myReceiver, intentFilter);
        }
    }

    /**
     * 蓝牙未开启时尝试打开蓝牙
     */
    private void tryOpenBluetooth() {
        if (!BlueManager.getInstance().isBluetoothOpen()) {
            BlueManager.getInstance().openBluetooth3(this);
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        verifiedBleReady();
    }

    @Override
    protected void FV() {
        // Paired with unregister in onDestroy. userinfos must be non-null from here on, because
        // setBirthday below and most handlers dereference it without a check.
        EventBus.getDefault().register(this);
        userinfos = UserDao.getCurrentUseUser();

        //---------------配置TMM--------------
        registerReceiver();
        // The manager is bound to the stored address, and its connect and result callbacks are
        // attached before startWork runs. Because startWork is only sent 1500 ms later, no reading
        // can arrive before the callbacks exist.
        mTemManager = new TemManager(this);
        mTemManager.setMustConnectBlueAddress(PsUtils.getBindTemAddress());
        BlueManager.getInstance().addBluetoothStationListener(mIBlueStationListener);
        //设置连接设备回调
        mTemManager.setConnectStationCallback(mConnectStationCallback);
        //设置接收测量结果回调
        mTemManager.setTemMesureResult(mITemMesureResult);

        //蓝牙未开启时尝试打开
        tryOpenBluetooth();
        //延时启动体温计工作
        mHandler.sendEmptyMessageDelayed(START_WORK, GET_HISTORY_TIME);
        //----------------------------------------

        top_iv = (ImageView) findViewById(R.id.top_iv);
        top_tv1 = (TextView) findViewById(R.id.top_tv1);
        top_iv2 = (ImageView) findViewById(R.id.top_iv2);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        main_time_tv = (TextView) findViewById(R.id.main_time_tv);

        m_result_ll = (LinearLayout) findViewById(R.id.m_result_ll);
        main_zwshj_tv = (TextView) findViewById(R.id.main_zwshj_tv);
        main_wenduweizhi_flag_iv = (ImageView) findViewById(R.id.main_wenduweizhi_flag_iv);
        main_bl_connect_flag_iv = (ImageView) findViewById(R.id.main_bl_connect_flag_iv);
        main_wendu_value_tv = (TextView) findViewById(R.id.main_wendu_value_tv);
        main_warring_tv = (TextView) findViewById(R.id.main_warring_tv);
        m_mesure_station_tv = (TextView) findViewById(R.id.m_mesure_station_tv);
        m_bishangci_tv = (TextView) findViewById(R.id.m_bishangci_tv);
        main_norecord_tv = (TextView) findViewById(R.id.main_norecord_tv);
        main_wendu_unit_tv = (TextView) findViewById(R.id.main_wendu_unit_tv);
        m_jqqsh_iv = (ImageView) findViewById(R.id.m_jqqsh_iv);

        m_sv = (ScrollView) findViewById(R.id.m_sv);
        main_lv = (ListViewForScrollView) findViewById(R.id.main_lv);
        nomore_tv = (TextView) findViewById(R.id.nomore_tv);

        // The birthday is handed to the adapter per row. This activity is the adapter's listener,
        // so a row tap arrives at onListViewItemClick and a swipe delete arrives at
        // onSlideDeleteClick.
        mMainHisLvAdapter = new TemMainHisLvAdapter(this);
        mMainHisLvAdapter.setBirthday(userinfos.birthday);
        mMainHisLvAdapter.setOnTemClickEventListener(this);
        main_lv.setAdapter(mMainHisLvAdapter);

        refreshLayout.setRefreshHeader(new BezierRadarHeader(this));
        //长按时展开侧滑删除菜单
        main_lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // getChildAt counts the child views that are laid out, so it matches the adapter
                // position only while the list is laid out from its first row. Returning false
                // below leaves the long press unconsumed.
                SwipeMenuLayout swipe_layout = main_lv.getChildAt(position).findViewById(R.id.swipe_layout);
                //打开侧滑菜单
                swipe_layout.smoothExpand();
                return false;
            }
        });

        //设置滑动到底部请求更多
        m_sv.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The last child's bottom edge is compared with the bottom of the visible window,
                // which is the height plus scrollY. For example, a child bottom of 2400 with a
                // height of 1600 and scrollY of 800 gives 0, which counts as the bottom. Any other
                // difference, even 1 px, does not.
                View bottomChildView = m_sv.getChildAt(m_sv.getChildCount() - 1);
                if (bottomChildView.getBottom() - (m_sv.getHeight() + m_sv.getScrollY()) == 0) {
                    LogUtils.i(TAG, "滑到到底部了");
                    //滑到底部了
                    if (System.currentTimeMillis() - lastLoadingTime > 3000) {
                        LogUtils.i(TAG, "---------加载更多");
                        lastLoadingTime = System.currentTimeMillis();
                        getButtomValue(false);
                    }
                }
            }
        });

        // Pull-to-refresh reloads the top panel and restarts the history at page one, replacing
        // the list rather than appending to it.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                displayTemData();
                getButtomValue(true);
            }
        });

    }

    private void autoRefresh() {
        // Drives the header as if the user had pulled, which fires the OnRefreshListener above;
        // initData relies on this for the first load of both the panel and the list.
        refreshLayout.autoRefresh();
    }


    /**
     * 设置监听
     */
    @Override
    protected void setListener() {
        top_iv.setOnClickListener(this);
        top_iv2.setOnClickListener(this);

        // Only tem and sysDataFinish do anything here; the other device callbacks are left empty
        // for this screen. mDatasBiz is created here, so displayTemData and onActivityResult need
        // setListener to have run first.
        mDatasBiz = new DatasBiz();
        mDatasBiz.setDataCallBack(new DatasBiz.dataCallBack() {
            @Override
            public void bpm(BpmHisMeasureRecord last1Record, BpmHisMeasureRecord last2Record, int unit) {
            }

            @Override
            public void tem(TemHisMeasureRecord last1Record, TemHisMeasureRecord last2Record, int unit) {
                WriteLog.i(TAG, "tem--last2Record--" + (last2Record == null ? null : last2Record.toString()) + "--/n unit =" + unit);
                WriteLog.i(TAG, "tem--last1Record--" + (last1Record == null ? null : last1Record.toString()) + "--/n unit =" + unit);
                // last1Record is the newest stored reading and last2Record the one before it,
                // either of which may be null. disTemData picks its layout from those nulls.
                disTemData(last1Record, last2Record, unit);
            }

            @Override
            public void gbs_tem(TemHisMeasureRecord last1Record, TemHisMeasureRecord last2Record, int unit) {
            }

            @Override
            public void oxygen(OxygenHisMeasureRecord_new last1Record, OxygenHisMeasureRecord_new last2Record) {
            }

            @Override
            public void scale(ScaleHisMeasureRecord last1Record, ScaleHisMeasureRecord last2Record, int unit) {
            }

            @Override
            public void sysDataFinish() {
                WriteLog.i(TAG, "------sysDataFinish--同步数据完成-----");
            }
        });
    }

    /**
     * 初始化界面数据
     */
    @Override
    protected void initData() {
        ViewUtils.displayView(top_tv1);
        ViewUtils.setTextViewStr(top_tv1, getResources().getString(R.string.tiwen));
        ViewUtils.displayView(top_iv2);
        ViewUtils.setImageResource(top_iv2, R.drawable.ic_qushi);
        // 40 dp converted to pixels for the current screen density, used for both the width and
        // the height of the trend icon.
        int pxTAG = DipUtil.dip2px(this, 40f);
        ViewUtils.setViewWidthHeight(top_iv2, pxTAG, pxTAG);

        //healthConnect封装管理类
        healthConnectManager = new HealthConnectManager(this);

        // The first data load happens through the refresh listener rather than by calling
        // displayTemData directly.
        autoRefresh();
    }

    private void displayTemData() {
        //显示最新测量数据
        mDatasBiz.disAllData_tmm(userinfos);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.top_iv) {
            finish();
        } else if (id == R.id.top_iv2) {
            trend();
        }
    }

    /**
     * 查看体温趋势
     */
    private void trend() {
        // A second tap that comes too soon is ignored, so rapid taps open only one trend screen.
        if (ClickUtils.isFastClick()) {
            return;
        }
        startActivity(new Intent(this, TemperatureCurveActivity.class));
    }

    private void timeChange() {
        LogUtils.i(TAG, "----timeChange---");
        // Runs on each minute tick from MyReceiver.
        TimeUtils.formatTime22(System.currentTimeMillis());
    }

    /**
     * 手动录入温度
     *
     * @param view
     */
    public void addTem(View view) {
        // Public, with a View parameter, which is the shape of a handler bound from the layout's
        // onClick attribute.
        AddTemActivity.open(this, userinfos.user_id);
    }

    /**
     * 显示体温数据
     *
     * @param last1Record
     * @param last2Record
     * @param unit
     */
    private void disTemData(TemHisMeasureRecord last1Record, TemHisMeasureRecord last2Record, int unit) {
        // A null newest record puts the screen in its empty state: the result block and the list
        // are hidden, and the placeholders are shown.
        if (last1Record == null) {
            //什么都没查到
            ViewUtils.displayView(main_zwshj_tv);//暂无数据
            ViewUtils.hideView(m_result_ll);//体温标识和数据
            ViewUtils.setTextViewStr(m_mesure_station_tv, "--");//体温正常/低烧/偏高
            ViewUtils.setTextViewStr(m_bishangci_tv, "--");
            ViewUtils.displayView(main_norecord_tv);//无记录提示
            ViewUtils.hideView(main_lv);//历史记录列表
            ViewUtils.hideView(nomore_tv);//没有更多标识
            //=====================================================================
            main_time_tv.setText("");
        } else {
            //能查到
            String tempUnitStr = PsUtils.getTemUnitStr(unit);//获取体温当前的单位
            ViewUtils.hideView(main_zwshj_tv);//暂无数据
            ViewUtils.displayView(m_result_ll);//体温标识和数据
            // A tempType of 1 selects ic_erwen and every other value selects ic_ewen.
            ViewUtils.setImageResource(main_wenduweizhi_flag_iv, last1Record.tempType == 1 ? R.drawable.ic_erwen : R.drawable.ic_ewen);//额温还是耳温的标识
            // The stored measureTime string is first turned into a timestamp, then formatted for
            // display.
            String mesureTimeStr = TimeUtils.formatTime_date(ComLib.context, TimeUtils.dateToStamp_time(last1Record.measureTime));
            ViewUtils.setTextViewStr(main_time_tv, mesureTimeStr);//测量时间
            ViewUtils.setTextViewStr(main_wendu_value_tv, PsUtils.getTemDisStr(last1Record.tempValue, unit));//体温数值
            ViewUtils.setTextViewStr(main_wendu_unit_tv, tempUnitStr);//体温单位
            // The status text is worked out from the raw stored value and the birthday, not from
            // the value converted to the display unit.
            ViewUtils.setTextViewStr(m_mesure_station_tv, PsUtils.getTemDisDescStr(userinfos.birthday, last1Record.tempValue));//体温正常/低烧/偏高
            //比上次的差值根据上次测量数据而定
            if (last2Record != null) {
                // The difference is taken between the two readings after each is converted to the
                // display unit, so the shown change is in that unit.
                float dValue = PsUtils.getFloaNormalValue(PsUtils.getTemDisStr_1(last1Record.tempValue, unit), PsUtils.getTemDisStr_1(last2Record.tempValue, unit));
                String flag = "";
                // A zero difference gets no sign. For example, -0.3 gets "-" followed by the
                // formatted absolute value 0.3 and the unit string.
                if (dValue == 0) {
                } else if (dValue > 0) {
                    flag = "+";
                } else {
                    flag = "-";
                }
                // Unit 0 is passed because dValue is already in the display unit and must not be
                // converted a second time.
                String bszValue2Unit = flag + PsUtils.getTemDisStr(Math.abs(dValue), 0) + tempUnitStr;//比上次
                ViewUtils.setTextViewStr(m_bishangci_tv, bszValue2Unit);
            } else {
                // With only one record there is nothing to compare, so the unit is shown with
                // dashes in place of a number.
                m_bishangci_tv.setText("--" + tempUnitStr);
            }
            ViewUtils.goneView(main_norecord_tv);
            ViewUtils.displayView(main_lv);
        }
    }

    /**
     * 解析Eventbus传递过来的消息
     *
     * @param commonEventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEventBus commonEventBus) {
        // Events are broadcast to every subscriber, and only those whose whichReceive names this
        // class's TAG are handled.
        if (!commonEventBus.whichReceive.contains(TAG)) {
            return;
        }
        LogUtils.i(TAG, TAG + "--onEventMainThread接收到CommonEventBus信息--" + commonEventBus.toString());
        switch (commonEventBus.cmd) {
            // Command 7 reports a finished upload. The list restarts at page one because the new
            // row may be pushed onto the page that is already shown.
            case 7:
                LogUtils.i(TAG, "TemMainActivity --onEventMainThread---接收到上传数据成功--重新拉取一遍列表");
                //上传成功之后，获取最新测量的一条数据
                displayTemData();
                getButtomValue(true);//因为最新的一条数据可能对应的就是这页的最后一条数据
                break;
        }
    }

    /**
     * Time of the last bottom-scroll load in epoch milliseconds, used for the 3000 ms throttle.
     */
    private long lastLoadingTime;

    /**
     * The next 1-based page to request. It goes back to 1 on a reload and moves forward only after
     * a page that returned rows.
     */
    private int startPage = 1;

    /**
     * 从服务器分页获取历史记录
     *
     * @param isFrom0 为true时从第一页重新加载
     */
    private void getButtomValue(final boolean isFrom0) {
        // When offline, only the refresh spinner is stopped. startPage stays as it was, so the
        // same page is asked for again next time.
        if (!NetUtils.available()) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            return;
        }
        LogUtils.i(TAG, "-TemMainActivity_gbs-getButtomValue-开始获取后台数据");
        if (isFrom0) {
            startPage = 1;
        }
        LogUtils.i(TAG, "11111111   下标数 = " + startPage);
        showLoadingDialog("");
        // Asks for ten records per page for the current user.
        NetUtils.getInstance().getTemHisDatas(this, userinfos.user_id, startPage, 10, new HttpResponse<TemHisListData>() {
            @Override
            public void result(HttpResult<TemHisListData> httpResult) {
                WriteLog.i(TAG, httpResult.toString());
                // The spinner and the loading dialog are closed before any check, so every
                // response path clears them, failures included.
                if (null != refreshLayout) {
                    refreshLayout.finishRefresh();
                }
                dissLoadingDialog();
                if (!httpResult.isRS()) {
                    return;
                }
                final TemHisListData temHisListData = httpResult.getT();
                if (temHisListData == null || temHisListData.resultCode != 0) {
                    return;
                }
                // An empty page shows the "no more" label only if the list already has rows.
                // startPage is not moved forward, so the next bottom scroll asks for the same page
                // again.
                if (temHisListData.getResultData() == null || temHisListData.getResultData().getData() == null || temHisListData.getResultData().getData().size() <= 0) {
                    //没有更多了
                    if (mMainHisLvAdapter != null && mMainHisLvAdapter.getCount() > 0) {
                        ViewUtils.displayView(nomore_tv);
                    }
                    return;
                }
                // Moves forward only after rows arrived. For example, a full page 1 sets startPage
                // to 2 for the next bottom scroll.
                startPage = startPage + 1;
                if (mMainHisLvAdapter == null) {
                    return;
                }
                // A reload from page one clears the adapter's list in place first, so the new page
                // replaces the old rows instead of being appended to them.
                if (isFrom0) {
                    if (mMainHisLvAdapter.getDatas() != null) {
                        mMainHisLvAdapter.getDatas().clear();
                    }
                }
                //去重,只能先放到另一个线程中移除掉，否者报错error
                if (mMainHisLvAdapter.getCount() > 0) {
                    ViewUtils.goneView(main_norecord_tv);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //如果有的话就取出来
                            List<TemHisListData.ResultDataBean.DataBean> local_lists = mMainHisLvAdapter.getDatas();
                            //返回的结果
                            List<TemHisListData.ResultDataBean.DataBean> net_lists = temHisListData.getResultData().getData();
                            final List<TemHisListData.ResultDataBean.DataBean> net_lists_help = new ArrayList<>();
                            for (TemHisListData.ResultDataBean.DataBean bean_net : net_lists) {
                                boolean flag = false;
                                for (TemHisListData.ResultDataBean.DataBean bean_local : local_lists) {
                                    if (bean_net.testDate.equals(bean_local.testDate)) {
                                        flag = true;
                                        break;
                                    }
                                }
                                if (!flag) {
                                    net_lists_help.add(bean_net);
                                }
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mMainHisLvAdapter.addDatas(net_lists_help);
                                }
                            });

                        }
                    }).start();
                } else {
                    // An empty list has nothing to match against, so the page is added as
                    // received.
                    mMainHisLvAdapter.addDatas(temHisListData.getResultData().getData());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending START_WORK and GET_HISTORY messages are cleared before the manager exits, so
        // neither can run against a closed TemManager.
        mHandler.removeMessages(START_WORK);
        mHandler.removeMessages(GET_HISTORY);
        mTemManager.exit();
        EventBus.getDefault().unregister(this);
        BlueManager.getInstance().removeBluetoothStationListener(mIBlueStationListener);
        // The listener is removed from the BlueManager singleton before the field is cleared.
        // Without the removal, the singleton would keep a reference to this activity.
        mIBlueStationListener = null;
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
    }

    /**
     * Calls timeChange only for the minute-tick action it was registered for.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                timeChange();
            }
        }
    }
    //=======================================================

    @Override
    public void onListViewItemClick(int position) {
        if (mMainHisLvAdapter != null) {
            // The position indexes the adapter's data list. The detail screen receives the row's
            // testDate, tempType and temperature, plus the user's birthday.
            TemHisListData.ResultDataBean.DataBean dataBean = mMainHisLvAdapter.getDatas().get(position);
            //跳转到体温测量详情
            TemDetailShowActivity.openDetailShowActivity(TemMainActivity.this, dataBean.testDate, dataBean.tempType, dataBean.temperature, userinfos.birthday);
        }
    }


    @Override
    public void onSlideDeleteClick(SwipeMenuLayout swipe_layout, int position) {

        // Cancel only closes the swipe menu and the dialog. OK closes the menu, shows the deleting
        // dialog and sends the delete.
        final DelHisDialog mDelHisDialog = new DelHisDialog(this);
        mDelHisDialog.show();
        mDelHisDialog.setListener(new DelHisDialog.Selector() {
            @Override
            public void cancel() {
                swipe_layout.smoothClose();
                mDelHisDialog.dismiss();
            }

            @Override
            public void ok() {
                //关闭侧滑菜单
                swipe_layout.smoothClose();
                showLoadingDialog(getResources().getString(R.string.del_in));
                LogUtils.i(TAG, "数据长度 222222222 = " + mMainHisLvAdapter.getDatas().size());
                // The row is looked up when OK is pressed, not when the menu opened, so the id
                // sent belongs to whatever row is at that position at that moment.
                TemHisListData.ResultDataBean.DataBean dataBean = mMainHisLvAdapter.getDatas().get(position);
                //调用接口删除
                delHis(position, dataBean.getId());
                mDelHisDialog.dismiss();
            }
        });
    }

    /**
     * 删除这条记录
     *
     * @param indexInList
     */
    public void delHis(final int indexInList, String id) {
        // When offline, the deleting dialog that ok() opened is closed here, since no response
        // will arrive to close it.
        if (!NetUtils.available()) {
            ToastUtil.show(R.string.Network_error);
            dissLoadingDialog();
            return;
        }
        showLoadingDialog("");
        NetUtils.getInstance().getTemDelData(this, id, new HttpResponse<BaseResponse>() {
            @Override
            public void result(HttpResult<BaseResponse> result) {
                dissLoadingDialog();
                BaseResponse baseResponse = result.getT();
                if (!result.isRS() || baseResponse == null) {
                    UToast.ShowShort(TemMainActivity.this, getResources().getString(R.string.shanchushb));
                    return;
                }
                // Code 0 removes the row at indexInList from the adapter and reloads the top
                // panel, because the deleted row may have been the newest reading. Code -1 and
                // code 110 each show their own toast. Any other code shows no message.
                if (baseResponse.resultCode == 0) {
                    LogUtils.i(TAG, "历史记录删除成功 = " + baseResponse.toString());
                    mMainHisLvAdapter.setDelPosition(indexInList);
                    UToast.ShowShort(TemMainActivity.this, getResources().getString(R.string.shanchuchg));
                    displayTemData();
                } else if (baseResponse.resultCode == -1) {
                    LogUtils.i(TAG, "历史记录删除失败 = " + baseResponse.toString());
                    UToast.ShowShort(TemMainActivity.this, getResources().getString(R.string.shanchushb));
                } else if (baseResponse.getResultCode() == 110) {
                    LogUtils.i(TAG, "服务器异常");
                    UToast.ShowShort(TemMainActivity.this, getResources().getString(R.string.An_exception_occurred_on_the_server));
                }
                dissLoadingDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair 23/77 triggers a reload: the list restarts at page one, and every summary
        // is redrawn through disAllData with false.
        if (requestCode == 23 && resultCode == 77) {
            getButtomValue(true);
            if (mDatasBiz != null) {
                mDatasBiz.disAllData(userinfos, false);
            }
        }
    }
    //============================================================
    private IBlueStationListener mIBlueStationListener = new IBlueStationListener() {
        @Override
        public void STATE_TURNING_ON() {

        }

        @Override
        public void STATE_ON() {

        }

        @Override
        public void STATE_TURNING_OFF() {

        }

        @Override
        public void STATE_OFF() {
            // Only STATE_OFF does anything; the user sees a toast when Bluetooth is turned off
            // while this screen is open.
            ToastUtil.show(R.string.close_blue_tip);
        }
    };

    private final IConnectStationCallback mConnectStationCallback = new IConnectStationCallback() {
        @Override
        public void onConnecting(ProductStyle productStyle, BluetoothDevice bluetoothDevice) {
            WriteLog.i(TAG, "--正在连接--onConnecting----" + bluetoothDevice.getName() + "--" + bluetoothDevice.getAddress());
        }

        @Override
        public void onDisConnected(ProductStyle productStyle) {
            WriteLog.i(TAG, "--已断开--onDisConnected----");
            ToastUtil.show(R.string.device_disconnected);
            // The icon changes back to unconnected. TemManager is not restarted here.
            ViewUtils.setImageResource(main_bl_connect_flag_iv, R.drawable.ic_bl_unconnect);
        }

        @Override
        public void onConnected(ProductStyle productStyle, BluetoothDevice bluetoothDevice) {
            WriteLog.i(TAG, "--已连接--onConnected----" + bluetoothDevice.getName() + "--" + bluetoothDevice.getAddress());
            ToastUtil.show(R.string.device_connected);
            ViewUtils.setImageResource(main_bl_connect_flag_iv, R.drawable.ic_bl_connected);
            //每次连接上设备后同步一下温度单位
            int temUnitM = PsUtils.getTemUnitModel();
            if (temUnitM == 0) {
                //设置为摄氏度
                mTemManager.setUnitC();
            } else if (temUnitM == 1) {
                //设置为华氏度
                mTemManager.setUnitF();
            }
        }
    };

    private final ITemMesureResult mITemMesureResult = new ITemMesureResult() {
        @Override
        public void mesureResult(TemMesureResult mTemMesureResult) {
            WriteLog.i(TAG, "-----接收到测量结果：" + mTemMesureResult.toString());
            //保存到本地
            if (userinfos == null) {
                // No user means nowhere to save, so the reading is dropped.
                return;
            }
            TemUploadMeasureRecord tmm = new TemUploadMeasureRecord();
            tmm.host_id = userinfos.host_id;
            tmm.user_id = userinfos.user_id;
            tmm.measureTime = mTemMesureResult.measureTimeStr;
            // com_2 values 0 and 1 both map to tempType 1, and every other value maps to 2. This
            // is the same tempType that disTemData turns into an icon.
            int type = mTemMesureResult.com_2 == 0 || mTemMesureResult.com_2 == 1 ? 1 : 2;
            tmm.tempType = type;
            tmm.tempValue = mTemMesureResult.temperature;
            // The reading is saved locally and nothing is sent to the server from here.
            tmm.save();

            // Only the host user's readings go to Health Connect, and only when its switch is on.
            if (userinfos.isHost) {
                boolean isOpenHealthConnect = healthConnectManager.getHealthConnectOpenFlag();
                if (isOpenHealthConnect) {
                    // Timestamp.valueOf accepts only the yyyy-[m]m-[d]d hh:mm:ss[.f...] layout and
                    // throws IllegalArgumentException for any other string.
                    Timestamp timestamp = Timestamp.valueOf(tmm.measureTime);
                    // Type 1 is sent as 8 and type 2 as 3. The value is converted to the user's
                    // current unit model, and that same model is passed along with it.
                    int tempType = type == 1 ? 8 : 3;
                    int temUnitModel = PsUtils.getTemUnitModel();
                    float temDisStr = PsUtils.getTemDisStr_1(mTemMesureResult.temperature, temUnitModel);
                    healthConnectManager.syncTemperatureData(TemMainActivity.this, temDisStr, temUnitModel, tempType, timestamp.getTime());
                }
            }
        }

        @Override
        public void getHisDataFinish() {
            WriteLog.i(TAG, "-----接收到获取历史数据完成");
        }

        @Override
        public void error(int errorCode, String mac) {
            WriteLog.i(TAG, "-----接收到error：errorCode=" + errorCode);
            // Codes 1 and 3 share the low-range message, 2 and 4 share the high-range one, 5 is
            // low battery and 6 is a general error. Any other code only gets logged.
            switch (errorCode) {
                case 1:
                    ToastUtil.show(R.string.str_tmm_low);//温度低于体温传感器适用范围
                    break;
                case 2:
                    ToastUtil.show(R.string.str_tmm_high);//温度高于体温传感器适用范围
                    break;
                case 3:
                    ToastUtil.show(R.string.str_tmm_low);
                    break;
                case 4:
                    ToastUtil.show(R.string.str_tmm_high);
                    break;
                case 5:
                    ToastUtil.show(R.string.str_tmm_battery);//体温传感器电量低
                    break;
                case 6:
                    ToastUtil.show(R.string.tmm_error);
                    break;
            }
        }

        @Override
        public void mesureOfficeResult(TemMesureResult mTemMesureResult) {
        }

        @Override
        public void getVersion(int version) {
            WriteLog.i(TAG, "-----接收到版本号 versionCode=" + version);
        }

        @Override
        public void setUnitSuccess() {
            WriteLog.i(TAG, "-----接收到设置单位成功");
        }

        @Override
        public void setTemperatureModeSuccess() {

        }

        @Override
        public void onDevicePoweroff() {
            WriteLog.i(TAG, "-----接收到设备关机");
            // The device reports that it has powered off, and the user is told with a toast.
            ToastUtil.show(R.string.shbygj);
        }

    };

}
