/*
 * Runs the pulse-oximeter screen. It shows the latest blood oxygen, pulse and PI reading, and
 * talks to the bound Bluetooth device through OxygenManager. Each reading it receives is saved
 * locally and, for the host user, also synced to HealthConnect. Below that it lists server history
 * page by page, with pull-to-refresh, load-more at the bottom of the scroll and swipe-to-delete.
 * The latest reading reaches the screen by one path: DatasBiz.disAllData_oxygen calls the oxygen
 * callback, which calls disOxygenData. The paged list goes through getButtomValue, which shares
 * the startPage counter across refreshes and load-more calls.
 */
package com.peldadex.bwell.ui.activity.oxygen;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peldadex.bwell.R;
import com.peldadex.bwell.adapters.OxygenMainHisLvAdapter;
import com.peldadex.bwell.domain.http.BaseResponse;
import com.peldadex.bwell.domain.http.OxygenHisListData;
import com.peldadex.bwell.model.biz.DatasBiz;
import com.peldadex.bwell.model.dao.measuredata.MeasureDao;
import com.peldadex.bwell.model.dao.measuredata.bpm.BpmHisMeasureRecord;
import com.peldadex.bwell.model.dao.measuredata.oxygen.OxygenHisMeasureRecord_new;
import com.peldadex.bwell.model.dao.measuredata.oxygen.OxygenUploadMeasureRecord_new;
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
import com.peldadex.bwell.ui.view.ListViewForScrollView;
import com.peldadex.bwell.ui.view.SwipeMenuLayout;
import com.peldadex.bwell.ui.view.dialog.DelHisDialog;
import com.peldadex.bwell.utils.ClickUtils;
import com.peldadex.bwell.utils.HealthConnectManager;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.bwell.utils.ToastUtil;
import com.peldadex.bwell.utils.UToast;
import com.peldadex.bwell.utils.ViewUtils;
import com.peldadex.sdks.bean.Oxygen.OxygenMesureResult;
import com.peldadex.sdks.enums.ProductStyle;
import com.peldadex.sdks.interfaces.IBlueStationListener;
import com.peldadex.sdks.interfaces.IConnectStationCallback;
import com.peldadex.sdks.interfaces.Oxygen.OxygenMeasureCallback;
import com.peldadex.sdks.managers.OxygenManager;
import com.peldadex.sdks.utils.LogUtils;
import com.scwang.smart.refresh.header.BezierRadarHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.sql.Timestamp;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives clicks on the top back icon through onClick, and swipe-delete clicks from the history
 * adapter through onSlideDeleteClick.
 */
public class OxygenMainActivity extends BaseActivity implements View.OnClickListener, OxygenMainHisLvAdapter.OnOxygenClickEventListener {
    /**
     * Created in initData and used only in the measurement callback, and only when the current
     * user is the host and the HealthConnect flag is on.
     */
    private HealthConnectManager healthConnectManager;
    private ImageView top_iv, iv_ble_state;
    private TextView tv_oxygen_unit, tv_pluse_unit, tv_pi_unit, tv_oxygen, tv_pluse, tv_pi, top_tv1, tv_oxygen_ble_state, tv_oxygen_nomore;
    private RefreshLayout refreshLayout;
    private DatasBiz mDatasBiz;
    private Userinfos userinfos;
    private ListViewForScrollView lv_oxygen_view;
    private OxygenMainHisLvAdapter oxygenMainHisLvAdapter;
    private ScrollView m_sv;
    private OxygenManager oxygenManager;

