/*
 * Shows charts and min/max/average figures for a user's systolic, diastolic and pulse history over
 * a chosen period. initView looks up the views, seeds the dates from today, lays out the header
 * and fetches. Each later mode or date choice updates currentDisplayStyle or a shared date field,
 * then calls getDataFromNet again. That method builds a start and end time, requests up to 500
 * records and passes a good reply to disCharView, which fills both charts, nine labels and three
 * trend arrows; any failure blanks all of them.
 */
package com.peldadex.bwell.ui.activity.oxygen;

import android.content.Intent;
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

/**
 * 血氧曲线
 */
public class OxygenCurveActivity extends BaseActivity implements View.OnClickListener{
    /**
     * EMPTY serves two purposes: it blanks every value label, and it turns the pulse ints into
     * label text by concatenation.
     */
    private static final String EMPTY = "";
    public static final String TAG="OxygenCurveActivity";
    /**
     * The shsy views receive the systolic figures, the shzhy views below the diastolic ones and
     * the maibo views the pulse ones, as wired in disExtendValues and disCharView.
     */
    TextView shsy_min_tv;
    TextView shsy_max_tv;
    TextView shsy_avg_tv;
    ImageView shsy_qushi_iv;

    TextView maibo_min_tv;
    TextView maibo_max_tv;
    TextView maibo_avg_tv;
    ImageView maibo_qushi_iv;

    TextView shzhy_min_tv;
    TextView shzhy_max_tv;
    TextView shzhy_avg_tv;
    ImageView shzhy_qushi_iv;

    /**
     * Read once in initView; its user_id is sent with every history request.
     */
    private Userinfos userinfos;

    /**
     * chartview_ss_sz draws the systolic and diastolic series together, while chartview_maibo
     * draws pulse alone.
     */
    private ChartView chartview_ss_sz;
    private ChartView chartview_maibo;

    /**
     * These hold dates without a clock part: getDataFromNet appends start-of-day and end-of-day
     * times. The two tian fields bound the range in day mode, and time_ci_1_str is the single day
     * in mode 1.
     */
    private String time_tian_1_str;
    private String time_tian_2_str;
    private String time_ci_1_str;
    /**
     * Set from the checked index of the day/count dialog; only 0 and 1 are handled by
     * updateTopLayout.
     */
    private int currentDisplayStyle;//0天 1次

    // header
    TextView topTitleTv;

    TextView top_tianci_tv;
    TextView top_right_ci_tv;
    TextView top_right_tian_2_tv;
    TextView top_right_tian_4_tv;
    LinearLayout top_right_tian_ll;

    /**
     * Arguments come in three triples (systolic, diastolic, pulse), each ordered min, max,
     * average.
     */
    private void disExtendValues(String sys_min,String sys_max,String sys_avg
            ,String di_min,String di_max,String di_avg,
            String ps_min,String ps_max,String ps_avg){
        ViewUtils.setTextViewStr(shsy_min_tv,sys_min);
        ViewUtils.setTextViewStr(shsy_max_tv,sys_max);
        ViewUtils.setTextViewStr(shsy_avg_tv,sys_avg);

        ViewUtils.setTextViewStr(shzhy_min_tv,di_min);
        ViewUtils.setTextViewStr(shzhy_max_tv,di_max);
        ViewUtils.setTextViewStr(shzhy_avg_tv,di_avg);

        ViewUtils.setTextViewStr(maibo_min_tv,ps_min);
        ViewUtils.setTextViewStr(maibo_max_tv,ps_max);
        ViewUtils.setTextViewStr(maibo_avg_tv,ps_avg);
    }

    /**
     * Blanks all nine value labels; used together with chartViewClear and clearArrowIv whenever
     * there is nothing to show.
     */
    private void extendValues2Non(){
        disExtendValues(EMPTY,EMPTY,EMPTY, EMPTY,EMPTY,EMPTY, EMPTY,EMPTY,EMPTY);
    }

