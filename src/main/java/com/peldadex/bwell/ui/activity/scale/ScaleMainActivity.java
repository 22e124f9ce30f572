/*
 * Runs the body-scale screen: it switches between four tab fragments, connects through
 * ScaleManager to the bound scale, and turns live and offline readings into saved records.
 * initData wires everything in order. It loads the current user, sets up the DatasBiz history
 * callback and sends the user profile to the manager. It then posts two delayed handler messages:
 * the latest-history lookup at 300 ms and startWork at 1500 ms. A reading passes through
 * dealMeasureData1, which may ask for confirmation, and then dealMeasureData2. That step saves a
 * ScaleUploadMeasureRecord, updates the shared userinfos, refreshes the dashboard and goal
 * fragments, resends the profile and may sync to Health Connect. Receivers and listeners set up in
 * initData are removed in onDestroy.
 */
package com.peldadex.bwell.ui.activity.scale;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.peldadex.bwell.R;
import com.peldadex.bwell.model.biz.DatasBiz;
import com.peldadex.bwell.model.dao.measuredata.bpm.BpmHisMeasureRecord;
import com.peldadex.bwell.model.dao.measuredata.oxygen.OxygenHisMeasureRecord_new;
import com.peldadex.bwell.model.dao.measuredata.scale.ScaleHisMeasureRecord;
import com.peldadex.bwell.model.dao.measuredata.scale.ScaleUploadMeasureRecord;
import com.peldadex.bwell.model.dao.measuredata.tem.TemHisMeasureRecord;
import com.peldadex.bwell.model.dao.user.UserDao;
import com.peldadex.bwell.model.dao.user.Userinfos;
import com.peldadex.bwell.model.eventbus.CommonEventBus;
import com.peldadex.bwell.model.log.WriteLog;
import com.peldadex.bwell.model.upload.SyncHealthDataEntity;
import com.peldadex.bwell.ui.activity.base.BaseActivity;
import com.peldadex.bwell.ui.fragment.scale.main.ScaleDashboardFragment;
import com.peldadex.bwell.ui.fragment.scale.main.ScaleGoalFragment;
import com.peldadex.bwell.ui.fragment.scale.main.ScaleInfoFragment;
import com.peldadex.bwell.ui.fragment.scale.main.ScaleTrendFragment;
import com.peldadex.bwell.ui.view.dialog.OfflineTextTipDialog;
import com.peldadex.bwell.ui.view.dialog.WeighTipDialog;
import com.peldadex.bwell.utils.HealthConnectManager;
import com.peldadex.bwell.utils.NumUtils;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.bwell.utils.ScaleBaseUtils;
import com.peldadex.bwell.utils.SpUtil;
import com.peldadex.bwell.utils.StringUtils;
import com.peldadex.bwell.utils.ToastUtil;
import com.peldadex.bwell.utils.ViewUtils;
import com.peldadex.sdks.bean.scale.OfflineMeasureResult;
import com.peldadex.sdks.bean.scale.ScaleMeasureResult;
import com.peldadex.sdks.bean.scale.ScaleUserInfo;
import com.peldadex.sdks.enums.ProductStyle;
import com.peldadex.sdks.interfaces.IBlueStationListener;
import com.peldadex.sdks.interfaces.IConnectStationCallback;
import com.peldadex.sdks.interfaces.scale.AIScaleMeasureCallback;
import com.peldadex.sdks.managers.ScaleManager;
import com.peldadex.sdks.utils.LogUtils;
import com.peldadex.sdks.utils.TimeUtils;

