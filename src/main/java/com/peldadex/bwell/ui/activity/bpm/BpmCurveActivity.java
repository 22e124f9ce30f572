/*
 * Shows blood pressure and pulse trend charts for the current user, either over a start/end day
 * range (currentDisplayStyle 0) or for a single day (currentDisplayStyle 1). initView binds the
 * views, seeds the three date-only strings, sets the top bar for the current mode and requests
 * data. The mode picker and the date pickers change that shared state and request again.
 * getDataFromNet turns the dates into a whole-day time window, and the reply either feeds
 * disCharView, which fills both ChartViews, the min/max/avg labels and the trend arrows, or clears
 * all three. A "bmp_trend_del_his" broadcast, registered in initData and unregistered in
 * onDestroy, also triggers a reload.
 */
package com.peldadex.bwell.ui.activity.bpm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.bwell.R;
import com.peldadex.bwell.domain.http.BpmHisListData1;
import com.peldadex.bwell.model.dao.user.UserDao;
import com.peldadex.bwell.model.dao.user.Userinfos;
import com.peldadex.bwell.model.log.WriteLog;
import com.peldadex.bwell.model.okgo.HttpResponse;
import com.peldadex.bwell.model.okgo.HttpResult;
import com.peldadex.bwell.model.okgo.NetUtils;
import com.peldadex.bwell.ui.activity.base.BaseActivity;
import com.peldadex.bwell.ui.view.ChartView;
import com.peldadex.bwell.ui.view.dialog.otherpick.OnSureLisener;
import com.peldadex.bwell.ui.view.dialog.otherpick.TianCiPickDialog;
import com.peldadex.bwell.ui.view.picktime2.CustomDatePicker;
import com.peldadex.bwell.utils.ClickUtils;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.bwell.utils.StringUtils;
import com.peldadex.bwell.utils.TimeUtils;
import com.peldadex.bwell.utils.ToastUtil;
import com.peldadex.bwell.utils.ViewUtils;
import com.peldadex.sdks.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BpmCurveActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "OxygenCurveActivity";

    /**
     * Used both to blank every label in extendValues2Non and to turn the pulse integers into
     * strings by concatenation in disCharView.
     */
    private static final String NON = "";

    /**
     * top_tianci_tv shows the current mode and opens the mode picker; top_right_ci_tv holds the
     * single day, shown only in mode 1; top_right_tian_ll holds the two range labels, shown only
     * in mode 0.
     */
    TextView top_tianci_tv;
    TextView top_right_ci_tv;
    TextView top_right_tian_2_tv;
    TextView top_right_tian_4_tv;
    LinearLayout top_right_tian_ll;

    /**
     * Filled by disExtendValues with systolic min/max/avg; shsy_qushi_iv gets the arrow comparing
     * the first returned record with the systolic average.
     */
    TextView shsy_min_tv;
    TextView shsy_max_tv;
    TextView shsy_avg_tv;
    ImageView shsy_qushi_iv;

    /**
     * Filled with pulse values, which are shown as plain integers without unit conversion.
     */
    TextView maibo_min_tv;
    TextView maibo_max_tv;
    TextView maibo_avg_tv;
    ImageView maibo_qushi_iv;

    /**
     * Filled with diastolic min/max/avg, converted through the same unit model as systolic.
     */
    TextView shzhy_min_tv;
    TextView shzhy_max_tv;
    TextView shzhy_avg_tv;
    ImageView shzhy_qushi_iv;


    /**
     * chartview_ss_sz receives the systolic and diastolic maps together; chartview_maibo receives
     * only the pulse map.
     */
    private ChartView chartview_ss_sz;
    private ChartView chartview_maibo;
    private TextView text_bp_unit;

    /**
     * 当前显示的样式 0表示天  1表示次
     */
    private int currentDisplayStyle;

    /**
     * Read once in initView; its user_id is sent with every data request.
     */
    private Userinfos userinfos;

    TextView topTitleTv;
    /**
     * Date-only strings that get a time of day appended in getDataFromNet. time_ci_1_str is the
     * single day for mode 1, while time_tian_1_str and time_tian_2_str are the first and last day
     * for mode 0.
     */
    private String time_ci_1_str;
    private String time_tian_1_str;
    private String time_tian_2_str;

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_bpm_curve;
    }

    @Override
    protected void initView() {
        // A missing network only shows a toast; setup and the request still run.
        if (!NetUtils.available()) {
            ToastUtil.show(R.string.Network_error);
        }
        text_bp_unit = findViewById(R.id.text_bp_unit);
        userinfos = UserDao.getCurrentUseUser();
        // FV2 must run first, because initTimes, updateTopLayout and setListeners all write to or
        // attach listeners on the bound views.
        FV2();
        initTimes();
        updateTopLayout();
        setListeners();
        getDataFromNet();
    }

    private void initTimes() {
        // The start of the range comes from getTodayZeroTime(-90, ...), while both the single day
        // and the end of the range come from getTodayZeroTime(0, ...); these locals shadow the
        // fields until they are copied below.
        String time_tian_1_str = TimeUtils.getTodayZeroTime(-90, false);
        String time_ci_1_str = TimeUtils.getTodayZeroTime(0, false);
        String time_tian_2_str = time_ci_1_str;

        this.time_ci_1_str = time_ci_1_str;
        this.time_tian_1_str = time_tian_1_str;
        this.time_tian_2_str = time_tian_2_str;
        // Each label is produced by parsing the stored string and reformatting it, so the stored
        // string must stay in the format parseFormatter3Time accepts.
        ViewUtils.setTextViewStr(top_right_ci_tv, TimeUtils.formatDate_nyr(this,TimeUtils.parseFormatter3Time(time_ci_1_str).getTime()));
        ViewUtils.setTextViewStr(top_right_tian_2_tv,TimeUtils.formatDate_nyr(this, TimeUtils.parseFormatter3Time(this.time_tian_1_str).getTime()));
        ViewUtils.setTextViewStr(top_right_tian_4_tv,TimeUtils.formatDate_nyr(this,TimeUtils.parseFormatter3Time(this.time_tian_2_str).getTime()));
    }

    private void setListeners() {
        top_tianci_tv.setOnClickListener(this);
        top_right_ci_tv.setOnClickListener(this);
        top_right_tian_2_tv.setOnClickListener(this);
        top_right_tian_4_tv.setOnClickListener(this);
    }

    /**
     * 更新top 布局
     */
    private void updateTopLayout() {
        // currentDisplayStyle starts at 0, so the screen opens in range mode. Each branch also
        // flips the charts' X-axis date flag and invalidates them, so the existing data is redrawn
        // with the matching axis labels without a new request.
        if (currentDisplayStyle == 0) {
            //天
            ViewUtils.setTextViewStr(top_tianci_tv, getString(R.string.tian));
            ViewUtils.displayView(top_right_tian_ll);
            ViewUtils.goneView(top_right_ci_tv);
            if (chartview_ss_sz != null) {
                chartview_ss_sz.isDisplayXDateFlag = true;
                chartview_ss_sz.invalidate();
            }
            if (chartview_maibo != null) {
                chartview_maibo.isDisplayXDateFlag = true;
                chartview_maibo.invalidate();
            }
        } else if (currentDisplayStyle == 1) {
            //次
            ViewUtils.setTextViewStr(top_tianci_tv, getString(R.string.ci));
            ViewUtils.goneView(top_right_tian_ll);
            ViewUtils.displayView(top_right_ci_tv);
            if (chartview_ss_sz != null) {
                chartview_ss_sz.isDisplayXDateFlag = false;
                chartview_ss_sz.invalidate();
            }
            if (chartview_maibo != null) {
                chartview_maibo.isDisplayXDateFlag = false;
                chartview_maibo.invalidate();
            }
        }
    }

    /**
     * Binds every view field; all later null checks on the charts and arrow images guard against
     * these lookups finding nothing.
     */
    private void FV2() {
        topTitleTv = (TextView) findViewById(R.id.top_title_tv);
        top_tianci_tv = (TextView) findViewById(R.id.top_tianci_tv);
        top_right_ci_tv = (TextView) findViewById(R.id.top_right_ci_tv);
        top_right_tian_2_tv = (TextView) findViewById(R.id.top_right_tian_2_tv);
        top_right_tian_4_tv = (TextView) findViewById(R.id.top_right_tian_4_tv);
        top_right_tian_ll = (LinearLayout) findViewById(R.id.top_right_tian_ll);

        shsy_min_tv = (TextView) findViewById(R.id.shsy_min_tv);
        shsy_max_tv = (TextView) findViewById(R.id.shsy_max_tv);
        shsy_avg_tv = (TextView) findViewById(R.id.shsy_avg_tv);
        shsy_qushi_iv = (ImageView) findViewById(R.id.shsy_qushi_iv);

        maibo_min_tv = (TextView) findViewById(R.id.maibo_min_tv);
        maibo_max_tv = (TextView) findViewById(R.id.maibo_max_tv);
        maibo_avg_tv = (TextView) findViewById(R.id.maibo_avg_tv);
        maibo_qushi_iv = (ImageView) findViewById(R.id.maibo_qushi_iv);

        shzhy_min_tv = (TextView) findViewById(R.id.shzhy_min_tv);
        shzhy_max_tv = (TextView) findViewById(R.id.shzhy_max_tv);
        shzhy_avg_tv = (TextView) findViewById(R.id.shzhy_avg_tv);
        shzhy_qushi_iv = (ImageView) findViewById(R.id.shzhy_qushi_iv);

        chartview_ss_sz = (ChartView) findViewById(R.id.chartview_ss_sz);
        chartview_maibo = (ChartView) findViewById(R.id.chartview_maibo);
    }

    @Override
    protected void initData() {
        topTitleTv.setText(R.string.xueyaquxian);

        // The receiver only reacts to this action; the same string must be used by whoever sends
        // the delete broadcast.
        IntentFilter filter = new IntentFilter();
        filter.addAction("bmp_trend_del_his");

        // On API 33 and above the overload taking a receiver-export flag is used, marked
        // RECEIVER_EXPORTED; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        // Unit model 0 selects the mmHg label and any other value selects kPa; the same model
        // value is handed to the pressure chart and to getBpmDisStr in disCharView.
        if (PsUtils.getBpmUnitModel() == 0) {
            text_bp_unit.setText(R.string.mmhg);
        } else {
            text_bp_unit.setText(R.string.kpa);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null)
            unregisterReceiver(receiver);
    }

    public void backClick(View v) {
        LogUtils.i(TAG, "返回键被按下");
        finish();
    }

    /**
     * 查看历史数据
     *
     * @param view
     */
    public void historyClick(View view) {
        LogUtils.i(TAG, "historyClick");
        // Drops rapid repeat taps so the history screen is not started twice.
        if (ClickUtils.isFastClick())
            return;
        startActivity(new Intent(this, BpmHistoryActivity.class));
    }

    @Override
    public void onClick(View view) {
        // Picker types 1, 2 and 3 select which of time_ci_1_str, time_tian_1_str or
        // time_tian_2_str the date dialog will overwrite.
        int id = view.getId();
        if (id == R.id.top_tianci_tv) {
            showTianCiDialog();
        }
        // 日期选择
        // ci 类型=1
        else if (id == R.id.top_right_ci_tv) {
            showDataDialog(1);
        }
        // tian 类型 == 2
        else if (id == R.id.top_right_tian_2_tv) {
            showDataDialog(2);
        }
        // tian 类型 == 3
        else if (id == R.id.top_right_tian_4_tv) {
            showDataDialog(3);
        }
    }

    /**
     * Opens a date picker bounded from "1945-01-01 00:00" to the current minute, initially showing
     * the stored date for the given type. The chosen date replaces that field, its label is
     * refreshed and the data is requested again.
     */
    private void showDataDialog(int type) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String time = sdf.format(new Date());
        String nowString = time.split(" ")[0];

        CustomDatePicker customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                LogUtils.i(TAG, time);
                // 得到 类型 type
                // type == 1  ,  ci 的时候
                // type == 2  ,  tian 的 时候  选择的  time_tian_1_str
                // type == 3  ,  tian 的 时候  选择的  time_tian_2_str
                String notTimeNonTime = time.split(" ")[0];
                if (type == 1) {
                    // ci 的时候
                    BpmCurveActivity.this.time_ci_1_str = notTimeNonTime;
                    ViewUtils.setTextViewStr(top_right_ci_tv, TimeUtils.formatDate_nyr(getApplicationContext(), TimeUtils.parseFormatter3Time(BpmCurveActivity.this.time_ci_1_str).getTime()));
                } else if (type == 2) {
                    // tian 的时候
                    BpmCurveActivity.this.time_tian_1_str = notTimeNonTime;
                    ViewUtils.setTextViewStr(top_right_tian_2_tv, TimeUtils.formatDate_nyr(getApplicationContext(), TimeUtils.parseFormatter3Time(BpmCurveActivity.this.time_tian_1_str).getTime()));
                } else if (type == 3) {
                    // tian 的时候
                    BpmCurveActivity.this.time_tian_2_str = notTimeNonTime;
                    ViewUtils.setTextViewStr(top_right_tian_4_tv, TimeUtils.formatDate_nyr(getApplicationContext(), TimeUtils.parseFormatter3Time(BpmCurveActivity.this.time_tian_2_str).getTime()));
                }
                getDataFromNet();
            }
        }, "1945-01-01 00:00", time);
        customDatePicker.showSpecificTime(false);
        customDatePicker.setIsLoop(false);
        customDatePicker.setDayIsLoop(true);
        customDatePicker.setMonIsLoop(true);
        // Overrides the today value computed above with the currently stored date, so the picker
        // reopens on the last selection; an unknown type keeps today.
        if (type == 1)
            nowString = time_ci_1_str.split(" ")[0];
        else if (type == 2)
            nowString = time_tian_1_str.split(" ")[0];
        else if (type == 3)
            nowString = time_tian_2_str.split(" ")[0];

        customDatePicker.show(nowString);
    }

    /**
     * The index chosen in the dialog is stored directly as currentDisplayStyle (0 range, 1 single
     * day), then the top bar and data are refreshed.
     */
    private void showTianCiDialog() {
        TianCiPickDialog tianCiPickDialog = new TianCiPickDialog(this);
        tianCiPickDialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date, int currentIndex) {
                LogUtils.i(TAG, "----onSure:" + currentIndex);
                currentDisplayStyle = currentIndex;
                updateTopLayout();
                getDataFromNet();
            }
        });
        tianCiPickDialog.show();
        // Called after show() so the dialog preselects the mode currently in use.
        tianCiPickDialog.setCurrentIndex(currentDisplayStyle);
    }

    /**
     * Builds a window covering whole days. In mode 0, days D1 and D2 become "D1 00:00:00" to "D2
     * 23:59:59"; in mode 1 one day spans 00:00:00 to 23:59:59 of that day.
     */
    private void getDataFromNet() {
        String fromTime = null;
        String endTime = null;
        // 天数式
        if (currentDisplayStyle == 0) {
            fromTime = time_tian_1_str + " 00:00:00";
            endTime = time_tian_2_str + " 23:59:59";
        } else if (currentDisplayStyle == 1)
        // 次数式
        {
            fromTime = time_ci_1_str + " 00:00:00";
            endTime = time_ci_1_str + " 23:59:59";
        }
        LogUtils.i(TAG, "11111111 fromTime = " + fromTime);
        LogUtils.i(TAG, "11111111 endTime = " + endTime);
        Date from = com.peldadex.sdks.utils.TimeUtils.parseFormatter1Time(fromTime);
        Date end = com.peldadex.sdks.utils.TimeUtils.parseFormatter1Time(endTime);
        // If the chosen start day is after the end day, the start is not before the end, so the
        // display is cleared without sending a request.
        if (from.getTime() >= end.getTime()) {
            chartViewClear();
            extendValues2Non();
            clearArrowIv();
            return;
        }
        NetUtils.getInstance().getBpmHisDatas2(this,userinfos.user_id, 500, fromTime, endTime, new HttpResponse<BpmHisListData1>() {

            @Override
            public void result(HttpResult<BpmHisListData1> result) {
                WriteLog.i(TAG, result.toString());
                BpmHisListData1 entity = result.getT();
                // Only a successful transport, a parsed body and resultCode 0 reach the chart;
                // every other outcome clears charts, labels and arrows.
                if (result.isRS() && entity != null && entity.resultCode == 0) {
                    disCharView(entity);
                } else {
                    chartViewClear();
                    extendValues2Non();
                    clearArrowIv();
                }
            }
        });
    }

    private void chartViewClear() {
        if (chartview_ss_sz != null)
            chartview_ss_sz.clear();
        if (chartview_maibo != null)
            chartview_maibo.clear();
    }

    /**
     * Fills both charts from the record list and the labels from the server's summary fields; an
     * empty or missing list clears everything instead.
     */
    private void disCharView(BpmHisListData1 entity) {
        if (entity == null || entity.getResultData() == null || entity.getResultData().getData() == null || entity.getResultData().getData().isEmpty()) {
            // 无效数据  清空数据
            chartViewClear();
            extendValues2Non();
            clearArrowIv();
            return;
        }

        List<String> xs = new ArrayList<>();
        List<Integer> ys = new ArrayList<>();
        Map<String, Integer> map_ss = new HashMap<>();
        Map<String, Integer> map_sz = new HashMap<>();
        Map<String, Integer> map_my = new HashMap<>();


        int JQSS = 0;//收缩压最大值
        // 遍历整个datas 得到X 和 Y的range
        for (int i = 0; i < entity.getResultData().getData().size(); i++) {
            BpmHisListData1.ResultDataBean.DataBean bean = entity.getResultData().getData().get(i);
            if (bean == null || StringUtils.isEmpty(bean.getTestDate()))
                continue;
            String date = bean.getTestDate();
            int ss = bean.getSystolic();
            if (ss > JQSS)
                JQSS = ss;
            int sz = bean.getDiastolic();

            int myu = bean.getPulse();

            xs.add(date);
            map_ss.put(date, ss);
            map_sz.put(date, sz);
            map_my.put(date, myu);
        }

        //number大于0 midNumber 为number / 30 + 3，否则为7
        int number = JQSS;
        // The Y axis always starts at 0 with steps of 30. For a highest systolic of 145, 145 / 30
        // + 3 = 7 ticks (0 to 180); for 180 it is 9 ticks (0 to 240); with no positive systolic
        // value it falls back to 7 ticks.
        int midNumber = number > 0 ? (number / 30 + 3) : 7;

        for (int i = 0; i < midNumber; i++) {
            ys.add(i * 30);
        }

        if (chartview_ss_sz != null) {
            // The unit model is set before setValue so the pressure chart can render in the
            // selected unit; the pulse chart gets null as its second series.
            chartview_ss_sz.setDisplayType = PsUtils.getBpmUnitModel();
            chartview_ss_sz.setValue(map_ss, map_sz, xs, ys);
        }

        if (chartview_maibo != null)
            chartview_maibo.setValue(map_my, null, xs, ys);


        // Min, max and average come from the server summary, not from the records iterated above.
        int maxSystolic = entity.getResultData().getMaxSystolic();
        int minSystolic = entity.getResultData().getMinSystolic();
        int avgSystolic = entity.getResultData().getAvgSystolic();

        int maxDiastolic = entity.getResultData().getMaxDiastolic();
        int minDiastolic = entity.getResultData().getMinDiastolic();
        int avgDiastolic = entity.getResultData().getAvgDiastolic();

        int avgPulse = entity.getResultData().getAvgPulse();
        int maxPulse = entity.getResultData().getMaxPulse();
        int minPulse = entity.getResultData().getMinPulse();

        // 获取箭头展示结果
        int newestSY = entity.getResultData().getData().get(0).getSystolic();
        disArrow(shsy_qushi_iv, newestSY, avgSystolic);
        int newestShZhY = entity.getResultData().getData().get(0).getDiastolic();
        disArrow(shzhy_qushi_iv, newestShZhY, avgDiastolic);
        int newestMaibo = entity.getResultData().getData().get(0).getPulse();
        disArrow(maibo_qushi_iv, newestMaibo, avgPulse);
        // With a single record only the pulse arrow is cleared; the two pressure arrows remain as
        // set above.
        if (entity.getResultData().getData().size() == 1)  // 只有一个数据时 清除脉搏箭头
        {
            if (maibo_qushi_iv != null)
                maibo_qushi_iv.setImageResource(0);
        }

        // 毫米汞柱，千帕 转换
        int model = PsUtils.getBpmUnitModel();
        String min_sy_str = PsUtils.getBpmDisStr(minSystolic, model);
        String max_sy_str = PsUtils.getBpmDisStr(maxSystolic, model);
        String avg_sy_str = PsUtils.getBpmDisStr(avgSystolic, model);

        String min_shzhy_str = PsUtils.getBpmDisStr(minDiastolic, model);
        String max_shzhy_str = PsUtils.getBpmDisStr(maxDiastolic, model);
        String avg_shzhy_str = PsUtils.getBpmDisStr(avgDiastolic, model);

        disExtendValues(min_sy_str, max_sy_str, avg_sy_str,
                min_shzhy_str, max_shzhy_str, avg_shzhy_str,
                NON + minPulse, NON + maxPulse, NON + avgPulse);
    }

    /**
     * 刷新箭头
     *
     * @param imageView
     * @param newestValue 最新值
     * @param avgValue    平均值
     */
    private void disArrow(ImageView imageView, int newestValue, int avgValue) {
        // Chooses the arrow image by comparing the value with the average: below uses ipm_jian,
        // equal uses ipm_ic_hold, above uses ipm_ic_add. For example, 130 against an average of
        // 125 shows ipm_ic_add.
        if (imageView == null)
            return;
        if (newestValue < avgValue)
            imageView.setImageResource(R.drawable.ipm_jian);
        else if (newestValue == avgValue)
            imageView.setImageResource(R.drawable.ipm_ic_hold);
        else
            imageView.setImageResource(R.drawable.ipm_ic_add);
    }

    /**
     * Blanks all nine min/max/avg labels; used on every failure and empty-data path alongside
     * chartViewClear and clearArrowIv.
     */
    private void extendValues2Non() {
        disExtendValues(NON, NON, NON, NON, NON, NON, NON, NON, NON);
    }

    /**
     * 清除图标
     */
    private void clearArrowIv() {
        // Resource id 0 removes the current image from each arrow view.
        if (shsy_qushi_iv != null)
            shsy_qushi_iv.setImageResource(0);
        if (shzhy_qushi_iv != null)
            shzhy_qushi_iv.setImageResource(0);
        if (maibo_qushi_iv != null)
            maibo_qushi_iv.setImageResource(0);
    }

    /**
     * The nine arguments map in order to the systolic, diastolic and pulse label rows.
     */
    private void disExtendValues(String sy_min, String sy_max, String sy_avg,
                                 String shzhy_min, String shzhy_max, String shzhy_avg,
                                 String maibo_min, String maibo_max, String maibo_avg) {
        ViewUtils.setTextViewStr(shsy_min_tv, sy_min);
        ViewUtils.setTextViewStr(shsy_max_tv, sy_max);
        ViewUtils.setTextViewStr(shsy_avg_tv, sy_avg);

        ViewUtils.setTextViewStr(shzhy_min_tv, shzhy_min);
        ViewUtils.setTextViewStr(shzhy_max_tv, shzhy_max);
        ViewUtils.setTextViewStr(shzhy_avg_tv, shzhy_avg);

        ViewUtils.setTextViewStr(maibo_min_tv, maibo_min);
        ViewUtils.setTextViewStr(maibo_max_tv, maibo_max);
        ViewUtils.setTextViewStr(maibo_avg_tv, maibo_avg);
    }

    /**
     * Reloads with the current mode and dates when the delete broadcast arrives, so the charts
     * reflect removed history records.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "bmp_trend_del_his":
                    LogUtils.i(TAG, "\u8da8\u52e2 \u6536\u5230\u5220\u9664\u6570\u636e\u5e7f\u64ad\uff0c\u66f4\u65b0\u6570\u636e\u54af\u3002");
                    getDataFromNet();
                    break;
            }
        }
    };

}