    /**
     * Resource id 0 removes the current trend image.
     */
    private void clearArrowIv(){
        if(shsy_qushi_iv!=null)shsy_qushi_iv.setImageResource(0);
        if(shzhy_qushi_iv!=null)shzhy_qushi_iv.setImageResource(0);
        if(maibo_qushi_iv!=null)maibo_qushi_iv.setImageResource(0);
    }

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_oxygen_curve;
    }

    @Override
    protected void initView() {
        // Only a toast is shown; startup continues and the request below is still made.
        if (!NetUtils.available()) ToastUtil.show(R.string.Network_error);

        userinfos = UserDao.getCurrentUseUser();

        // findViews must run first, because updateTopLayout, setListeners and the date labels all
        // use the fields it fills.
        findViews();

        // Seeds the date fields before getDataFromNet reads them.
        initTimes();

        // update layout
        updateTopLayout();
        // listener
        setListeners();

        getDataFromNet();

    }

    private void initTimes(){
        // The default range runs from yesterday to today; single-day mode defaults to today.
        String todayPreStr1 = TimeUtils.getTodayZeroTime(-1,false);
        String todayCurrentStr1 = TimeUtils.getTodayZeroTime(0,false);

        time_tian_1_str = todayPreStr1;
        time_tian_2_str = todayCurrentStr1;
        time_ci_1_str = todayCurrentStr1;

        // Each header label shows its stored date after parsing and reformatting it.
        ViewUtils.setTextViewStr(top_right_ci_tv,TimeUtils.formatDate_nyr(this,TimeUtils.parseFormatter3Time(time_ci_1_str).getTime()));
        ViewUtils.setTextViewStr(top_right_tian_2_tv,TimeUtils.formatDate_nyr(this,TimeUtils.parseFormatter3Time(time_tian_1_str).getTime()));
        ViewUtils.setTextViewStr(top_right_tian_4_tv,TimeUtils.formatDate_nyr(this,TimeUtils.parseFormatter3Time(time_tian_2_str).getTime()));
    }

    private void setListeners(){
        top_tianci_tv.setOnClickListener(this);
        top_right_ci_tv.setOnClickListener(this);
        top_right_tian_2_tv.setOnClickListener(this);
        top_right_tian_4_tv.setOnClickListener(this);
    }

    /**
     * Mode 0 shows the two range labels and hides the single-date label; mode 1 does the reverse.
     * The charts' x-axis date labels follow the same switch.
     */
    private void updateTopLayout(){
        if(currentDisplayStyle==0) {
            ViewUtils.setTextViewStr(top_tianci_tv,getString(R.string.tian));
            ViewUtils.displayView(top_right_tian_ll);
            ViewUtils.goneView(top_right_ci_tv);

            if (chartview_ss_sz!=null){
                chartview_ss_sz.isDisplayXDateFlag = true;
                // invalidate forces a redraw so the flag change is visible without new data.
                chartview_ss_sz.invalidate();
            }
            if (chartview_maibo!=null){
                chartview_maibo.isDisplayXDateFlag = true;
                chartview_maibo.invalidate();
            }
        }else if(currentDisplayStyle==1){
            ViewUtils.setTextViewStr(top_tianci_tv,getString(R.string.ci));
            ViewUtils.goneView(top_right_tian_ll);
            ViewUtils.displayView(top_right_ci_tv);

            if (chartview_ss_sz!=null){
                chartview_ss_sz.isDisplayXDateFlag = false;
                chartview_ss_sz.invalidate();
            }
            if (chartview_maibo!=null){
                chartview_maibo.isDisplayXDateFlag = false;
                chartview_maibo.invalidate();
            }
        }
    }

    private void findViews(){
        topTitleTv = findViewById(R.id.top_title_tv);

        top_tianci_tv = findViewById(R.id.top_tianci_tv);
        top_right_ci_tv = findViewById(R.id.top_right_ci_tv);
        top_right_tian_2_tv = findViewById(R.id.top_right_tian_2_tv);
        top_right_tian_4_tv = findViewById(R.id.top_right_tian_4_tv);
        top_right_tian_ll = findViewById(R.id.top_right_tian_ll);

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


        chartview_ss_sz = (ChartView) this.findViewById(R.id.chartview_ss_sz);
        chartview_maibo = (ChartView) this.findViewById(R.id.chartview_maibo);
    }

    @Override
    protected void initData() {
        topTitleTv.setText(R.string.xueyaquxian);
    }

    public void backClick(View view){
        LogUtils.i(TAG,"返回键被按下");
        finish();
    }

    public void historyClick(View view){
        LogUtils.i(TAG,"historyClick");
        if (ClickUtils.isFastClick()) return;

        Intent intent = new Intent(this,OxygenHistoryActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Routes each header label to a dialog: the mode label opens the day/count picker, and
        // each date label opens the date picker with its own dataType.
        switch (v.getId()){
            case R.id.top_tianci_tv:
                showTianCiDialog();
                break;
            case R.id.top_right_ci_tv:
                showDataDialog(1);
                break;
            case R.id.top_right_tian_2_tv:
                showDataDialog(2);
                break;
            case R.id.top_right_tian_4_tv:
                showDataDialog(3);
                break;
        }
    }

    /**
     * dataType selects the field the pick is written to: 1 for the single day, 2 for the range
     * start, 3 for the range end.
     */
    private void showDataDialog(final int dataType) {
        // Formatted to the minute, this gives both the picker's latest selectable time and the
        // fallback preselected date.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        String defStr = now.split(" ")[0];

        CustomDatePicker customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                LogUtils.i(TAG,time);
                // 拆分时间 2017-06-21 10:35 -> 2017-06-21

                String timeStr = time.split(" ")[0];

                switch (dataType){
                    case 1:
                        time_ci_1_str = timeStr;
                        ViewUtils.setTextViewStr(top_right_ci_tv,TimeUtils.formatDate_nyr(getApplicationContext(),TimeUtils.parseFormatter3Time(time_ci_1_str).getTime()));
                        break;
                    case 2:
                        time_tian_1_str = timeStr;
                        ViewUtils.setTextViewStr(top_right_tian_2_tv,TimeUtils.formatDate_nyr(getApplicationContext(),TimeUtils.parseFormatter3Time(time_tian_1_str).getTime()));
                        break;
                    case 3:
                        time_tian_2_str = timeStr;
                        ViewUtils.setTextViewStr(top_right_tian_4_tv,TimeUtils.formatDate_nyr(getApplicationContext(),TimeUtils.parseFormatter3Time(time_tian_2_str).getTime()));
                        break;
                }

                // Each pick refetches at once. A reversed range is caught in getDataFromNet, not
                // here.
                getDataFromNet();

            }
        }, "1945-01-01 00:00", now);
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(false); // 不允许循环滚动
        // Day and month columns wrap around, but the other columns stop at their ends.
        customDatePicker.setDayIsLoop(true);
        customDatePicker.setMonIsLoop(true);

        // The stored date for the chosen field replaces today as the preselected value, so the
        // picker opens on what the label shows.
        if (dataType==1) defStr = time_ci_1_str.split(" ")[0];
        else if (dataType==2) defStr = time_tian_1_str.split(" ")[0];
        else if (dataType==3) defStr = time_tian_2_str.split(" ")[0];

        customDatePicker.show(defStr);
    }

    private void showTianCiDialog(){
        TianCiPickDialog tianCiPickDialog = new TianCiPickDialog(this);

        tianCiPickDialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date, int checkIndex) {
                LogUtils.i(TAG,"----onSure:"+checkIndex);
                // The dialog's checked index becomes the mode directly, so index 0 means day range
                // and index 1 means single day.
                currentDisplayStyle = checkIndex;
                // update layout
                updateTopLayout();

                getDataFromNet();
            }
        });
        tianCiPickDialog.show();

        // Preselects the current mode; this call comes after show.
        tianCiPickDialog.setCurrentIndex(currentDisplayStyle);
    }

    private void getDataFromNet(){
        String startTimeStr ;
        String endTimeStr ;

        // Day mode spans from the start of the first date to the end of the second. Single mode
        // spans one whole day, for example from 00:00:00 to 23:59:59 of the same date.
        if (currentDisplayStyle==0){
            startTimeStr = time_tian_1_str + " 00:00:00";
            endTimeStr = time_tian_2_str + " 23:59:59";
        }else if (currentDisplayStyle==1){
            startTimeStr = time_ci_1_str + " 00:00:00";
            endTimeStr = time_ci_1_str + " 23:59:59";
        }else {
            startTimeStr = null;
            endTimeStr = null;
        }

        Date startDate = com.peldadex.sdks.utils.TimeUtils.parseFormatter1Time(startTimeStr);
        Date endDate = com.peldadex.sdks.utils.TimeUtils.parseFormatter1Time(endTimeStr);

        // With a first date later than the second, the start falls after the end. The screen is
        // then blanked and no request is sent. The same date on both ends still passes, since
        // 00:00:00 precedes 23:59:59.
        if (startDate.getTime() >= endDate.getTime()){
            chartViewClear();
            extendValues2Non();
            clearArrowIv();
            return;
        }

        // Asks for at most 500 records of the current user between the two time strings.
        NetUtils.getInstance().getBpmHisDatas2(this, userinfos.user_id, 500, startTimeStr, endTimeStr, new HttpResponse<BpmHisListData1>() {
            @Override
            public void result(HttpResult<BpmHisListData1> result) {
                WriteLog.i(TAG, result.toString());
                BpmHisListData1 data = result.getT();
                // Data is drawn only when the call succeeded, a payload arrived and its resultCode
                // is 0. Any other combination blanks the screen.
                if (result.isRS() && data != null) {
                    if (data.resultCode == 0) {
                        disCharView(data);
                    } else {
                        chartViewClear();
                        extendValues2Non();
                        clearArrowIv();
                    }
                } else {
                    chartViewClear();
                    extendValues2Non();
                    clearArrowIv();
                }
            }
        });
    }

    private void chartViewClear(){
        if (chartview_ss_sz!=null)chartview_ss_sz.clear();
        if (chartview_maibo!=null)chartview_maibo.clear();
    }

    /** 画曲线并显示下面的数值 */
    private void disCharView(BpmHisListData1 data){
        // A missing or empty record list falls through to the else branch, which blanks the
        // charts, labels and arrows.
        if (data != null && data.getResultData() != null && data.getResultData().getData() != null &&
                data.getResultData().getData().size() > 0) {
            List<String> xAxisText = new ArrayList<>();
            List<Integer> yAxis = new ArrayList<>();

            // The series maps are keyed by testDate. If two records share a date, the x-axis list
            // gets that date twice, but each map keeps only the later record's value.
            Map<String, Integer> blue = new HashMap<>();
            Map<String, Integer> rad = new HashMap<>();
            Map<String, Integer> green = new HashMap<>();

            int maxValue = 0;
            for (int i = 0; i < data.getResultData().getData().size(); i++) {
                BpmHisListData1.ResultDataBean.DataBean dataBean = data.getResultData().getData().get(i);
                // Records that are null or have an empty testDate are left out of the axes and
                // series.
                if (dataBean != null && !StringUtils.isEmpty(dataBean.getTestDate())) {
                    String key = dataBean.getTestDate();
                    int sp = dataBean.getSystolic();
                    // Only systolic values set the axis height, so diastolic or pulse values above
                    // the highest systolic one can exceed the top tick.
                    if (sp > maxValue) {
                        maxValue = sp;
                    }
                    int dp = dataBean.getDiastolic();
                    int plus = dataBean.getPulse();

                    xAxisText.add(key);
                    blue.put(key, sp);
                    rad.put(key, dp);
                    green.put(key, plus);
                }
            }

            // Ticks are 30 apart, and two spare ticks sit above the band that holds maxValue. For
            // example, a maximum of 140 gives 140/30+3 = 7 ticks, 0 to 180. With no positive
            // systolic value, 7 ticks are also used.
            int maxY = maxValue > 0? maxValue / 30 + 3 : 7;

            for (int i = 0; i < maxY; i++) {
                yAxis.add(i * 30);
            }

            if (chartview_ss_sz!=null){
                // The unit model is set before setValue so the systolic chart draws in the same
                // unit as the labels.
                chartview_ss_sz.setDisplayType = PsUtils.getBpmUnitModel();
                chartview_ss_sz.setValue(blue,rad,xAxisText,yAxis);
            }
            // The pulse chart shares the x labels and y ticks but has no second series.
            if (chartview_maibo!=null) chartview_maibo.setValue(green,null,xAxisText,yAxis);

            int sysMax = data.getResultData().getMaxSystolic();
            int sysMin = data.getResultData().getMinSystolic();
            int sysAvg = data.getResultData().getAvgSystolic();


            int diaMax = data.getResultData().getMaxDiastolic();
            int diaMin = data.getResultData().getMinDiastolic();
            int diaAvg = data.getResultData().getAvgDiastolic();

            int pluseAvg = data.getResultData().getAvgPulse();
            int pluseMax = data.getResultData().getMaxPulse();
            int pluseMin = data.getResultData().getMinPulse();

            // Each arrow compares the first record in the reply with the reply's average for that
            // measure.
            disArrow(shsy_qushi_iv,data.getResultData().getData().get(0).getSystolic(),sysAvg);
            disArrow(shzhy_qushi_iv,data.getResultData().getData().get(0).getDiastolic(),diaAvg);
            disArrow(maibo_qushi_iv,data.getResultData().getData().get(0).getPulse(),pluseAvg);

            // With only one record, the pulse arrow is removed; the systolic and diastolic arrows
            // stay.
            if (data.getResultData().getData().size() ==1){
                if (maibo_qushi_iv!=null) maibo_qushi_iv.setImageResource(0);
            }

            int unitModel = PsUtils.getBpmUnitModel();

            // Systolic and diastolic figures pass through the unit-model formatter, but pulse
            // values are shown as plain integers.
            disExtendValues(  PsUtils.getBpmDisStr(sysMin,unitModel),
                    PsUtils.getBpmDisStr(sysMax,unitModel),
                    PsUtils.getBpmDisStr(sysAvg,unitModel)
                    , PsUtils.getBpmDisStr(diaMin,unitModel),
                    PsUtils.getBpmDisStr(diaMax,unitModel),
                    PsUtils.getBpmDisStr(diaAvg,unitModel)
                    , pluseMin+EMPTY,pluseMax+EMPTY,pluseAvg+EMPTY
            );

        } else {
            chartViewClear();
            extendValues2Non();
            clearArrowIv();
        }
    }

    /**
     * Chooses a trend image: ipm_jian when the value is below the average, ipm_ic_hold when equal,
     * ipm_ic_add when above. For example, a value of 120 against an average of 118 gets
     * ipm_ic_add. A null view is skipped.
     */
    private void disArrow(ImageView iv,int currentValue,int avageValue){
        if ( iv == null) return;

        if(currentValue<avageValue) iv.setImageResource(R.drawable.ipm_jian);
        else if(currentValue==avageValue) iv.setImageResource(R.drawable.ipm_ic_hold);
        else iv.setImageResource(R.drawable.ipm_ic_add);
    }
}