import java.sql.Timestamp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScaleMainActivity extends BaseActivity implements View.OnClickListener {
    TextView scale_dashboard_tv;
    TextView scale_goal_tv;
    TextView scale_info_tv;
    TextView scale_trend_tv;
    ScaleDashboardFragment mScaleDashboardFragment;
    ScaleGoalFragment mScaleGoalFragment;
    ScaleInfoFragment mScaleInfoFragment;
    ScaleTrendFragment mScaleTrendFragment;
    /**
     * Tab indices start at 1, so the default currentIndex of 0 never matches a tab and the first
     * selectFragemnt(INDEX_DASHBOARD) call in initData is not skipped by its early return.
     */
    private static final int INDEX_DASHBOARD = 1;
    private static final int INDEX_GOAL = 2;
    private static final int INDEX_INFO = 3;
    private static final int INDEX_TREND = 4;
    private int currentIndex;
    /**
     * Shared user record: its currentWeight and impedance are rewritten after each accepted
     * reading and fed back into the ScaleUserInfo profile sent to the scale.
     */
    private Userinfos userinfos;
    private DatasBiz mDatasBiz;
    ScaleManager mScaleManager;
    ScaleUserInfo userInfo;
    private HealthConnectManager healthConnectManager;
    /**
     * Read once in initData with default 0; in the offline dialog 0 is labelled kg and any other
     * value lb, and it is also passed to ScaleBaseUtils.adapterDataFloat for the conversion.
     */
    int WeightUnit = 0;

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_scale_main;
    }


    @Override
    protected void FV() {
        scale_dashboard_tv = findViewById(R.id.scale_dashboard_tv);
        scale_goal_tv = findViewById(R.id.scale_goal_tv);
        scale_info_tv = findViewById(R.id.scale_info_tv);
        scale_trend_tv = findViewById(R.id.scale_trend_tv);
    }

    @Override
    protected void setListener() {
        scale_dashboard_tv.setOnClickListener(this);
        scale_goal_tv.setOnClickListener(this);
        scale_info_tv.setOnClickListener(this);
        scale_trend_tv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Paired with the unregister in onDestroy; events arrive in onEventMainThread.
        EventBus.getDefault().register(this);
        // Selected before any data is loaded, so mScaleDashboardFragment is already assigned when
        // the delayed history callback and measurement paths use it.
        selectFragemnt(INDEX_DASHBOARD);
        userinfos = UserDao.getCurrentUseUser();
        WeightUnit = SpUtil.readInt("40", 0);
        healthConnectManager = new HealthConnectManager(this);
        mDatasBiz = new DatasBiz();
        // DatasBiz reports the latest stored records through this callback; only the scale branch
        // does anything here.
        mDatasBiz.setDataCallBack(new DatasBiz.dataCallBack() {
            @Override
            public void sysDataFinish() {
                WriteLog.i(TAG, "------sysDataFinish--同步数据完成-----");
            }

            @Override
            public void scale(ScaleHisMeasureRecord r1, ScaleHisMeasureRecord r2, int emptyNumberOfSteps) {
                // If r1 exists and the dashboard fragment is present, r1's values are shown and
                // its weight becomes currentWeight. Otherwise currentWeight is reset to 0, which
                // also turns off the weight-difference confirmation in dealMeasureData1.
                if (r1 != null && mScaleDashboardFragment != null) {
                    WriteLog.i(TAG, "-----ScaleHisMeasureRecord r1 = " + r1.toString());
                    mScaleDashboardFragment.setDisplayValue(r1.measureTime, r1.weight, r1.fat, r1.waterRate, r1.bmr, r1.visceralFat, r1.muscleVolume, r1.skeletalMuscle, r1.boneVolume, r1.bmi, r1.protein, r1.bodyScore, r1.bodyAge, r1.heartRate);
                    userinfos.currentWeight = r1.weight;
                    userinfos.update();
                } else {
                    userinfos.currentWeight = 0;
                    userinfos.update();
                }
                if (mScaleGoalFragment != null) {
                    mScaleGoalFragment.displayInfo();
                }
            }

            @Override
            public void bpm(BpmHisMeasureRecord r1, BpmHisMeasureRecord r2, int emptyNumberOfSteps) {

            }

            @Override
            public void tem(TemHisMeasureRecord r1, TemHisMeasureRecord r2, int emptyNumberOfSteps) {

            }

            @Override
            public void oxygen(OxygenHisMeasureRecord_new r1, OxygenHisMeasureRecord_new r2) {

            }

            @Override
            public void gbs_tem(TemHisMeasureRecord r1, TemHisMeasureRecord r2, int emptyNumberOfSteps) {
            }
        });
        // Only schedules the lookup; the history is read 300 ms later on the handler.
        displayData();


        mScaleManager = new ScaleManager(this);
        // Limits connections to the scale address bound for this user.
        mScaleManager.setMustConnectBlueAddress(PsUtils.getBindScaleAddress());

        //扫描开关状态回调
        mScaleManager.addBluetoothStationListener(mIBlueStationListener);

        //设置连接状态监听
        mScaleManager.setConnectStationCallback(mConnectStationCallback);
        //测量回调
        mScaleManager.setScaleMeasureCallback(mAIScaleMeasureCallback);


        //设置用户信息,必须设置
        userInfo = ScaleUserInfo.getScaleUserInfo();
        userInfo.setUserId(userinfos.user_id + "");
        userInfo.setSex(userinfos.sex);
        userInfo.setHeight(userinfos.height);
        userInfo.setRoleType(userinfos.athlete);
        // Ages are clamped before they are sent: 15 to 17 become 18 and 81 to 99 become 80, so 16
        // is sent as 18 and 85 as 80. Ages under 15 or over 99 pass unchanged, and readings for
        // them are stripped later in dealMeasureData2.
        int age = userinfos.getAge();
        if (age >= 15 && age <= 17) {
            age = 18;
        } else if (age >= 81 && age <= 99) {
            age = 80;
        }
        userInfo.setAge(age);
        userInfo.setWeight(userinfos.currentWeight);
        userInfo.setImpedance(userinfos.impedance);
        // The profile is sent before startWork, which runs 1.5 s later, so the scale already has
        // the user data when work starts.
        mScaleManager.updateUserInfo(userInfo);


        // startWork is delayed to 1500 ms, after the 300 ms history request that displayData
        // posted, so both run in that order on the same handler.
        mHandler.sendEmptyMessageDelayed(START_WORK, GET_HISTORY_TIME);
        IntentFilter filter = new IntentFilter();
        filter.addAction("scale_trend_del_his");
        // Not exported, so only broadcasts sent from within this app reach the receiver; it is
        // unregistered in onDestroy.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, not only at creation, so the Bluetooth check repeats each time
        // the screen becomes visible again.
        verifiedBleReady();
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "scale_trend_del_his":
                    LogUtils.i(TAG, "收到刪除历史，更新数据。");
                    // With isLastData set, no history is reloaded. The dashboard is zeroed with
                    // the current time, currentWeight is reset to 0, and the goal and trend
                    // fragments are told if they exist. Otherwise the latest record is fetched
                    // again through displayData.
                    boolean isLastData = intent.getBooleanExtra("isLastData", false);
                    if (isLastData) {
                        userinfos.currentWeight = 0;
                        userinfos.update();
                        mScaleDashboardFragment.setDisplayValue(TimeUtils.getCurrentTime1(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                        if (mScaleGoalFragment != null) {
                            mScaleGoalFragment.displayInfo();
                        }
                        if (mScaleTrendFragment != null) {
                            mScaleTrendFragment.delHisNoData();
                        }
                    } else {
                        displayData();
                    }
                    break;
            }
        }
    };
    /**
     * A Handler built without a Looper binds to the creating thread's looper. This one is created
     * during activity construction, so both messages are handled on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_MEASURE_DATA:
                    // The result comes back asynchronously through the scale callback set in
                    // initData.
                    mDatasBiz.disAllData_scale(userinfos);
                    break;
                case START_WORK:
                    //初始化完成，请求连接
                    mScaleManager.startWork();
                    break;
            }
        }
    };
    /**
     * Message codes and delays in milliseconds: GET_MEASURE_DATA_TIME_OUT is the delay before the
     * history lookup, and GET_HISTORY_TIME is the delay before startWork.
     */
    private final static int GET_MEASURE_DATA = 10;
    private final static int START_WORK = 100;
    private final static int GET_MEASURE_DATA_TIME_OUT = 300;
    private final static int GET_HISTORY_TIME = 1500;


    private void displayData() {

        // Each call posts another message and pending ones are not merged, so two quick calls
        // trigger two history loads.
        mHandler.sendEmptyMessageDelayed(GET_MEASURE_DATA, GET_MEASURE_DATA_TIME_OUT);
    }


    private void selectFragemnt(int index) {
        // Selecting the tab that is already shown is a no-op.
        if (currentIndex == index) {
            return;
        }
        currentIndex = index;
        // Clears the highlight on all four tabs; only the chosen one is highlighted again below.
        ViewUtils.setSelects(false, scale_dashboard_tv, scale_goal_tv, scale_info_tv, scale_trend_tv);
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        // All four fragment fields are passed, including ones not created yet, so every existing
        // tab is hidden in the same transaction that shows the target.
        hideAllFragment(transaction, mScaleDashboardFragment, mScaleGoalFragment,
                mScaleInfoFragment, mScaleTrendFragment);
        final int layout = R.id.container;

        if (currentIndex == INDEX_DASHBOARD) {
            ViewUtils.setSelects(true, scale_dashboard_tv);
            // Each fragment is created on first selection and afterwards only shown or hidden, so
            // its state and this field survive tab switches. Only the dashboard is sure to exist
            // after initData; the others can still be null, hence the null checks elsewhere.
            if (mScaleDashboardFragment == null) {
                mScaleDashboardFragment = new ScaleDashboardFragment();
                transaction.add(layout, mScaleDashboardFragment);
            } else {
                transaction.show(mScaleDashboardFragment);
            }
        } else if (currentIndex == INDEX_GOAL) {
            ViewUtils.setSelects(true, scale_goal_tv);
            if (mScaleGoalFragment == null) {
                mScaleGoalFragment = new ScaleGoalFragment();
                transaction.add(layout, mScaleGoalFragment);
            } else {
                transaction.show(mScaleGoalFragment);
            }
        } else if (currentIndex == INDEX_INFO) {
            ViewUtils.setSelects(true, scale_info_tv);
            if (mScaleInfoFragment == null) {
                mScaleInfoFragment = new ScaleInfoFragment();
                transaction.add(layout, mScaleInfoFragment);
            } else {
                transaction.show(mScaleInfoFragment);
            }
        } else if (currentIndex == INDEX_TREND) {
            ViewUtils.setSelects(true, scale_trend_tv);
            if (mScaleTrendFragment == null) {
                mScaleTrendFragment = new ScaleTrendFragment();
                transaction.add(layout, mScaleTrendFragment);
            } else {
                transaction.show(mScaleTrendFragment);
            }
        }

        // Commits even after the state has been saved, accepting that this change may be lost if
        // the activity is restored.
        transaction.commitAllowingStateLoss();

    }


    private final IBlueStationListener mIBlueStationListener = new IBlueStationListener() {

        @Override
        public void STATE_ON() {

        }

        @Override
        public void STATE_TURNING_ON() {

        }

        @Override
        public void STATE_TURNING_OFF() {

        }

        @Override
        public void STATE_OFF() {
            // Only the switched-off state gives the user feedback; the other states are ignored.
            ToastUtil.show(R.string.close_blue_tip);
        }
    };
    private final IConnectStationCallback mConnectStationCallback = new IConnectStationCallback() {

        @Override
        public void onConnected(ProductStyle productStyle, BluetoothDevice bluetoothDevice) {
            if (mScaleDashboardFragment != null) {
                // Lets the dashboard show the link state; the disconnect callback sets it back to
                // false.
                mScaleDashboardFragment.setBlueConenect(true);
            }
            //设置单位
            if (mScaleManager == null || !mScaleManager.isConnected()) {
                return;
            }
            // The stored unit model maps to the scale unit as model + 1: 0 sends 1, 2 sends 3, and
            // so on. Any value outside 0 to 3 sends nothing and leaves the scale's unit unchanged.
            int kgUnitModel = PsUtils.getKgUnitModel();
            if (kgUnitModel == 0) {
                mScaleManager.setUnit(1);
            } else if (kgUnitModel == 1) {
                mScaleManager.setUnit(2);
            } else if (kgUnitModel == 2) {
                mScaleManager.setUnit(3);
            } else if (kgUnitModel == 3) {
                mScaleManager.setUnit(4);
            }
        }

        @Override
        public void onDisConnected(ProductStyle productStyle) {
            if (mScaleDashboardFragment != null) {
                mScaleDashboardFragment.setBlueConenect(false);
            }
        }

        @Override
        public void onConnecting(ProductStyle productStyle, BluetoothDevice bluetoothDevice) {
        }
    };

    private final AIScaleMeasureCallback mAIScaleMeasureCallback = new AIScaleMeasureCallback() {

        @Override
        public void onWeightOverLoad() {
            //  超重
            ToastUtil.show(R.string.tzhchchzh);
        }

        @Override
        public void onLowPower() {
            //低电量
            ToastUtil.show(R.string.tzhchdld);
        }

        @Override
        public void onReceivedynamicMeasureResult(ScaleMeasureResult scaleMeasureResult) {
            //  收到动态体重
            displayDynamicData(scaleMeasureResult);
        }

        @Override
        public void onReceiveMeasureResult(ScaleMeasureResult scaleMeasureResult) {
            // Final readings take the same path as confirmed offline records, starting with the
            // weight-difference check.
            dealMeasureData1(scaleMeasureResult);
        }

        @Override
        public void onHistoryDownloadDone() {
            //离线数据下载完成
        }

        @Override
        public void onReceiveHistoryRecord(OfflineMeasureResult result) {
            //  离线数据
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Records with no positive weight are dropped without asking the user.
                    if (result == null || result.getWeight() <= 0) {
                        return;
                    }
                    LogUtils.i(TAG, "-----onReceiveHistoryRecord------result = " + result.toString());
                    // Nothing is stored unless the user presses ok; cancel discards the offline
                    // record.
                    OfflineTextTipDialog dialog = new OfflineTextTipDialog(ScaleMainActivity.this, StringUtils.getResStr(R.string.Offline_measurements_awaiting_confirmation));
                    dialog.setListener(new OfflineTextTipDialog.ICancelOkBtListener() {
                        @Override
                        public void cancel(Dialog dialog) {
                            dialog.cancel();
                        }

                        @Override
                        public void ok(Dialog dialog) {
                            dialog.cancel();
                            setOfflineDate(result);
                        }
                    });
                    String resStr = StringUtils.getResStr(R.string.offline_data_value_tip);
                    String weightStr = "";
                    //  显示 体重
                    weightStr = NumUtils.numBaoLiuWei(ScaleBaseUtils.adapterDataFloat(result.getWeight(), WeightUnit), 1) + "";
                    weightStr = WeightUnit == 0 ? weightStr + getResources().getString(R.string.kg) : weightStr + getResources().getString(R.string.lb);

                    // The second tip text is set after show; the format fills the weight first and
                    // then the measure time, formatted by ScaleBaseUtils.timeFatmat with style 3.
                    dialog.show();
                    dialog.setTip2Str(String.format(resStr, weightStr, ScaleBaseUtils.timeFatmat(result.getMeasureTime(), 3)));
                }
            });
        }

        @Override
        public void receiveTime(final long l) {
        }

        @Override
        public void setUserInfoSuccess() {
            Log.i(TAG, "下发用户信息成功。。。。。。。。。。。。。。");
        }

        @Override
        public void onScaleSleep() {
        }

        @Override
        public void onScaleWake() {
        }
    };

    /**
     * Copies an offline record field by field into a ScaleMeasureResult, so it goes through the
     * same confirmation and saving path as a live reading. isSuspectedData is mapped to
     * onlyWeightData, and no heart-rate value is copied.
     */
    private void setOfflineDate(OfflineMeasureResult result) {
        ScaleMeasureResult scaleMeasureResult = new ScaleMeasureResult();
        scaleMeasureResult.setUserId(result.getUserId());
        scaleMeasureResult.setBonemineralcontent(result.getBoneVolume());
        scaleMeasureResult.setAge(result.getAge());
        scaleMeasureResult.setBluetoothName(result.getBluetoothName());
        scaleMeasureResult.setBluetoothAddress(result.getBluetoothAddress());
        scaleMeasureResult.setBmi(result.getBmi());
        scaleMeasureResult.setBmr(result.getBmr());
        scaleMeasureResult.setBodyAge(result.getBodyAge());
        scaleMeasureResult.setFat(result.getFat());
        scaleMeasureResult.setBodyScore(result.getBodyScore());
        scaleMeasureResult.setFatUnit(result.getFatUnit());
        scaleMeasureResult.setSex(result.getSex());
        scaleMeasureResult.setMeasureTime(result.getMeasureTime());
        scaleMeasureResult.setProtein(result.getProtein());
        scaleMeasureResult.setMuscleVolume(result.getMuscleVolume());
        scaleMeasureResult.setOnlyWeightData(result.isSuspectedData());
        scaleMeasureResult.setResistance(result.getResistance());
        scaleMeasureResult.setSkeletalMuscle(result.getSkeletalMuscle());
        scaleMeasureResult.setRoleType(result.getRoleType());
        scaleMeasureResult.setVisceralFat(result.getVisceralFat());
        scaleMeasureResult.setWaterRate(result.getWaterRate());
        scaleMeasureResult.setWeight(result.getWeight());
        scaleMeasureResult.setWeightUnit(result.getWeightUnit());
        dealMeasureData1(scaleMeasureResult);
    }

    private void dealMeasureData1(ScaleMeasureResult finalScaleMeasureResult) {
        //体重差值超过+-2kg时，弹窗确认
        if (userinfos.currentWeight != 0 && Math.abs(userinfos.currentWeight - finalScaleMeasureResult.weight) > 2) {
            WeighTipDialog dialog = new WeighTipDialog(this);
            dialog.setListener(new WeighTipDialog.ICancelOkBtListener() {
                @Override
                public void cancel(Dialog dialog) {
                    dialog.cancel();
                }

                @Override
                public void ok(Dialog dialog) {
                    dialog.cancel();
                    dealMeasureData2(finalScaleMeasureResult);
                }
            });
            dialog.show();
        } else {
            dealMeasureData2(finalScaleMeasureResult);
        }
    }

    private void dealMeasureData2(ScaleMeasureResult result) {
        //数据小于15岁，不测量其它参数，显示测量数据
        if (result.getAge() < 15) {
            ToastUtil.show(R.string.younger_then_15);
            result = dealScaleMeasureResultLimitData(result);
        } else if (result.getAge() > 99) {
            //数据大于99岁，不测量其它参数，显示测量数据
            ToastUtil.show(R.string.older_than_99);
            result = dealScaleMeasureResultLimitData(result);
        }
        WriteLog.i(TAG, "-----dealMeasureData2 result = " + result.toString());
        //  数据 保存
        ScaleUploadMeasureRecord mScaleHisMeasureRecord = new ScaleUploadMeasureRecord();
        // Links the record to the current user's host_id and user_id.
        mScaleHisMeasureRecord.host_id = userinfos.host_id;
        mScaleHisMeasureRecord.user_id = userinfos.user_id;

        mScaleHisMeasureRecord.weight = result.weight;
        mScaleHisMeasureRecord.bmi = result.bmi;
        mScaleHisMeasureRecord.bmr = result.bmr;
        mScaleHisMeasureRecord.bodyAge = result.bodyAge;
        mScaleHisMeasureRecord.bodyScore = result.bodyScore;
        mScaleHisMeasureRecord.boneVolume = result.Bonemineralcontent;
        mScaleHisMeasureRecord.fat = result.fat;
        mScaleHisMeasureRecord.heartRate = result.heartRate;
        mScaleHisMeasureRecord.measureTime = result.measureTime;
        mScaleHisMeasureRecord.muscleVolume = result.muscleVolume;
        mScaleHisMeasureRecord.protein = result.protein;
        mScaleHisMeasureRecord.skeletalMuscle = result.skeletalMuscle;
        mScaleHisMeasureRecord.visceralFat = result.visceralFat;
        mScaleHisMeasureRecord.waterRate = result.waterRate;
        // The user is updated before the record is saved. Resistance is cast to int, so a value of
        // 512.7 is stored as impedance 512.
        userinfos.currentWeight = result.weight;
        userinfos.impedance = (int) result.getResistance();
        userinfos.update();
        mScaleHisMeasureRecord.save();
        // The dashboard shows the values as saved, including the zeros written for out-of-range
        // ages.
        mScaleDashboardFragment.setDisplayValue(mScaleHisMeasureRecord.measureTime, mScaleHisMeasureRecord.weight, mScaleHisMeasureRecord.fat, mScaleHisMeasureRecord.waterRate, mScaleHisMeasureRecord.bmr, mScaleHisMeasureRecord.visceralFat,
                mScaleHisMeasureRecord.muscleVolume, mScaleHisMeasureRecord.skeletalMuscle, mScaleHisMeasureRecord.boneVolume, mScaleHisMeasureRecord.bmi, mScaleHisMeasureRecord.protein, mScaleHisMeasureRecord.bodyScore,
                mScaleHisMeasureRecord.bodyAge, mScaleHisMeasureRecord.heartRate);
        //  同步到 谷歌的 健康
        if (userinfos.isHost && healthConnectManager.getHealthConnectOpenFlag()) {
            Timestamp mMeasureDate = Timestamp.valueOf(mScaleHisMeasureRecord.measureTime);
            SyncHealthDataEntity dataSync = new SyncHealthDataEntity(result.weight, result.fat, result.bmr, result.Bonemineralcontent, mMeasureDate.getTime());
            healthConnectManager.syncHealthConnect(this, dataSync);
        }
        //设置用户信息,必须设置
        if (mScaleManager != null) {
            userInfo = ScaleUserInfo.getScaleUserInfo();
            userInfo.setUserId(userinfos.user_id + "");
            userInfo.setSex(userinfos.sex);
            userInfo.setHeight(userinfos.height);
            userInfo.setRoleType(userinfos.athlete);
            userInfo.setWeight(userinfos.currentWeight);
            userInfo.setImpedance(userinfos.impedance);
            mScaleManager.updateUserInfo(userInfo);
        }
        // The goal fragment re-reads its data, which depends on the currentWeight just written.
        if (mScaleGoalFragment != null) {
            mScaleGoalFragment.displayInfo();
        }
    }

    /**
     * Returns null for null input. It repeats the age-range check itself, so an in-range result is
     * returned unchanged. Weight, BMI and the other fields not listed below keep their values.
     */
    private ScaleMeasureResult dealScaleMeasureResultLimitData(ScaleMeasureResult result) {
        if (result == null) {
            return null;
        }
        if (result.getAge() < 15 || result.getAge() > 99) {
            result.setHeartRate(0);
            result.setProtein(0);
            result.setBonemineralcontent(0);
            result.setSkeletalMuscle(0);
            result.setMuscleVolume(0);
            result.setBmr(0);
            result.setWaterRate(0);
            result.setFat(0);
            result.setBodyAge(0);
            result.setBodyScore(0);
            result.setVisceralFat(0);
        }
        return result;
    }

    private void displayDynamicData(ScaleMeasureResult scaleMeasureResult) {
        if (mScaleDashboardFragment != null) {
            // Shows only the live weight, stamped with the current time; every other value is
            // passed as 0.
            mScaleDashboardFragment.setDisplayValue(TimeUtils.getCurrentTime1(), scaleMeasureResult.weight, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each tab view maps to its index; views with other ids are ignored.
        if (id == R.id.scale_dashboard_tv) {
            //仪表盘
            selectFragemnt(INDEX_DASHBOARD);
        } else if (id == R.id.scale_goal_tv) {
            //目标档
            selectFragemnt(INDEX_GOAL);
        } else if (id == R.id.scale_info_tv) {
            //我的档
            selectFragemnt(INDEX_INFO);
        } else if (id == R.id.scale_trend_tv) {
            //趋势档
            selectFragemnt(INDEX_TREND);
        }
    }


    /**
     * Returns without doing anything when the manager is missing or not connected; otherwise the
     * arguments go to the manager unchanged.
     */
    public void requestOffMesureData(String address, final int startEpoch, int isdel, int timeZone, int timeScale) {
        if (mScaleManager == null || !mScaleManager.isConnected()) {
            return;
        }
        mScaleManager.requestOffMesureData(address, startEpoch, isdel, timeZone, timeScale);
    }


    @Override
    protected void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // Drops a pending START_WORK so startWork cannot run after the manager has been exited and
        // cleared below.
        mHandler.removeMessages(START_WORK);
        EventBus.getDefault().unregister(this);
        if (mScaleManager != null) {
            mScaleManager.removeBluetoothStationListener(mIBlueStationListener);
            mScaleManager.exit();
            // Clearing the field makes the null checks in the connection callback and in
            // requestOffMesureData return early from now on.
            mScaleManager = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEventBus strs) {
        // Only events whose whichReceive contains this activity's TAG are handled.
        if (!strs.whichReceive.contains(this.TAG)) {
            return;
        }
        LogUtils.i(TAG, TAG + "--onEventMainThread接收到CommonEventBus信息--" + strs.toString());
        // Command 8 sends a scale_trend_measure_result broadcast with no extras, so the listeners
        // can reload their data.
        if (strs.cmd == 8) {
            LogUtils.i(TAG, "ScaleMainActivity--onEventMainThread---接收到上传数据成功--重新拉取一遍列表");
            Intent intent = new Intent("scale_trend_measure_result");
            sendBroadcast(intent);
        }
    }

    /**
     * Returns the same instance this activity updates, not a copy; it is null until initData has
     * run.
     */
    public Userinfos getUserinfos() {
        return userinfos;
    }
}