    /**
     * Handler message code that makes the handler call oxygenManager.startWork().
     */
    private static final int START_WORK = 2;
    /**
     * Delay in milliseconds between registering the OxygenManager callbacks in setListener and
     * calling startWork.
     */
    private static final int GET_HISTORY_TIME = 1500;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * START_WORK is handled on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case START_WORK:
                    // onDestroy removes any pending START_WORK before it sets oxygenManager to
                    // null, so this call never runs on a cleared manager.
                    oxygenManager.startWork();
                    break;
            }
        }
    };

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_oxygen_main;
    }

    @Override
    protected void FV() {
        // Registered here and unregistered in onDestroy, so onEventMainThread only receives events
        // while the activity exists.
        EventBus.getDefault().register(this);
        iv_ble_state = (ImageView) findViewById(R.id.iv_ble_state);
        tv_oxygen = (TextView) findViewById(R.id.tv_oxygen);
        tv_pluse = (TextView) findViewById(R.id.tv_pluse);
        tv_pi = (TextView) findViewById(R.id.tv_pi);
        tv_oxygen_unit = (TextView) findViewById(R.id.tv_oxygen_unit);
        tv_pluse_unit = (TextView) findViewById(R.id.tv_pluse_unit);
        tv_pi_unit = (TextView) findViewById(R.id.tv_pi_unit);
        top_iv = (ImageView) findViewById(R.id.top_iv);
        top_iv.setOnClickListener(this);
        top_tv1 = (TextView) findViewById(R.id.top_tv1);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        tv_oxygen_ble_state = (TextView) findViewById(R.id.tv_oxygen_ble_state);
        tv_oxygen_nomore = (TextView) findViewById(R.id.tv_oxygen_nomore);
        lv_oxygen_view = (ListViewForScrollView) findViewById(R.id.lv_oxygen_view);
        m_sv = (ScrollView) findViewById(R.id.m_sv);
        refreshLayout.setRefreshHeader(new BezierRadarHeader(this));
        oxygenMainHisLvAdapter = new OxygenMainHisLvAdapter(this);
        // With this listener set, a swipe delete in any row is passed to onSlideDeleteClick along
        // with the row's position.
        oxygenMainHisLvAdapter.setOnOxygenClickEventListener(this);
        lv_oxygen_view.setAdapter(oxygenMainHisLvAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the check repeats whenever the user comes back to this screen.
        verifiedBleReady();
    }

    @Override
    protected void setListener() {
        mDatasBiz = new DatasBiz();
        // Only the oxygen and sysDataFinish callbacks do anything; the blood pressure, temperature
        // and scale branches are left empty on this screen.
        mDatasBiz.setDataCallBack(new DatasBiz.dataCallBack() {
            @Override
            public void bpm(BpmHisMeasureRecord datas_new, BpmHisMeasureRecord datas, int fromType) {

            }

            @Override
            public void tem(TemHisMeasureRecord datas_new, TemHisMeasureRecord datas, int fromType) {

            }

            @Override
            public void scale(ScaleHisMeasureRecord datas_new, ScaleHisMeasureRecord datas, int fromType) {

            }

            @Override
            public void gbs_tem(TemHisMeasureRecord datas_new, TemHisMeasureRecord datas, int fromType) {

            }

            @Override
            public void oxygen(OxygenHisMeasureRecord_new datas_new, OxygenHisMeasureRecord_new datas) {
                // datas_new can be null when no reading exists; disOxygenData then shows the
                // placeholder text.
                WriteLog.i(TAG, "oxygen  需要显示的数据 = " + (datas_new == null ? null : datas_new.toString()));
                disOxygenData(datas_new, datas);
            }

            @Override
            public void sysDataFinish() {
                WriteLog.i(TAG, "------sysDataFinish--同步数据完成-----");
            }
        });

        oxygenManager = new OxygenManager(this);
        /**
         * 设置注册的设备
         */
        oxygenManager.setMustConnectBlueAddress(PsUtils.getBindOxygenAddress());
        // Connect and disconnect events only change the status icon, the tip text and a toast;
        // they do not start or stop any data loading.
        oxygenManager.setConnectStationCallback(new IConnectStationCallback() {
            @Override
            public void onConnecting(ProductStyle productStyle, BluetoothDevice bluetoothDevice) {
            }

            @Override
            public void onConnected(ProductStyle productStyle, BluetoothDevice bluetoothDevice) {
                ToastUtil.show(R.string.device_connected);
                iv_ble_state.setBackgroundResource(R.drawable.ic_bl_connected);
                tv_oxygen_ble_state.setText(getResources().getString(R.string.oxygen_measure_tips));
            }

            @Override
            public void onDisConnected(ProductStyle productStyle) {
                ToastUtil.show(R.string.device_disconnected);
                iv_ble_state.setBackgroundResource(R.drawable.ic_bl_unconnect);
                tv_oxygen_ble_state.setText(getResources().getString(R.string.Disconnected));
            }
        });
        oxygenManager.setOxygenMesureResultCallback(new OxygenMeasureCallback() {
            @Override
            public void measureData(final OxygenMesureResult oxygenMesureResult) {

                // When isValidInterval reports that a result came too soon after the last one, the
                // whole result is dropped: it is not shown, saved or synced.
                if (ClickUtils.isValidInterval()) {
                    //防抖处理
                    return;
                }

                // Only the text views are updated through runOnUiThread; saving and syncing below
                // run on whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.setTextViewStr(tv_oxygen, oxygenMesureResult.bloodOxygen);
                        ViewUtils.setTextViewStr(tv_pluse, oxygenMesureResult.pulseRate);
                        tv_pi.setText(oxygenMesureResult.piIndex + "");
                    }
                });
                // Builds a local record from the result, taking host_id and user_id from the
                // userinfos loaded in initData; save() is then called on the record itself.
                OxygenUploadMeasureRecord_new oxygenUploadMeasureRecord_new = new OxygenUploadMeasureRecord_new();
                WriteLog.i(TAG, "-----开始上传   接收到最终测量结果：" + oxygenMesureResult.toString());
                oxygenUploadMeasureRecord_new.host_id = userinfos.host_id;
                oxygenUploadMeasureRecord_new.user_id = userinfos.user_id;
                oxygenUploadMeasureRecord_new.measureTime = oxygenMesureResult.testTime;
                oxygenUploadMeasureRecord_new.oxygen = oxygenMesureResult.bloodOxygen;
                oxygenUploadMeasureRecord_new.bpm = oxygenMesureResult.pulseRate;
                oxygenUploadMeasureRecord_new.pi = oxygenMesureResult.piIndex;
                oxygenUploadMeasureRecord_new.save();

                //HealthConnect同步代码↓↓↓
                if(userinfos.isHost){
                    if(healthConnectManager.getHealthConnectOpenFlag()){
                        // Timestamp.valueOf accepts only the JDBC form yyyy-[m]m-[d]d
                        // hh:mm:ss[.f…] and throws IllegalArgumentException for anything else;
                        // getTime() turns the value into epoch milliseconds for the sync.
                        Timestamp timestamp = Timestamp.valueOf(oxygenMesureResult.testTime);
                        healthConnectManager.syncBloodOxygenData(OxygenMainActivity.this, oxygenMesureResult.bloodOxygen, timestamp.getTime());
                    }
                }
                //HealthConnect同步代码↑↑↑

                if (mDatasBiz != null) {
                    // Reloads the latest reading through DatasBiz, which calls the oxygen callback
                    // above and updates the three values on screen.
                    mDatasBiz.disAllData_oxygen(userinfos);
                }
            }
        });
        oxygenManager.addBluetoothStationListener(mIBlueStationListener);
        // startWork is deferred by GET_HISTORY_TIME (1500 ms) through the handler instead of being
        // called right away.
        mHandler.sendEmptyMessageDelayed(START_WORK, GET_HISTORY_TIME);
        m_sv.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The last child of the ScrollView is its content. sub is how far the content's
                // bottom lies beyond the visible area. For example, with content bottom 2400, view
                // height 1600 and scrollY 800, sub is 0, which counts as reaching the bottom.
                View contentView = m_sv.getChildAt(m_sv.getChildCount() - 1);
                int sub = contentView.getBottom() - (m_sv.getHeight() + m_sv.getScrollY());
                if (sub == 0) {
                    LogUtils.i(TAG, "滑到到底部了");
                    long delay = System.currentTimeMillis() - lastLoadingTime;
                    // lastLoadingTime starts at 0, so the first time the bottom is reached always
                    // loads. Each later load has to wait more than 3000 ms after the previous one.
                    if (delay > 3000) {//3秒内不能重复触发
                        LogUtils.i(TAG, "---------加载更多");
                        lastLoadingTime = System.currentTimeMillis();
                        // false keeps startPage as it is, so the next page is appended to the list
                        // rather than replacing it.
                        getButtomValue(false);
                    }
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh reloads the latest reading and restarts the history list from
                // page 1.
                displayOxygenData();
                getButtomValue(true);
            }
        });
        lv_oxygen_view.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                View childAt = lv_oxygen_view.getChildAt(position);
                // Opens the swipe menu of the pressed row. Returning false reports the long press
                // as not consumed.
                SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) childAt.findViewById(R.id.swipe_layout);
                swipeMenuLayout.smoothExpand();
                return false;
            }
        });
    }

    /**
     * Listens for Bluetooth adapter state changes. Only STATE_OFF acts, by showing a toast. The
     * listener is added in setListener and removed in onDestroy.
     */
    private IBlueStationListener mIBlueStationListener = new IBlueStationListener() {
        @Override
        public void STATE_ON() {

        }

        @Override
        public void STATE_TURNING_ON() {

        }

        @Override
        public void STATE_OFF() {
            ToastUtil.show(R.string.close_blue_tip);
        }

        @Override
        public void STATE_TURNING_OFF() {

        }
    };

    private void disOxygenData(OxygenHisMeasureRecord_new datas_new, OxygenHisMeasureRecord_new datas) {
        // null means there is no reading: all three values show the placeholder string and the
        // unit labels are hidden. Otherwise the units are shown again and the record's values are
        // filled in.
        if (datas_new == null) {
            ViewUtils.setTextViewStr(tv_oxygen, getResources().getString(R.string.zwshj));
            ViewUtils.setTextViewStr(tv_pluse, getResources().getString(R.string.zwshj));
            ViewUtils.setTextViewStr(tv_pi, getResources().getString(R.string.zwshj));
            ViewUtils.hideView(tv_oxygen_unit);
            ViewUtils.hideView(tv_pluse_unit);
            ViewUtils.hideView(tv_pi_unit);
        } else {
            ViewUtils.displayView(tv_oxygen_unit);
            ViewUtils.displayView(tv_pluse_unit);
            ViewUtils.displayView(tv_pi_unit);
            ViewUtils.setTextViewStr(tv_oxygen, datas_new.oxygen);
            ViewUtils.setTextViewStr(tv_pluse, datas_new.bpm);
            // The PI value is turned into text by concatenating it with an empty string before
            // setText.
            tv_pi.setText(datas_new.pi_index + "");
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // The current user loaded here is read later by the measurement callback, by
        // getButtomValue and by delHis.
        userinfos = UserDao.getCurrentUseUser();
        ViewUtils.displayView(top_tv1);
        ViewUtils.setTextViewStr(top_tv1, getResources().getString(R.string.xyy));
        healthConnectManager = new HealthConnectManager(this);
        // autoRefresh fires the refresh listener registered in setListener, so opening the screen
        // loads both the latest reading and history page 1.
        autoRefresh();
    }

    private void displayOxygenData() {
        mDatasBiz.disAllData_oxygen(userinfos);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_iv:
                finish();
                break;
        }
    }

    private void autoRefresh() {
        refreshLayout.autoRefresh();
    }

    /**
     * Next history page to request, counting from 1. It is reset to 1 on refresh and increases
     * only after a page that returns rows.
     */
    private int startPage = 1;

    /**
     * Time in milliseconds of the last load-more triggered by scrolling; it throttles repeated
     * bottom hits.
     */
    private long lastLoadingTime;

    /**
     * Requests pages of 10 records. For example, a refresh asks for page 1, gets 10 rows and sets
     * startPage to 2; the next bottom scroll asks for page 2 and appends its rows.
     */
    private void getButtomValue(boolean isRefresh) {
        // When offline, only the refresh spinner is stopped; no loading dialog is shown and
        // startPage stays unchanged.
        if (!NetUtils.available()) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            return;
        }
        LogUtils.i(TAG, "获取一次血氧今天的数据");
        if (isRefresh) {
            startPage = 1;
        }
        // The result callback dismisses this dialog, whether the request succeeds or fails.
        showLoadingDialog("");
        NetUtils.getInstance().getOxygenHisDatas(this, userinfos.user_id, startPage, 10, new HttpResponse<OxygenHisListData>() {

            @Override
            public void result(HttpResult<OxygenHisListData> httpResult) {
                WriteLog.i(TAG, httpResult.toString());
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                dissLoadingDialog();
                // The spinner and the dialog are already cleared at this point, so a failed
                // request ends without any message.
                if (!httpResult.isRS()) {
                    return;
                }
                OxygenHisListData oxygenHisListData = httpResult.getT();
                if (oxygenHisListData != null && oxygenHisListData.resultCode == 0) {
                    if (oxygenHisListData.getResultData() != null && oxygenHisListData.getResultData().getData() != null && oxygenHisListData.getResultData().getData().size() > 0) {
                        // An empty page leaves startPage unchanged, so the next load-more asks for
                        // the same page again.
                        startPage++;
                        if (oxygenMainHisLvAdapter != null) {
                            // On refresh, the old rows are cleared before page 1 is added; without
                            // this, page 1 would be listed twice.
                            if (isRefresh) {
                                if (oxygenMainHisLvAdapter.getDatas() != null) {
                                    oxygenMainHisLvAdapter.getDatas().clear();
                                }
                            }

                            LogUtils.i(TAG, "数据是  = " + oxygenHisListData.getResultData().getData());
                            oxygenMainHisLvAdapter.addDatas(oxygenHisListData.getResultData().getData());

                            if(oxygenMainHisLvAdapter.getCount() > 0){
                                ViewUtils.goneView(tv_oxygen_nomore);
                            }
                        }
                    } else {
                        // An empty page shows the footer text: "No more" if the list already has
                        // rows, and the no-data tip if it is empty.
                        ViewUtils.displayView(tv_oxygen_nomore);
                        if (oxygenMainHisLvAdapter != null && oxygenMainHisLvAdapter.getCount() > 0) {
                            tv_oxygen_nomore.setText(R.string.No_more);
                        } else {
                            tv_oxygen_nomore.setText(R.string.nodata_oxygen_tip);
                        }
                    }
                }
            }
        });
    }

    /**
     * Delivered on the main thread. Events whose whichReceive does not contain this TAG are
     * ignored. cmd 10 reloads the latest reading and history page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEventBus event) {
        if (!event.whichReceive.contains(TAG)) {
            return;
        }
        LogUtils.i(TAG, TAG + "--onEventMainThread接收到CommonEventBus信息--" + event.toString());
        if (event.cmd == 10) {
            //接收到上传数据成功的信息，重新显示血氧数据并拉取列表
            LogUtils.i(TAG, "OxygenMainActivity--onEventMainThread---接收到上传数据成功--" + "重新拉取一遍列表");
            displayOxygenData();
            getButtomValue(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending START_WORK messages are removed first, before the manager is shut down and
        // cleared below.
        mHandler.removeMessages(START_WORK);
        EventBus.getDefault().unregister(this);
        if (oxygenManager != null) {
            oxygenManager.removeBluetoothStationListener(mIBlueStationListener);
            oxygenManager.exit();
            oxygenManager = null;
        }
    }

    /**
     * 删除指定历史记录功能代码
     */
    @Override
    public void onSlideDeleteClick(SwipeMenuLayout swipe_layout, int position) {
        // cancel only closes the swipe menu and the dialog. ok shows a loading dialog, reads the
        // row at position and sends its server id to delHis, which dismisses that dialog on every
        // path.
        DelHisDialog delHisDialog = new DelHisDialog(this);
        delHisDialog.show();
        delHisDialog.setListener(new DelHisDialog.Selector() {
            @Override
            public void cancel() {
                swipe_layout.smoothClose();
                delHisDialog.dismiss();
            }

            @Override
            public void ok() {
                swipe_layout.smoothClose();
                showLoadingDialog(getResources().getString(R.string.del_in));
                LogUtils.i(TAG, "数据长度 222222222 = " + oxygenMainHisLvAdapter.getDatas().size());
                OxygenHisListData.ResultDataBean.DataBean dataBean = oxygenMainHisLvAdapter.getDatas().get(position);
                delHis(position, dataBean.getId());
                delHisDialog.dismiss();
            }
        });
    }

    /**
     * Deletes one history record on the server. On success it also removes the matching local
     * record and the adapter row. The loading dialog opened by the caller is dismissed on every
     * path: offline, a failed request, a null body and every resultCode.
     */
    public void delHis(int position, String id) {
        if (!NetUtils.available()) {
            ToastUtil.show(R.string.Network_error);
            dissLoadingDialog();
            return;
        }
        NetUtils.getInstance().getOxygenDelData(OxygenMainActivity.this, id, new HttpResponse<BaseResponse>() {

            @Override
            public void result(HttpResult<BaseResponse> httpResult) {
                BaseResponse response = httpResult.getT();
                if (!httpResult.isRS() || response == null) {
                    dissLoadingDialog();
                    return;
                }
                if (response.resultCode == 0) {
                    LogUtils.i(TAG, "历史记录删除成功 = " + response.toString());
                    //删除测量的历史记录
                    List<OxygenHisMeasureRecord_new> oxygenHisMeasureData = MeasureDao.getOxygenHisMeasureData(userinfos.user_id);
                    for (OxygenHisMeasureRecord_new oxygenHisMeasureRecord : oxygenHisMeasureData) {
                        //根据测量时间做对比
                        if (TextUtils.equals(oxygenHisMeasureRecord.measureTime, oxygenMainHisLvAdapter.getDatas().get(position).getTestDate())) {
                            boolean isDelSuccess = oxygenHisMeasureRecord.delete();
                            LogUtils.i(TAG, "删除对应的数据库记录是否成功 = " + isDelSuccess);
                            break;
                        }
                    }

                    // The row is removed only after the loop, because the loop still reads the row
                    // at position to get its test date.
                    oxygenMainHisLvAdapter.setDelPosition(position);
                    if (oxygenMainHisLvAdapter.getCount() == 0) {
                        ViewUtils.displayView(tv_oxygen_nomore);
                        tv_oxygen_nomore.setText(R.string.nodata_oxygen_tip);
                    }
                    UToast.ShowShort(OxygenMainActivity.this, getResources().getString(R.string.shanchuchg));
                    // The deleted record may have been the latest reading, so the top values are
                    // reloaded.
                    displayOxygenData();
                } else if (response.resultCode == -1) {
                    LogUtils.i(TAG, "历史记录删除失败 = " + response.toString());
                    UToast.ShowShort(OxygenMainActivity.this, getResources().getString(R.string.shanchushb));
                } else if (response.getResultCode() == 110) {
                    LogUtils.i(TAG, "服务器异常");
                    UToast.ShowShort(OxygenMainActivity.this, getResources().getString(R.string.An_exception_occurred_on_the_server));
                }
                dissLoadingDialog();
            }
        });
    }

}
