/*
 * Runs the home screen of a measurement app: it logs in again or skips login, then refreshes the
 * current user's name and avatar and the latest readings of five device kinds (scale, blood
 * pressure, thermometer, wall thermometer, oximeter). A pull-down gesture or autoRefresh runs
 * startRun, which asks DatasBiz to load data; DatasBiz answers through its callback with the
 * newest and previous record per device, and the dis* methods draw the newest values plus a signed
 * difference. Tapping a device card first requests Bluetooth and location permissions, then checks
 * the user profile, GPS and a bound device address before opening that device's screen for result.
 * onActivityResult then reloads only the affected card. The drawer menu, the user-switch popup and
 * EventBus posts about profile or unit changes all feed back into the same refresh path.
 */
package com.peldadex.bwell.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.peldadex.bwell.ComLib;
import com.peldadex.bwell.R;
import com.peldadex.bwell.domain.http.InitializeResponse;
import com.peldadex.bwell.domain.http.LoginResponseSubInfo;
import com.peldadex.bwell.model.biz.DatasBiz;
import com.peldadex.bwell.model.dao.measuredata.bpm.BpmHisMeasureRecord;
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
import com.peldadex.bwell.ui.activity.bpm.BpmMainActivity;
import com.peldadex.bwell.ui.activity.devices.BondDeviceActivity;
import com.peldadex.bwell.ui.activity.devices.DeviceManageActivity;
import com.peldadex.bwell.ui.activity.members.MemListActivity;
import com.peldadex.bwell.ui.activity.members.UserInfoActivity;
import com.peldadex.bwell.ui.activity.oxygen.OxygenMainActivity;
import com.peldadex.bwell.ui.activity.scale.ScaleMainActivity;
import com.peldadex.bwell.ui.activity.setting.HealthConnectActivity;
import com.peldadex.bwell.ui.activity.setting.SettingActivity;
import com.peldadex.bwell.ui.activity.tem.TemMainActivity;
import com.peldadex.bwell.ui.activity.tmm_gbs.TemMainActivity_gbs;
import com.peldadex.bwell.ui.view.dialog.AddNameDialog;
import com.peldadex.bwell.ui.view.dialog.TipDialog1;
import com.peldadex.bwell.ui.view.dialog.TipDialog2;
import com.peldadex.bwell.ui.view.listpopupwindow.ListPopupWindow;
import com.peldadex.bwell.utils.ActivityLifeManager;
import com.peldadex.bwell.utils.AvatarUtils;
import com.peldadex.bwell.utils.BitmapUtils;
import com.peldadex.bwell.utils.ClickUtils;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.bwell.utils.SpUtil;
import com.peldadex.bwell.utils.StringEncryptDecryptUtils;
import com.peldadex.bwell.utils.StringUtils;
import com.peldadex.bwell.utils.ToastUtil;
import com.peldadex.bwell.utils.UtilsPackage;
import com.peldadex.bwell.utils.ViewUtils;
import com.peldadex.sdks.utils.BaseHandle;
import com.peldadex.sdks.utils.LogUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.scwang.smart.refresh.header.BezierRadarHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Work is split over the BaseActivity hooks loadLayoutById, FV, setListener and initData;
 * setListener and initData use views looked up in FV, so FV has to run before them or those fields
 * are still null.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected int loadLayoutById() {
        return R.layout.activity_main;
    }

    /**
     * Starts this screen. initData reads needLogin: true logs in again with the stored
     * credentials, and false goes straight to a data refresh.
     */
    public static void openActivity(Activity activity,boolean needLogin){
        Intent intent;
        intent = new Intent(activity, MainActivity.class);
        intent.putExtra("needLogin",needLogin);
        activity.startActivity(intent);
    }

    /*抽屉布局*/
    DrawerLayout drawer_layout;
    /*左侧菜单*/
    LinearLayout m_left_ll;
    ScrollView m_m_sv;
    /*头像*/
    LinearLayout m_ll_top_ic_user_ll;
    /*头像*/
    ImageView m_ll_sex_iv;
    /*昵称*/
    TextView m_ll_name_tv;
    /*成员管理*/
    LinearLayout m_ll_membermanager_ll;
    /*设备管理*/
    LinearLayout m_ll_devicemanager_ll;
    /*系统设置*/
    LinearLayout m_ll_setting_ll;
    /*健康设置*/
    LinearLayout m_ll_health_connect_ll;
    /*联系我们*/
    LinearLayout line_item_contact_us;

    /**
     * Anchor view under which showPeopleList drops the user-switch popup.
     */
    RelativeLayout m_m_top_rl;
    /*菜单*/
    ImageView m_menu_iv;
    /*头像*/
    ImageView m_sex_iv;
    /**
     * Top name label; FV limits it to one ellipsized line of 2 ems when the locale string is "zh"
     * and 4 ems otherwise.
     */
    TextView m_name_tv;
    /*设备*/
    TextView  m_kshcl_s_tv;
    /**
     * Like m_kshcl_s_tv above, this text and the next three each pair with a *_right_iv arrow
     * below. onClick treats both ids of a pair alike, so either view starts the same device flow.
     */
    TextView  m_kshcl_bpm_tv;
    TextView  m_kshcl_tem_tv;
    TextView  m_kshcl_gbs_tem_tv;
    TextView  m_kshcl_oxygen_tv;

    /**
     * Arrow beside the top name. It shows ic_shangla while the user popup is open and goes back to
     * ic_xiala when the popup is dismissed.
     */
    ImageView m_xiala_iv;
    ImageView m_scale_right_iv;
    ImageView m_bpm_right_iv;
    ImageView m_tem_right_iv;
    ImageView m_gbs_tem_right_iv;
    ImageView m_oxygen_right_iv;

    /**
     * Tapping this name row opens the user-switch popup.
     */
    LinearLayout m_m_name_ll;

    /*体脂称*/
    TextView   m_scale_tv1;
    /**
     * Scale card. disScaleData writes weight into m_scale_tv1, fat into m_scale_tv2, BMI into
     * m_scale_tv3 and the getStationByBmi text into m_scale_tv4. The *_unit views are hidden while
     * there is no record.
     */
    TextView   m_scale_tv1_unit;
    TextView   m_scale_tv2;
    TextView   m_scale_tv2_unit;
    TextView   m_scale_tv3;
    TextView   m_scale_tv4;
    TextView   m_scale_bianhua_tv;
    TextView   m_scale_unit_tv;

    /*血压计*/
    TextView  m_bpm_tv1;
    /**
     * Blood-pressure card. m_bpm_tv1 holds systolic/diastolic, m_bpm_tv2 the pulse and m_bpm_tv3
     * the PsUtils.getBpmDesc text.
     */
    TextView  m_bpm_tv1_unit;
    TextView  m_bpm_tv2;
    TextView  m_bpm_tv2_unit;
    TextView  m_bpm_tv3;
    TextView  m_bpm_bianhua_tv;
    TextView  m_bpm_unit_tv;

    /*额枪*/
    TextView  m_tem_tv1;
    /**
     * Thermometer card. m_tem_tv1 holds the temperature and m_tem_tv2 a description that also uses
     * the record owner's birthday.
     */
    TextView  m_tem_tv1_unit;
    TextView  m_tem_tv2;
    TextView  m_tem_bianhua_tv;
    TextView  m_tem_unit_tv;


    /*血氧仪*/
    TextView  m_oxygen_tv1;
    /**
     * Oximeter card. m_oxygen_tv1 shows the record's oxygen field, m_oxygen_tv2 its bpm field and
     * m_oxygen_tv3 its pi_index. m_oxygen_tv4 gets the PsUtils.getOxygenDesc text.
     */
    TextView  m_oxygen_tv1_unit;
    TextView  m_oxygen_tv2;
    TextView  m_oxygen_tv2_unit;
    TextView  m_oxygen_tv3;
    TextView  m_oxygen_tv3_unit;
    TextView  m_oxygen_tv4;
    TextView  m_oxygen_bianhua_tv;
    TextView  m_oxygen_unit_tv;

    /*挂壁式体温计*/
    TextView  m_gbs_tem_tv1;
    /**
     * Wall-thermometer card, filled by disGbsTemData in the same layout as the thermometer card.
     */
    TextView  m_gbs_tem_tv1_unit;
    TextView  m_gbs_tem_tv2;
    TextView  m_gbs_tem_bianhua_tv;
    TextView  m_gbs_tem_unit_tv;

    /**
     * Created lazily on the first showPeopleList call and reused afterwards. onActivityResult
     * touches it only if it already exists.
     */
    ListPopupWindow    usersPopupWindow;
    SmartRefreshLayout refreshLayout;

    /**
     * Built in setListener together with its callback. startRun, onActivityResult and the
     * unit-change event all ask it to reload, and the results come back through that callback.
     */
    private DatasBiz mDatasBiz;

    @Override
    protected void FV() {
        drawer_layout  = (DrawerLayout) findViewById(R.id.drawer_layout);
        refreshLayout  = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        m_left_ll              = (LinearLayout) findViewById(R.id.m_left_ll);
        m_m_sv                 = (ScrollView) findViewById(R.id.m_m_sv);
        m_ll_top_ic_user_ll    = (LinearLayout) findViewById(R.id.m_ll_top_ic_user_ll);
        m_ll_sex_iv            = (ImageView) findViewById(R.id.m_ll_sex_iv);
        m_ll_name_tv           = (TextView) findViewById(R.id.m_ll_name_tv);
        m_ll_membermanager_ll  = (LinearLayout) findViewById(R.id.m_ll_membermanager_ll);
        m_ll_devicemanager_ll  = (LinearLayout) findViewById(R.id.m_ll_devicemanager_ll);
        m_ll_setting_ll        = (LinearLayout) findViewById(R.id.m_ll_setting_ll);
        m_ll_health_connect_ll = (LinearLayout) findViewById(R.id.m_ll_health_connect_ll);
        line_item_contact_us   = (LinearLayout) findViewById(R.id.line_item_contact_us);

        m_m_name_ll      = (LinearLayout) findViewById(R.id.m_m_name_ll);
        m_m_top_rl       = (RelativeLayout) findViewById(R.id.m_m_top_rl);
        m_menu_iv        = (ImageView) findViewById(R.id.m_menu_iv);
        m_sex_iv         = (ImageView) findViewById(R.id.m_sex_iv);
        m_name_tv        = (TextView) findViewById(R.id.m_name_tv);
        m_xiala_iv       = (ImageView) findViewById(R.id.m_xiala_iv);
        m_kshcl_s_tv     = (TextView) findViewById(R.id.m_kshcl_s_tv);
        m_kshcl_bpm_tv   = (TextView) findViewById(R.id.m_kshcl_bpm_tv);
        m_kshcl_tem_tv   = (TextView) findViewById(R.id.m_kshcl_tem_tv);
        m_kshcl_gbs_tem_tv =(TextView)  findViewById(R.id.m_kshcl_gbs_tem_tv);
        m_kshcl_oxygen_tv= (TextView) findViewById(R.id.m_kshcl_oxygen_tv);

        m_scale_right_iv = (ImageView)        findViewById(R.id.m_scale_right_iv);
        m_bpm_right_iv   = (ImageView)        findViewById(R.id.m_bpm_right_iv);
        m_tem_right_iv   = (ImageView)        findViewById(R.id.m_tem_right_iv);
        m_gbs_tem_right_iv = (ImageView)        findViewById(R.id.m_gbs_tem_right_iv);
        m_oxygen_right_iv= (ImageView)        findViewById(R.id.m_oxygen_right_iv);


        m_scale_tv1      = (TextView) findViewById(R.id.m_scale_tv1);
        m_scale_tv1_unit = (TextView) findViewById(R.id.m_scale_tv1_unit);
        m_scale_tv2      = (TextView) findViewById(R.id.m_scale_tv2);
        m_scale_tv2_unit = (TextView) findViewById(R.id.m_scale_tv2_unit);
        m_scale_tv3      = (TextView) findViewById(R.id.m_scale_tv3);
        m_scale_tv4      = (TextView) findViewById(R.id.m_scale_tv4);
        m_scale_bianhua_tv = (TextView) findViewById(R.id.m_scale_bianhua_tv);
        m_scale_unit_tv      = (TextView) findViewById(R.id.m_scale_unit_tv);


        m_bpm_tv1      = (TextView) findViewById(R.id.m_bpm_tv1);
        m_bpm_tv1_unit = (TextView) findViewById(R.id.m_bpm_tv1_unit);
        m_bpm_tv2      = (TextView) findViewById(R.id.m_bpm_tv2);
        m_bpm_tv2_unit = (TextView) findViewById(R.id.m_bpm_tv2_unit);
        m_bpm_tv3      = (TextView) findViewById(R.id.m_bpm_tv3);
        m_bpm_bianhua_tv = (TextView) findViewById(R.id.m_bpm_bianhua_tv);
        m_bpm_unit_tv      = (TextView) findViewById(R.id.m_bpm_unit_tv);

        m_tem_tv1      = (TextView) findViewById(R.id.m_tem_tv1);
        m_tem_tv1_unit = (TextView) findViewById(R.id.m_tem_tv1_unit);
        m_tem_tv2      = (TextView) findViewById(R.id.m_tem_tv2);
        m_tem_bianhua_tv = (TextView) findViewById(R.id.m_tem_bianhua_tv);
        m_tem_unit_tv      = (TextView) findViewById(R.id.m_tem_unit_tv);

        m_oxygen_tv1         = (TextView) findViewById(R.id.m_oxygen_tv1);
        m_oxygen_tv1_unit    = (TextView) findViewById(R.id.m_oxygen_tv1_unit);
        m_oxygen_tv2         = (TextView) findViewById(R.id.m_oxygen_tv2);
        m_oxygen_tv2_unit    = (TextView) findViewById(R.id.m_oxygen_tv2_unit);
        m_oxygen_tv3         = (TextView) findViewById(R.id.m_oxygen_tv3);
        m_oxygen_tv3_unit    = (TextView) findViewById(R.id.m_oxygen_tv3_unit);
        m_oxygen_tv4         = (TextView) findViewById(R.id.m_oxygen_tv4);
        m_oxygen_bianhua_tv  = (TextView) findViewById(R.id.m_oxygen_bianhua_tv);
        m_oxygen_unit_tv     = (TextView) findViewById(R.id.m_oxygen_unit_tv);

        m_gbs_tem_tv1         = (TextView) findViewById(R.id.m_gbs_tem_tv1);
        m_gbs_tem_tv1_unit    = (TextView) findViewById(R.id.m_gbs_tem_tv1_unit);
        m_gbs_tem_tv2         = (TextView) findViewById(R.id.m_gbs_tem_tv2);
        m_gbs_tem_bianhua_tv  = (TextView) findViewById(R.id.m_gbs_tem_bianhua_tv);
        m_gbs_tem_unit_tv     = (TextView) findViewById(R.id.m_gbs_tem_unit_tv);

        // The width depends on UtilsPackage.getLocalStr: exactly "zh" gives 2 ems and any other
        // value gives 4. Longer names are then cut with an ellipsis on a single line.
        if(UtilsPackage.getLocalStr().equals("zh")){
            m_name_tv.setMaxEms(2);
        }else{
            m_name_tv.setMaxEms(4);
        }
        m_name_tv.setEllipsize(TextUtils.TruncateAt.END);
        m_name_tv.setSingleLine(true);
    }

    @Override
    protected void setListener() {
        // Every clickable view below routes to onClick, which tells the views apart by id.
        m_ll_top_ic_user_ll.setOnClickListener(this);

        m_ll_membermanager_ll.setOnClickListener(this);
        m_ll_devicemanager_ll.setOnClickListener(this);
        m_menu_iv.setOnClickListener(this);
        m_m_name_ll.setOnClickListener(this);

        m_ll_setting_ll.setOnClickListener(this);
        m_ll_health_connect_ll.setOnClickListener(this);
        line_item_contact_us.setOnClickListener(this);

        m_scale_right_iv.setOnClickListener(this);
        m_bpm_right_iv.setOnClickListener(this);
        m_tem_right_iv.setOnClickListener(this);
        m_oxygen_right_iv.setOnClickListener(this);
        m_gbs_tem_right_iv.setOnClickListener(this);

        m_kshcl_s_tv.setOnClickListener(this);
        m_kshcl_bpm_tv.setOnClickListener(this);
        m_kshcl_tem_tv.setOnClickListener(this);
        m_kshcl_gbs_tem_tv.setOnClickListener(this);
        m_kshcl_oxygen_tv.setOnClickListener(this);

        // A pull-down, or autoRefresh, runs startRun. The refresh header keeps spinning until
        // DatasBiz reports sysDataFinish.
        refreshLayout.setRefreshHeader(new BezierRadarHeader(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                startRun();
            }
        });

        mDatasBiz = new DatasBiz();
        // DatasBiz has one callback per device kind. Each passes the newest record (last1Record)
        // and the one before it (last2Record), either of which may be null, plus the unit setting
        // except for the oximeter. Each callback only logs and hands off to the matching dis*
        // method.
        mDatasBiz.setDataCallBack(new DatasBiz.dataCallBack() {
            @Override
            public void scale(ScaleHisMeasureRecord last1Record, ScaleHisMeasureRecord last2Record, int unit) {
                WriteLog.i(TAG,"体脂秤最近的数据--last2Record--"+(last2Record==null?null:last2Record.toString())+"--/n unit ="+unit);
                WriteLog.i(TAG,"体脂秤最近的数据--last1Record--"+(last1Record==null?null:last1Record.toString())+"--/n unit ="+unit);
                disScaleData(last1Record,last2Record,unit);
            }

            @Override
            public void bpm(BpmHisMeasureRecord last1Record, BpmHisMeasureRecord last2Record, int unit) {
                WriteLog.i(TAG,"血压计最近的数据--last2Record--"+(last2Record==null?null:last2Record.toString())+"--/n unit ="+unit);
                WriteLog.i(TAG,"血压计最近的数据--last1Record--"+(last1Record==null?null:last1Record.toString())+"--/n unit ="+unit);
                disBpmData(last1Record,last2Record,unit);
            }

            @Override
            public void tem(TemHisMeasureRecord last1Record, TemHisMeasureRecord last2Record, int unit) {
                WriteLog.i(TAG,"体温计最近的数据--last2Record--"+(last2Record==null?null:last2Record.toString())+"--/n unit ="+unit);
                WriteLog.i(TAG,"体温计最近的数据--last1Record--"+(last1Record==null?null:last1Record.toString())+"--/n unit ="+unit);
                disTemData(last1Record,last2Record,unit);
            }

            @Override
            public void gbs_tem(TemHisMeasureRecord last1Record, TemHisMeasureRecord last2Record, int unit) {
                WriteLog.i(TAG,"挂壁式体温计最近的数据--last2Record--"+(last2Record==null?null:last2Record.toString())+"--/n unit ="+unit);
                WriteLog.i(TAG,"挂壁式体温计最近的数据--last1Record--"+(last1Record==null?null:last1Record.toString())+"--/n unit ="+unit);
                disGbsTemData(last1Record,last2Record,unit);
            }

            @Override
            public void oxygen(OxygenHisMeasureRecord_new last1Record, OxygenHisMeasureRecord_new last2Record) {

                WriteLog.i(TAG,"血氧仪最近的数据--last2Record--"+(last2Record==null?null:last2Record.toString()));
                WriteLog.i(TAG,"血氧仪最近的数据--last1Record--"+(last1Record==null?null:last1Record.toString()));
                disOxygenData(last1Record,last2Record);
            }

            // Ends the refresh animation started by the gesture or by autoRefresh.
            @Override
            public void sysDataFinish() {
                WriteLog.i(TAG,"------sysDataFinish--同步数据完成-----");
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Time in ms of the last back press that showed the exit toast. It starts at 0, so the first
     * press always falls outside the 2000 ms window and only shows the toast.
     */
    private long firstBackTime;

    @Override
    public void onBackPressed() {
        // Exiting needs two presses within 2000 ms. With firstBackTime at 10000, a press at 11500
        // (gap 1500) exits. A press at 12500 (gap 2500) only shows the toast again and restarts
        // the window at 12500.
        long secondTime = System.currentTimeMillis();//获取按下back键的系统时间
        if (secondTime - firstBackTime > 2000) {
            ToastUtil.show(R.string.Touch_again_to_exit);
            firstBackTime = secondTime;
            /*如果侧边菜单是打开的,就先关闭*/
            if(drawer_layout!=null&&m_left_ll!=null){
                if(drawer_layout.isDrawerOpen(m_left_ll)){
                    drawer_layout.closeDrawer(m_left_ll);
                }
            }
        } else {
            //清除glide缓存
            AvatarUtils.clearGlideCache(this);
            // Runs after the Glide cache is cleared and before the normal back handling finishes
            // this activity.
            ActivityLifeManager.popAll();
            super.onBackPressed();
        }
    }

    /**
     * Holds the notice dialog from getNotification. Only the latest is kept: an older one is
     * dismissed before a new one replaces it.
     */
    private TipDialog1 tipDialog;

    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroy, so onEventMainThread receives
        // CommonEventBus posts only between the two calls.
        EventBus.getDefault().register(this);

        mHandle = new BaseHandle();
        mHandle.setMsgCallBack(handleMsgCallBack);

        // A missing needLogin extra counts as true, so only an explicit false skips the login
        // request.
        if(!getIntent().getBooleanExtra("needLogin",true)){
            autoRefresh();
        }else{
            login();
        }
    }

    /**
     * Logs in again with the values stored under keys "1" and "2". Each value is passed through
     * StringEncryptDecryptUtils.decryptStr and then used as account and password. A loading dialog
     * covers the request and is closed first in the response.
     */
    private void login() {
        String account = SpUtil.readString("1");
        String account_password = SpUtil.readString("2");
        account = StringEncryptDecryptUtils.decryptStr(account);
        account_password = StringEncryptDecryptUtils.decryptStr(account_password);

        showLoadingDialog(StringUtils.getResStr(R.string.Log_in));
        NetUtils.getInstance().login(this, account, account_password, new HttpResponse<LoginResponseSubInfo>() {
            @Override
            public void result(HttpResult<LoginResponseSubInfo> result) {
                dissLoadingDialog();
                WriteLog.i(TAG,"主界面登录 - "+result.toString());
                // Login counts as successful only when isRS is true and resultCode is 0. The
                // returned data is then stored through LoginActivity.saveUserDatas, and after that
                // the data refresh starts.
                if(result.isRS()){
                    LoginResponseSubInfo t = result.getT();
                    if(t.resultCode==0){
                        ToastUtil.show(R.string.dlchg);
                        LoginActivity.saveUserDatas(t.resultData);
                        autoRefresh();
                        return;
                    }
                }
                // Every other outcome ends here. The value under key "2" is overwritten with null,
                // LoginActivity is opened and this screen finishes.
                ToastUtil.show(R.string.dlshb);
                SpUtil.writeString("2", null);
                Intent intent = new Intent(MainActivity.this,LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Starts the refresh layout from code, which shows the refresh header and reaches startRun
     * through the OnRefreshListener.
     */
    private void autoRefresh(){
        refreshLayout.autoRefresh();
    }

    BaseHandle.IHandleMsgCallBack handleMsgCallBack = new BaseHandle.IHandleMsgCallBack() {
        @Override
        public void handleMsg(Message msg) {

        }
    };

    private BaseHandle mHandle;

    /**
     * One refresh pass: request the server notice, redraw the drawer and top names and avatars,
     * then ask DatasBiz for every device's data with true as the second argument. The unit-change
     * event passes false instead.
     */
    private void startRun() {
        getNotification();
        displayCurrentUseUsers();
        Userinfos currentUseUser = UserDao.getCurrentUseUser();
        mDatasBiz.disAllData(currentUseUser,true);
    }

    private void getNotification(){
        // The call is asynchronous. A dialog appears only when the call succeeds with resultCode 0
        // and a non-empty resultData, which becomes the dialog text.
        NetUtils.getInstance().initialize(this, new HttpResponse<InitializeResponse>() {
            @Override
            public void result(HttpResult<InitializeResponse> result) {
                if(result.isRS()){
                    InitializeResponse t = result.getT();
                    if(t.resultCode==0){
                        if(!TextUtils.isEmpty(t.resultData)){
                            // Dismisses and drops any earlier notice, so repeated refreshes do not
                            // stack dialogs.
                            if(tipDialog!=null){
                                if(tipDialog.isShowing()){
                                    tipDialog.dismiss();
                                }
                                tipDialog=null;
                            }
                            tipDialog = new TipDialog1(MainActivity.this,t.resultData);
                            // The button only closes the dialog.
                            tipDialog.setListener((dialog, str) -> {
                                tipDialog.dismiss();
                            });
                            tipDialog.setBtStr(getString(R.string.sure));
                            tipDialog.show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Writes the current user's nickname to both the drawer and the top label, then chooses one
     * avatar source for both image views.
     */
    private void displayCurrentUseUsers() {
        Userinfos useUser = UserDao.getCurrentUseUser();
        ViewUtils.setTextViewStr(m_ll_name_tv,useUser.nickName);
        ViewUtils.setTextViewStr(m_name_tv,useUser.nickName);
        String photo = useUser.photo;
        // An empty photo gives the default ic_head. A value starting with "http" is loaded by
        // Glide with ic_head as placeholder and error image. Any other value is decoded as Base64
        // into a bitmap.
        if(TextUtils.isEmpty(photo)){
            ViewUtils.setImageResource(m_ll_sex_iv,R.drawable.ic_head);
            ViewUtils.setImageResource(m_sex_iv,R.drawable.ic_head);
        }else{
            if(photo.startsWith("http")){
                Glide.with(this).load(photo).placeholder(R.drawable.ic_head).error(R.drawable.ic_head).into(m_ll_sex_iv);
                Glide.with(this).load(photo).placeholder(R.drawable.ic_head).error(R.drawable.ic_head).into(m_sex_iv);
            }else{
                m_ll_sex_iv.setImageBitmap(BitmapUtils.base64ToBitmap(photo));
                m_sex_iv.setImageBitmap(BitmapUtils.base64ToBitmap(photo));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes initData: unregisters from EventBus and removes pending handler messages before
        // dropping the handler references.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mHandle.removeCallbacksAndMessages();
        handleMsgCallBack = null;
        mHandle = null;
    }

    /**
     * Extra key and values that tell BondDeviceActivity which device kind to bind, one value per
     * start* method.
     */
    public static final String BIND="bind";
    public static final int BIND_SCALE=1;
    public static final int BIND_ICT=2;
    public static final int BIND_TMM=3;
    public static final int BIND_OXYGEN=4;
    public static final int BIND_GBS_TMM=5;


    /**
     * Request codes for the device screens; onActivityResult matches them to reload only the
     * affected card. showNameDialog also uses SCALE when it opens UserInfoActivity.
     */
    public static final int SCALE=10;
    public static final int ICT  =11;
    public static final int TMM  =12;
    public static final int OXYGEN  =13;
    public static final int GBS_TMM  =14;


    @Override
    public void onClick(View v) {
        // Tells click sources apart by id. Every branch except the contact row first drops taps
        // that ClickUtils.isFastClick reports as too quick.
        int id = v.getId();
        if(id == R.id.m_menu_iv){
            if(ClickUtils.isFastClick())return;
            m_menu_iv_Click();
        }else if(id == R.id.m_ll_top_ic_user_ll){
            if(ClickUtils.isFastClick())return;
            Userinfos currentUseUser = UserDao.getCurrentUseUser();
            UserInfoActivity.open(this,currentUseUser.user_id);
        }else if(id == R.id.m_ll_membermanager_ll){
            if(ClickUtils.isFastClick())return;
            Intent intent = new Intent(this, MemListActivity.class);
            // 67 equals COMMEMLIST, which onActivityResult checks to close the drawer and switch
            // to a newly added member.
            startActivityForResult(intent,67);
        }else if(id == R.id.m_ll_devicemanager_ll){
            if(ClickUtils.isFastClick())return;
            Intent intent = new Intent(this, DeviceManageActivity.class);
            startActivity(intent);
        }else if(id == R.id.m_ll_setting_ll){
            if(ClickUtils.isFastClick())return;
            Intent intent = new Intent(this, SettingActivity.class);
            startActivity(intent);
        }else if(id == R.id.m_ll_health_connect_ll){
            if(ClickUtils.isFastClick())return;
            Intent intent = new Intent(this, HealthConnectActivity.class);
            startActivity(intent);
        }else if (id == R.id.line_item_contact_us) {
            // Copies the contact_email string to the clipboard with contact_us as its label and
            // confirms with a toast.
            ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(getString(R.string.contact_us), getString(R.string.contact_email));
            clipboard.setPrimaryClip(clip);
            ToastUtil.show(R.string.contact_email_copied);
        }else if(id == R.id.m_m_name_ll){
            if(ClickUtils.isFastClick())return;
            showPeopleList();
        }else if(id == R.id.m_kshcl_s_tv||id == R.id.m_scale_right_iv){
            if(ClickUtils.isFastClick())return;
            requestBlePermission(this::startMeasureScale);
        }else if(id == R.id.m_kshcl_bpm_tv||id == R.id.m_bpm_right_iv){
            if(ClickUtils.isFastClick())return;
            requestBlePermission(this::startMeasureBpm);
        }else if(id == R.id.m_kshcl_tem_tv||id == R.id.m_tem_right_iv){
            if(ClickUtils.isFastClick())return;
            requestBlePermission(this::startMeasureTem);
        }else if(id == R.id.m_kshcl_gbs_tem_tv||id == R.id.m_gbs_tem_right_iv){
            if(ClickUtils.isFastClick())return;
            requestBlePermission(this::startMeasureGbsTem);
        }else if(id == R.id.m_kshcl_oxygen_tv||id == R.id.m_oxygen_right_iv){
            if(ClickUtils.isFastClick())return;
            requestBlePermission(this::startMeasureOxygen);
        }
    }

    /**
     * 打开体脂称
     */
    private void startMeasureScale() {
        // Three gates run in order. First the profile must satisfy PsUtils.containMeasureAllInfo,
        // otherwise the profile editor opens. Then checkGps must return true. Then a scale address
        // must be bound, otherwise BondDeviceActivity opens with BIND_SCALE. The scale screen
        // opens only after all three pass.
        Userinfos currentUseUser = UserDao.getCurrentUseUser();
        if(!PsUtils.containMeasureAllInfo(currentUseUser)){
            ToastUtil.show(R.string.qnxbqyhxx);
            UserInfoActivity.open(this,currentUseUser.user_id);
            return;
        }
        if(!checkGps())return;
        if(TextUtils.isEmpty(PsUtils.getBindScaleAddress())){
            ToastUtil.show(R.string.qnxbdshb);
            Intent intent = new Intent(this, BondDeviceActivity.class);

            intent.putExtra(BIND,BIND_SCALE);
            // new Intent(intent) copies the intent together with its BIND extra. It is started
            // without a result, so returning from binding does not reload any card.
            startActivity(new Intent(intent));
            return;
        }
        // Started for result with SCALE, so onActivityResult reloads the scale card when that
        // screen closes.
        startActivityForResult(new Intent(this, ScaleMainActivity.class),SCALE);
    }

    /**
     * 打开血压计
     */
    private void startMeasureBpm() {
        // Same three gates as startMeasureScale, using the blood-pressure binding address,
        // BIND_ICT and request code ICT.
        Userinfos currentUseUser = UserDao.getCurrentUseUser();
        if(!PsUtils.containMeasureAllInfo(currentUseUser)){
            ToastUtil.show(R.string.qnxbqyhxx);
            UserInfoActivity.open(this,currentUseUser.user_id);
            return;
        }
        if(!checkGps())return;
        if(TextUtils.isEmpty(PsUtils.getBindBpmAddress())){
            ToastUtil.show(R.string.qnxbdshb);
            Intent intent = new Intent(this, BondDeviceActivity.class);

            intent.putExtra(BIND,BIND_ICT);
            startActivity(new Intent(intent));
            return;
        }
        startActivityForResult(new Intent(this, BpmMainActivity.class),ICT);
    }

    /**
     * 打开体温计
     */
    private void startMeasureTem() {
        // Same gates with the thermometer address and BIND_TMM. Its request code TMM reloads both
        // thermometer cards on return.
        Userinfos currentUseUser = UserDao.getCurrentUseUser();
        if(!PsUtils.containMeasureAllInfo(currentUseUser)){
            ToastUtil.show(R.string.qnxbqyhxx);
            UserInfoActivity.open(this,currentUseUser.user_id);
            return;
        }
        if(!checkGps())return;
        if(TextUtils.isEmpty(PsUtils.getBindTemAddress())){
            ToastUtil.show(R.string.qnxbdshb);
            Intent intent = new Intent(this, BondDeviceActivity.class);

            intent.putExtra(BIND,BIND_TMM);
            startActivity(new Intent(intent));
            return;
        }
        startActivityForResult(new Intent(this, TemMainActivity.class),TMM);
    }

    /**
     * 打开挂壁式体温计
     */
    private void startMeasureGbsTem() {
        // Same gates with the wall-thermometer address and BIND_GBS_TMM. GBS_TMM shares its reload
        // branch with TMM.
        Userinfos currentUseUser = UserDao.getCurrentUseUser();
        if(!PsUtils.containMeasureAllInfo(currentUseUser)){
            ToastUtil.show(R.string.qnxbqyhxx);
            UserInfoActivity.open(this,currentUseUser.user_id);
            return;
        }
        if(!checkGps())return;
        if(TextUtils.isEmpty(PsUtils.getBindGbsTemAddress())){
            ToastUtil.show(R.string.qnxbdshb);
            Intent intent = new Intent(this, BondDeviceActivity.class);

            intent.putExtra(BIND,BIND_GBS_TMM);
            startActivity(new Intent(intent));
            return;
        }
        startActivityForResult(new Intent(this, TemMainActivity_gbs.class),GBS_TMM);
    }

    /**
     * 打开血氧仪
     */
    private void startMeasureOxygen() {
        // Same gates with the oximeter address and BIND_OXYGEN, returning through request code
        // OXYGEN.
        Userinfos currentUseUser = UserDao.getCurrentUseUser();
        if(!PsUtils.containMeasureAllInfo(currentUseUser)){
            ToastUtil.show(R.string.qnxbqyhxx);
            UserInfoActivity.open(this,currentUseUser.user_id);
            return;
        }
        if(!checkGps())return;
        if(TextUtils.isEmpty(PsUtils.getBindOxygenAddress())){
            ToastUtil.show(R.string.qnxbdshb);
            Intent intent = new Intent(this, BondDeviceActivity.class);
            intent.putExtra(BIND,BIND_OXYGEN);
            startActivity(new Intent(intent));
            return;
        }
        startActivityForResult(new Intent(this, OxygenMainActivity.class),OXYGEN);
    }

    /**
     * Builds the popup and its listeners only once. Every call refreshes the list with the current
     * user id and shows it under the top row.
     */
    private void showPeopleList() {
        if(usersPopupWindow==null){
            usersPopupWindow = new ListPopupWindow(this);
            usersPopupWindow.setClickcallback(new ListPopupWindow.ICallback() {
                @Override
                public void selectItem(Userinfos userinfos) {
                    LogUtils.i(TAG, "userinfos 列表 = " + userinfos);
                    // An entry with a negative user_id opens the nickname dialog for a new member
                    // instead of switching users. Any other entry stores its id under key "3",
                    // refreshes the data and closes the popup.
                    if(userinfos.user_id<0){
                        showNameDialog();
                    }else{
                        //保存当前使用的用户
                        SpUtil.writeLong("3", userinfos.user_id);
                        autoRefresh();
                        if(usersPopupWindow!=null){
                            usersPopupWindow.dismiss();
                        }
                    }
                }
            });
            usersPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // However the popup closes, the arrow returns to the down icon.
                    ViewUtils.setImageResource(m_xiala_iv,R.drawable.ic_xiala);
                }
            });
        }

        Userinfos currentUseUser = UserDao.getCurrentUseUser();
        usersPopupWindow.updateUsers(currentUseUser.user_id);
        usersPopupWindow.showAsDropDown(m_m_top_rl,0,0);
        // The arrow is flipped after the popup is shown; the dismiss listener flips it back.
        ViewUtils.setImageResource(m_xiala_iv,R.drawable.ic_shangla);
    }


    /**
     * 菜单显示
     */
    private void m_menu_iv_Click() {
        // Toggles the left drawer. Nothing happens if the drawer layout was not found.
        if (drawer_layout != null) {
            if (drawer_layout.isDrawerOpen(m_left_ll)) {
                drawer_layout.closeDrawer(m_left_ll);
            } else {
                drawer_layout.openDrawer(m_left_ll);
            }
        }
    }

    /*成员管理界面请求码*/
    private static final int COMMEMLIST = 67;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branch order matters. The member-list request code is checked first, then resultCode 34
        // for any request code, then the device request codes. So any screen returning 34 takes
        // the new-member branch, and a SCALE request returning another code reloads the scale
        // card.
        super.onActivityResult(requestCode, resultCode, data);
        WriteLog.i(TAG,TAG+"--onActivityResult--resultCode = "+resultCode);
        if(requestCode == COMMEMLIST){//成员管理界面退出来
            WriteLog.i(TAG, "成员管理界面退出来");
            // The drawer is closed even when no data comes back.
            drawer_layout.closeDrawer(m_left_ll);
            if (data == null) return;
            if (data.hasExtra("addSubUserId")) {
                // Only an id above 0 is used. The default -1, or 0, leaves the current user
                // unchanged.
                long addSubUserId = data.getLongExtra("addSubUserId", -1);
                if (addSubUserId > 0) {//发现添加成功的用户
                    WriteLog.i(TAG, "成员管理界面退出来 发现添加用户成功");
                    SpUtil.writeLong("3", addSubUserId);
                    autoRefresh();
                }
            }
        }else if(resultCode == 34){
            LogUtils.i(TAG, TAG+"--onActivityResult--添加子用户成功界面出来");
            // Takes the last entry of UserDao.getAllUserinfos as the new member, so the list must
            // hold at least one entry here. Its id becomes the selection under key "3", and the
            // popup, if already built, is updated and closed.
            List<Userinfos> allUserinfos = UserDao.getAllUserinfos();
            Userinfos userinfos = allUserinfos.get(allUserinfos.size()-1);
            if(usersPopupWindow!=null){
                usersPopupWindow.updateUsers(userinfos.user_id);
                usersPopupWindow.dismiss();
            }
            SpUtil.writeLong("3", userinfos.user_id);
            autoRefresh();
        }else if(requestCode ==SCALE){
            LogUtils.i(TAG, TAG+"体脂秤界面 出来");
            mDatasBiz.disAllData_scale(UserDao.getCurrentUseUser());
        }else if(requestCode ==ICT){
            LogUtils.i(TAG, TAG+"血压计界面 出来");
            mDatasBiz.disAllData_bpm(UserDao.getCurrentUseUser());
        }else if(requestCode ==TMM||requestCode == GBS_TMM){
            LogUtils.i(TAG, TAG+"体温计界面或挂壁式体温计界面 出来");
            mDatasBiz.disAllData_tmm(UserDao.getCurrentUseUser());
            mDatasBiz.disAllData_tmm_gbs(UserDao.getCurrentUseUser());
        }else if(requestCode ==OXYGEN){
            LogUtils.i(TAG, TAG+"血氧仪界面 出来");
            mDatasBiz.disAllData_oxygen(UserDao.getCurrentUseUser());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEventBus msg) {
        if (!msg.whichReceive.contains(TAG)) {
            return;
        }
        LogUtils.i(TAG, TAG + "--onEventMainThread接收到CommonEventBus信息--" + msg.toString());

        if (4 == msg.cmd) {
            LogUtils.i(TAG, TAG + "--onEventMainThread接收到 更新用户信息成功 的指令");
            long userId = (Long) msg.content;

            Userinfos currentUseUser = UserDao.getCurrentUseUser();
            if(currentUseUser!=null){
                if (currentUseUser.user_id == userId) {//刚好是当前使用的用户更新的
                    LogUtils.i(TAG, TAG + "--onEventMainThread接收到 更新用户信息成功 的指令 并且更新的是当前使用的用户 准备更新显示");
                    displayCurrentUseUsers();
                }
            }
        }else if (5 == msg.cmd) {
            LogUtils.i(TAG, TAG + "--onEventMainThread接收到 更新单位成功 的指令 准备重新刷新一下数据 让单位适配单当前的设置的");
            Userinfos currentUseUser = UserDao.getCurrentUseUser();
            mDatasBiz.disAllData(currentUseUser,false);
        }
    }

    /**
     * Card colours are resolved once per instance, when the activity object is constructed, from
     * ComLib.context rather than from this activity. That context must therefore be set before
     * this activity is created.
     */
    final int colorText0 = ComLib.context.getResources().getColor(R.color.colorText0);
    final int colorText1 = ComLib.context.getResources().getColor(R.color.colorText1);
    final int colorText2 = ComLib.context.getResources().getColor(R.color.colorText2);
    final int colorBlue = ComLib.context.getResources().getColor(R.color.colorBlue);
    final int colorGrayGreen = ComLib.context.getResources().getColor(R.color.colorGrayGreen);
    final int colorYellow = ComLib.context.getResources().getColor(R.color.colorYellow);
    /**
     * 体脂称显示
     */
    private void disScaleData(ScaleHisMeasureRecord last1Record, ScaleHisMeasureRecord last2Record, int unit) {
        String unit_str = PsUtils.getKgUnitStr(unit);
        // With no latest record, the three value views show the zwshj text in colorText2 with
        // their units hidden, m_scale_tv4 gets getStationByBmi(0f) and m_scale_bianhua_tv shows
        // "--". Otherwise the values are drawn in colorBlue.
        if (last1Record == null) {
            ViewUtils.setTextColor(m_scale_tv1, this.colorText2);
            ViewUtils.setTextViewStr(m_scale_tv1,getResources().getString(R.string.zwshj));
            ViewUtils.goneView(m_scale_tv1_unit);
            ViewUtils.setTextColor(m_scale_tv2, this.colorText2);
            ViewUtils.setTextViewStr(m_scale_tv2,getResources().getString(R.string.zwshj));
            ViewUtils.goneView(m_scale_tv2_unit);
            ViewUtils.setTextColor(m_scale_tv3, this.colorText2);
            ViewUtils.setTextViewStr(m_scale_tv3,getResources().getString(R.string.zwshj));
            ViewUtils.setTextViewStr(m_scale_tv4,PsUtils.getStationByBmi(0f));
            ViewUtils.setTextViewStr(m_scale_bianhua_tv,"--");
            ViewUtils.setTextViewStr(m_scale_unit_tv,unit_str);
        }else{
            ViewUtils.displayView(m_scale_tv1_unit);
            ViewUtils.setTextColor(m_scale_tv1, this.colorBlue);
            // Weight is formatted by getKgDisStr for the unit that DatasBiz passed. Fat and BMI
            // use the PsUtils common formatters.
            ViewUtils.setTextViewStr(m_scale_tv1,PsUtils.getKgDisStr(last1Record.weight,unit));
            ViewUtils.setTextViewStr(m_scale_tv1_unit,unit_str);
            ViewUtils.displayView(m_scale_tv2_unit);
            ViewUtils.setTextColor(m_scale_tv2, this.colorBlue);
            ViewUtils.setTextViewStr(m_scale_tv2, PsUtils.getComDisStr(last1Record.fat,""));
            ViewUtils.setTextViewStr(m_scale_tv2_unit, PsUtils.getFatUnitStr());
            ViewUtils.setTextColor(m_scale_tv3, this.colorBlue);
            ViewUtils.setTextViewStr(m_scale_tv3, PsUtils.getComDisStr2(last1Record.bmi,null));
            ViewUtils.setTextViewStr(m_scale_tv4, PsUtils.getStationByBmi(last1Record.bmi));
            String kg_str ="";
            // The sign comes from what getFloaNormalValue returns for the two weights: above 0
            // gives "+", below 0 gives "-", and exactly 0 gives no sign. A return of -1.2 would
            // show "-" followed by getKgDisStr(1.2, unit). Without an earlier record the view
            // shows "--".
            if(last2Record !=null){
                float weight = PsUtils.getFloaNormalValue(last1Record.weight,last2Record.weight);
                if(weight ==0){
                    kg_str= "";
                }else if(weight >0){
                    kg_str="+";
                }else{
                    kg_str="-";
                }
                ViewUtils.setTextViewStr(m_scale_bianhua_tv, kg_str+PsUtils.getKgDisStr(Math.abs(weight),unit));
            }else{
                m_scale_bianhua_tv.setText("--");
            }
            ViewUtils.setTextViewStr(m_scale_unit_tv,unit_str);
        }
    }

    /**
     * 体温计
     */
    private void disTemData(TemHisMeasureRecord last1Record, TemHisMeasureRecord last2Record, int unit) {
        String temUnitStr = PsUtils.getTemUnitStr(unit);
        // With no record, only m_tem_tv1 shows the zwshj text. m_tem_tv2 and m_tem_bianhua_tv show
        // "--", and the unit label is still updated.
        if (last1Record == null) {
            ViewUtils.setTextColor(m_tem_tv1, this.colorText2);
            ViewUtils.setTextViewStr(m_tem_tv1,getResources().getString(R.string.zwshj));
            ViewUtils.goneView(m_tem_tv1_unit);
            ViewUtils.setTextViewStr(m_tem_tv2, "--");
            ViewUtils.setTextViewStr(m_tem_bianhua_tv,"--");
            ViewUtils.setTextViewStr(m_tem_unit_tv,temUnitStr);
        }else{
            ViewUtils.displayView(m_tem_tv1);
            ViewUtils.setTextColor(m_tem_tv1, this.colorYellow);
            ViewUtils.setTextViewStr(m_tem_tv1,PsUtils.getTemDisStr(last1Record.tempValue,unit));
            ViewUtils.displayView(m_tem_tv1_unit);
            ViewUtils.setTextViewStr(m_tem_tv1_unit,temUnitStr);

            // The description needs the record owner's birthday; if that user is not found, null
            // is passed on.
            Userinfos userinfos = UserDao.getUserinfos(last1Record.user_id);
            String birthday =null;
            if(userinfos!=null){
                birthday = userinfos.birthday;
            }
            ViewUtils.setTextViewStr(m_tem_tv2,PsUtils.getTemDisDescStr(birthday,last1Record.tempValue));
            String kg_str ="";
            if(last2Record !=null){
                // Both readings are first converted by getTemDisStr_1 for the current unit, so the
                // difference is already in that unit and is formatted with 0 as the unit argument.
                // The sign rule is the same as on the scale card.
                float kg = PsUtils.getFloaNormalValue(PsUtils.getTemDisStr_1(last1Record.tempValue,unit),PsUtils.getTemDisStr_1(last2Record.tempValue,unit));
                if(kg ==0){
                    kg_str= "";
                }else if(kg >0){
                    kg_str="+";
                }else{
                    kg_str="-";
                }
                ViewUtils.setTextViewStr(m_tem_bianhua_tv, kg_str+PsUtils.getTemDisStr( Math.abs(kg),0));
            }else{
                m_tem_bianhua_tv.setText("--");
            }
            ViewUtils.setTextViewStr(m_tem_unit_tv,temUnitStr);
        }
    }

    /**
     * 挂壁式体温计
     */
    private void disGbsTemData(TemHisMeasureRecord last1Record, TemHisMeasureRecord last2Record, int unit) {
        // Mirrors disTemData step for step, writing to the wall-thermometer views.
        String temUnitStr = PsUtils.getTemUnitStr(unit);
        if (last1Record == null) {
            ViewUtils.setTextColor(m_gbs_tem_tv1, this.colorText2);
            ViewUtils.setTextViewStr(m_gbs_tem_tv1,getResources().getString(R.string.zwshj));
            ViewUtils.goneView(m_gbs_tem_tv1_unit);
            ViewUtils.setTextViewStr(m_gbs_tem_tv2, "--");
            ViewUtils.setTextViewStr(m_gbs_tem_bianhua_tv,"--");
            ViewUtils.setTextViewStr(m_gbs_tem_unit_tv,temUnitStr);
        }else{
            ViewUtils.displayView(m_gbs_tem_tv1);
            ViewUtils.setTextColor(m_gbs_tem_tv1, this.colorYellow);
            ViewUtils.setTextViewStr(m_gbs_tem_tv1,PsUtils.getTemDisStr(last1Record.tempValue,unit));
            ViewUtils.displayView(m_gbs_tem_tv1_unit);
            ViewUtils.setTextViewStr(m_gbs_tem_tv1_unit,temUnitStr);

            Userinfos userinfos = UserDao.getUserinfos(last1Record.user_id);
            String birthday =null;
            if(userinfos!=null){
                birthday = userinfos.birthday;
            }
            ViewUtils.setTextViewStr(m_gbs_tem_tv2,PsUtils.getTemDisDescStr(birthday,last1Record.tempValue));
            String kg_str ="";
            if(last2Record !=null){
                float kg = PsUtils.getFloaNormalValue(PsUtils.getTemDisStr_1(last1Record.tempValue,unit),PsUtils.getTemDisStr_1(last2Record.tempValue,unit));
                if(kg ==0){
                    kg_str= "";
                }else if(kg >0){
                    kg_str="+";
                }else{
                    kg_str="-";
                }
                ViewUtils.setTextViewStr(m_gbs_tem_bianhua_tv, kg_str+PsUtils.getTemDisStr( Math.abs(kg),0));
            }else{
                m_gbs_tem_bianhua_tv.setText("--");
            }
            ViewUtils.setTextViewStr(m_gbs_tem_unit_tv,temUnitStr);
        }
    }

    /**
     * 血压计
     */
    private void disBpmData(BpmHisMeasureRecord last1Record, BpmHisMeasureRecord last2Record, int unit) {
        String bpmUnitStr = PsUtils.getBpmUnitStr(unit);
        String maiboUnit = PsUtils.getMaiboUnit();
        // With no record, both value views show the zwshj text with their units hidden, and
        // m_bpm_tv3 and m_bpm_bianhua_tv show "--".
        if (last1Record == null) {
            ViewUtils.setTextColor(m_bpm_tv1, this.colorText2);
            ViewUtils.setTextViewStr(m_bpm_tv1,getResources().getString(R.string.zwshj));
            ViewUtils.goneView(m_bpm_tv1_unit);
            ViewUtils.setTextColor(m_bpm_tv2, this.colorText2);
            ViewUtils.setTextViewStr(m_bpm_tv2,getResources().getString(R.string.zwshj));
            ViewUtils.goneView(m_bpm_tv2_unit);
            ViewUtils.setTextViewStr(m_bpm_tv3, "--");
            ViewUtils.setTextViewStr(m_bpm_bianhua_tv,"--");
            ViewUtils.setTextViewStr(m_bpm_unit_tv,bpmUnitStr);
        }else{
            ViewUtils.displayView(m_bpm_tv1_unit);
            ViewUtils.setTextColor(m_bpm_tv1, this.colorGrayGreen);
            // Shown as systolic/diastolic, each formatted for the unit. The pulse is printed as a
            // raw number with the getMaiboUnit label.
            ViewUtils.setTextViewStr(m_bpm_tv1,PsUtils.getBpmDisStr(last1Record.systolic,unit)+"/"+PsUtils.getBpmDisStr(last1Record.diastolic,unit));
            ViewUtils.setTextViewStr(m_bpm_tv1_unit,bpmUnitStr);
            ViewUtils.displayView(m_bpm_tv2_unit);
            ViewUtils.setTextColor(m_bpm_tv2, this.colorGrayGreen);
            ViewUtils.setTextViewStr(m_bpm_tv2, last1Record.pulse+"");
            ViewUtils.setTextViewStr(m_bpm_tv2_unit, maiboUnit);
            ViewUtils.setTextViewStr(m_bpm_tv3, PsUtils.getBpmDesc(last1Record.systolic,last1Record.diastolic));
            // The differences are plain int subtractions. For example, a latest reading of 120/80
            // against 125/78 gives readP_1 -5 and readF_1 2, shown as "-", getBpmDisStr(5), "/+",
            // getBpmDisStr(2). With no earlier record both stay 0, so the formatted zeros appear
            // without signs instead of "--".
            int readP_1 =0;
            int readF_1 =0;
            if(last2Record !=null){
                readP_1 = last1Record.systolic-last2Record.systolic;
                readF_1 = last1Record.diastolic-last2Record.diastolic;
            }
            String str_1="";
            if(readP_1 ==0){
                str_1= "";
            }else if(readP_1 >0){
                str_1="+";
            }else{
                str_1="-";
            }

            String str_2="";
            if(readF_1 ==0){
                str_2= "";
            }else if(readF_1 >0){
                str_2="+";
            }else{
                str_2="-";
            }

            ViewUtils.setTextViewStr(m_bpm_bianhua_tv,str_1+ PsUtils.getBpmDisStr(Math.abs(readP_1),unit)+"/"+str_2+PsUtils.getBpmDisStr(Math.abs(readF_1),unit));
            ViewUtils.setTextViewStr(m_bpm_unit_tv,bpmUnitStr);
        }
    }


    /**
     * Unlike the other cards, this one takes no unit argument and takes every unit label from
     * fixed string resources.
     */
    private void disOxygenData(OxygenHisMeasureRecord_new last1Record, OxygenHisMeasureRecord_new last2Record) {
        // With no record, the three values show the zwshj text without units, and m_oxygen_tv4 and
        // m_oxygen_bianhua_tv show "--". m_oxygen_unit_tv is left as it was.
        if (last1Record == null) {
            ViewUtils.setTextColor(m_oxygen_tv1, this.colorText2);
            ViewUtils.setTextViewStr(m_oxygen_tv1,getResources().getString(R.string.zwshj));
            ViewUtils.goneView(m_oxygen_tv1_unit);
            ViewUtils.setTextColor(m_oxygen_tv2, this.colorText2);
            ViewUtils.setTextViewStr(m_oxygen_tv2,getResources().getString(R.string.zwshj));
            ViewUtils.goneView(m_oxygen_tv2_unit);
            ViewUtils.setTextColor(m_oxygen_tv3, this.colorText2);
            ViewUtils.setTextViewStr(m_oxygen_tv3,getResources().getString(R.string.zwshj));
            ViewUtils.goneView(m_oxygen_tv3_unit);
            ViewUtils.setTextViewStr(m_oxygen_tv4,"--");
            ViewUtils.setTextViewStr(m_oxygen_bianhua_tv,"--");
        }else{
            ViewUtils.displayView(m_oxygen_tv1_unit);
            ViewUtils.setTextColor(m_oxygen_tv1, this.colorText1);
            ViewUtils.setTextViewStr(m_oxygen_tv1, last1Record.oxygen+"");
            ViewUtils.setTextViewStr(m_oxygen_tv1_unit, getResources().getString(R.string.oxygen_unit));

            ViewUtils.displayView(m_oxygen_tv2_unit);
            ViewUtils.setTextColor(m_oxygen_tv2, this.colorText1);
            ViewUtils.setTextViewStr(m_oxygen_tv2, last1Record.bpm+"");
            ViewUtils.setTextViewStr(m_oxygen_tv2_unit, getResources().getString(R.string.oxygen_heart_unit_1));

            ViewUtils.displayView(m_oxygen_tv3_unit);
            ViewUtils.setTextColor(m_oxygen_tv3, this.colorText1);
            // pi_index gets the same oxygen_unit label as the oxygen value.
            ViewUtils.setTextViewStr(m_oxygen_tv3, last1Record.pi_index+"");
            ViewUtils.setTextViewStr(m_oxygen_tv3_unit, getResources().getString(R.string.oxygen_unit));


            ViewUtils.setTextViewStr(m_oxygen_tv4,PsUtils.getOxygenDesc(last1Record.oxygen));
            // Only the oxygen field is compared. A latest 97 against 95 shows "+2" followed by the
            // oxygen_unit text. No earlier record gives 0 with no sign.
            int readP_1 =0;
            if(last2Record !=null){
                readP_1 = last1Record.oxygen-last2Record.oxygen;
            }
            String str_1="";
            if(readP_1 ==0){
                str_1= "";
            }else if(readP_1 >0){
                str_1="+";
            }else{
                str_1="-";
            }
            ViewUtils.setTextViewStr(m_oxygen_bianhua_tv,str_1+ Math.abs(readP_1)+getResources().getString(R.string.oxygen_unit));
            ViewUtils.setTextViewStr(m_oxygen_unit_tv,getResources().getString(R.string.oxygen_unit));
        }
    }

    /**
     * Asks for a new member's nickname. show() runs before the listener is attached, and each
     * button closes the dialog itself.
     */
    private void showNameDialog() {
        AddNameDialog addNameDialog = new AddNameDialog(this);
        addNameDialog.show();
        addNameDialog.setListener(new AddNameDialog.ICancelOkBtListener() {
            @Override
            public void cancel(Dialog dialog) {
                LogUtils.i(TAG, "----关闭");
                dialog.cancel();
            }
            @Override
            public void ok(Dialog dialog, String str) {
                LogUtils.i(TAG, "----确定 str = " + str);
                // Checks run in order: the name is not empty, it has at most 20 characters, and no
                // stored user already has it. Each failure shows a toast and leaves the dialog
                // open.
                if (TextUtils.isEmpty(str)) {
                    ToastUtil.show(R.string.Nikename_cannot_be_empty);
                    return;
                }
                if(str.length()>20){
                    ToastUtil.show(R.string.nikename_over_tip);
                    return;
                }

                if(icContainName(str)){
                    ToastUtil.show(R.string.nchhzhyxyjcz);
                }else{
                    // UserInfoActivity receives userId -2 and the typed nickname and is started
                    // with request code SCALE. The dialog closes only on this path.
                    Intent intent = new Intent(MainActivity.this, UserInfoActivity.class);
                    intent.putExtra("userId", -2);
                    intent.putExtra("nickname", str);
                    startActivityForResult(intent, SCALE);
                    dialog.cancel();
                }
            }
        });
    }

    /**
     * True when UserDao.getUserinfosByNickName returns a user for the name; showNameDialog uses
     * this to refuse duplicate nicknames.
     */
    public  boolean icContainName(String name){
        Userinfos userinfos = UserDao.getUserinfosByNickName(name);
        return userinfos !=null;
    }


    /**
     * Permission-failure dialog, built the first time it is needed and reused afterwards.
     */
    private TipDialog2 tipDialog2;
    /**
     * Single-method callback, so requestBlePermission can take method references such as
     * this::startMeasureScale.
     */
    private interface PermissionCallback{
        void onGranted();
    }
    /**
     * On API 31 and above, BLUETOOTH_SCAN and BLUETOOTH_CONNECT are added. Both location
     * permissions are requested on every version. The callback runs only when XXPermissions
     * reports that all are granted; a partial grant or any denial shows the failure dialog
     * instead.
     */
    private void requestBlePermission(PermissionCallback callback){
        XXPermissions permissions = XXPermissions.with(this);
        if(Build.VERSION.SDK_INT>=31){
            permissions.permission(Manifest.permission.BLUETOOTH_SCAN);
            permissions.permission(Manifest.permission.BLUETOOTH_CONNECT);
        }
        permissions.permission(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions.permission(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    Log.d(TAG, "==获取所有权限成功==");
                    if (callback != null) {
                        callback.onGranted();
                    }
                } else {
                    Log.d(TAG, "==获取部分权限成功==");
                    grantPermission(permissions);
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean neverAskAgain) {
                // The interface's default onDenied runs first. Permanent and ordinary denial both
                // end in the same dialog.
                OnPermissionCallback.super.onDenied(permissions, neverAskAgain);
                if (neverAskAgain) {
                    Log.e(TAG, "==被永久拒绝授权==");
                    grantPermission(permissions);
                } else {
                    Log.e(TAG, "==获取权限失败==");
                    grantPermission(permissions);
                }
            }
        });
    }

    /**
     * Builds the non-cancelable dialog only on the first call, so its ok button passes the
     * permission list from that first call to XXPermissions.startPermissionActivity. Later calls
     * show the same dialog again, unless it is already showing.
     */
    protected void grantPermission(List<String> permissions) {
        if(tipDialog2==null){
            tipDialog2 = new TipDialog2(this,getResources().getString(R.string.permission_grant_failed));
            tipDialog2.setCancelable(false);
            tipDialog2.setListener(new TipDialog2.ICancelOkBtListener() {
                @Override
                public void cancel(Dialog dialog) {
                    dialog.dismiss();
                }
                @Override
                public void ok(Dialog dialog, String str) {
                    dialog.dismiss();
                    XXPermissions.startPermissionActivity(MainActivity.this, permissions);
                }
            });
        }
        if(!tipDialog2.isShowing()){
            tipDialog2.show();
        }
    }

}
