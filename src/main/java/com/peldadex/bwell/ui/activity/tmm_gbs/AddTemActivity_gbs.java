/*
 * Screen for manually recording one body-temperature reading with a date, a time and a measurement
 * site, then uploading it for the user passed to open(). initData fills views that initView looks
 * up, so initView must run first. The date, time, site and temperature dialogs each store their
 * confirmed choice in fields: addTmmTime, the time label's text, weizhiIndex1, and selectTem with
 * addTemValueSuccess. complte reads all of them, converts Fahrenheit to Celsius, uploads, and on
 * success saves a local TemHisMeasureRecord, sets RESULT_CODE and finishes.
 */
package com.peldadex.bwell.ui.activity.tmm_gbs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldadex.bwell.App;
import com.peldadex.bwell.R;
import com.peldadex.bwell.domain.http.BaseResponse;
import com.peldadex.bwell.model.dao.measuredata.tem.TemHisMeasureRecord;
import com.peldadex.bwell.model.okgo.HttpResponse;
import com.peldadex.bwell.model.okgo.HttpResult;
import com.peldadex.bwell.model.okgo.NetUtils;
import com.peldadex.bwell.ui.activity.base.BaseActivity;
import com.peldadex.bwell.ui.view.dialog.TemperatureSelectDialog;
import com.peldadex.bwell.ui.view.picktime2.CustomDatePicker;
import com.peldadex.bwell.ui.view.wheel.WheelView;
import com.peldadex.bwell.ui.view.wheel.WheelViewDialog;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.bwell.utils.SpecialText;
import com.peldadex.bwell.utils.StringUtils;
import com.peldadex.bwell.utils.ToastUtil;
import com.peldadex.bwell.utils.ViewUtils;
import com.peldadex.sdks.utils.LogUtils;
import com.peldadex.sdks.utils.TimeUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AddTemActivity_gbs extends BaseActivity implements View.OnClickListener {
    /**
     * REQUEST_CODE is the request open() starts with; RESULT_CODE is set only after a successful
     * upload, so the caller can tell that a record was added.
     */
    public final static int REQUEST_CODE=23;
    public final static int RESULT_CODE=77;
    private static final String TAG = "AddTemActivity_gbs";
    private TextView addt_date_tv, addt_time_tv, addt_weizhi_tv;
    private ImageView top_iv;
    private TextView top_tv1, top_tv2;
    private String timeStr;
    /**
     * weizhiIndex1 is the confirmed site, 1-based: 1 shows the ewen label and any other value the
     * erwen label. weizhiIndex2 holds the wheel's pending choice until OK copies it across.
     */
    private int weizhiIndex1 = 1, weizhiIndex2 = 1;
    private String dateStr;
    private long userId;
    /**
     * Date part in "yyyy-MM-dd" form; complte joins it with the time label to build the upload
     * timestamp.
     */
    private String addTmmTime;
    private TextView add_djtj, add_add;
    /**
     * The reading is in the unit chosen by isShshd; the two indices are wheel positions handed
     * back to TemperatureSelectDialog so it reopens at the last value.
     */
    private float selectTem;
    private int selectF_index_1, selectF_index_2;
    private boolean isShshd;
    /**
     * Becomes true only when OK is pressed in the temperature dialog; complte refuses to upload
     * until then, so the preset default is never sent unconfirmed.
     */
    private boolean addTemValueSuccess;

    /**
     * A userId of zero or less makes complte return without uploading or showing any message.
     */
    public static void open(Activity mContext, long userId) {
        Intent intent = new Intent(mContext, AddTemActivity_gbs.class);
        intent.putExtra("userId",userId);
        mContext.startActivityForResult(intent,REQUEST_CODE);
    }

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_add_tem;
    }
    /**
     * Time of the last upload attempt, used by complte to drop taps that come within two seconds
     * of the previous one.
     */
    private long lastUploadTime;
    @Override
    protected void initData() {
        // Falls back to -1 when the extra is missing, which complte then rejects.
        userId = getIntent().getLongExtra("userId", -1);
        // Unit model 0 is treated as Celsius: values get the " °C" suffix and are uploaded without
        // conversion.
        isShshd = PsUtils.getTemUnitModel() == 0;
        if (isShshd) {
            // Preset reading and wheel indices that the temperature dialog opens at for each unit.
            selectTem = 36.5f;
            selectF_index_1 = 4;
            selectF_index_2 = 6;
        } else {
            selectTem = 97.7f;
            selectF_index_1 = 6;
            selectF_index_2 = 7;
        }

        // The substrings assume getCurrentTime1 returns "yyyy-MM-dd HH:mm:ss": 0–10 is the date,
        // 11–16 is HH:mm and, in complte, 16–19 is ":ss". These locals shadow the timeStr and
        // dateStr fields.
        String timeStr = TimeUtils.getCurrentTime1();
        ViewUtils.setTextViewStr(addt_time_tv, timeStr.substring(11, 16));

        String dateStr = timeStr.substring(0, 10);
        addTmmTime = dateStr;

        if (!TextUtils.isEmpty(dateStr)) {
            String[] strings = dateStr.split("-");
            // The label shows a localized date while addTmmTime keeps the plain "yyyy-MM-dd" form
            // for upload.
            String mDate = SpecialText.internationalDateMedium(App.mApplicationContecx, Integer.parseInt(strings[0]), Integer.parseInt(strings[1]), Integer.parseInt(strings[2]));
            ViewUtils.setTextViewStr(addt_date_tv, mDate);
        }

        updateWeiZhi();
    }

    @Override
    protected void initView() {
        addt_date_tv = (TextView) findViewById(R.id.addt_date_tv);
        addt_time_tv = (TextView) findViewById(R.id.addt_time_tv);
        addt_weizhi_tv = (TextView) findViewById(R.id.addt_weizhi_tv);

        top_iv = (ImageView) findViewById(R.id.top_iv);
        top_tv1 = (TextView) findViewById(R.id.top_tv1);
        top_tv2 = (TextView) findViewById(R.id.top_tv2);
        ViewUtils.displayView(top_tv2);
        ViewUtils.displayView(top_tv1);
        ViewUtils.setTextViewStr(top_tv2, StringUtils.getResStr(R.string.SAVE));
        ViewUtils.setTextViewStr(top_tv1, StringUtils.getResStr(R.string.tjwd));


        add_djtj = (TextView) findViewById(R.id.add_djtj);
        add_add = (TextView) findViewById(R.id.add_add);

        addt_date_tv.setOnClickListener(this);
        addt_time_tv.setOnClickListener(this);
        addt_weizhi_tv.setOnClickListener(this);

        top_iv.setOnClickListener(this);
        top_tv2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addt_date_tv:
                dateClick();
                break;
            case R.id.addt_time_tv:
                timeClick();
                break;
            case R.id.addt_weizhi_tv:
                weizhiClick();
                break;
            case R.id.top_iv:
                finish();
                break;
            case R.id.top_tv2:
                complte();
                break;
        }
    }

    /**
     * 完成，需要上传数据到server
     */
    private void complte() {
        // Rejects readings below 30 in the selected unit, and any reading not confirmed in the
        // dialog.
        if (selectTem < 30 || !addTemValueSuccess) {
            ToastUtil.show(R.string.qxxzwdzh);
            return;
        }
        if(userId<=0){
            return;
        }
        // The server gets Celsius. For example, 97.7 °F gives (97.7 − 32) / 1.8 = 36.5.
        final float finalTemV = isShshd ? selectTem : (float) fahrenheit2Centigrade(selectTem, 2);

        // Site 2 (erwen) is sent as type 1, and site 1 (ewen) as type 2.
        final  int tempType = (weizhiIndex1 == 2 ? 1 : 2);

        String currentTime1 = TimeUtils.getCurrentTime1();
        // Only hours and minutes are chosen in the UI, so the seconds of the current time are
        // appended, giving "yyyy-MM-dd HH:mm:ss".
        final String time =  addTmmTime+ " " + addt_time_tv.getText().toString() + currentTime1.substring(16, 19);

        LogUtils.i(TAG, "添加温度 time =" + time);
        // The stamp is taken before the request finishes, so a second tap within two seconds is
        // dropped even while the first upload is still pending.
        if(System.currentTimeMillis()-lastUploadTime<2000){
            return;
        }
        lastUploadTime=System.currentTimeMillis();

        showLoadingDialog("");
        NetUtils.getInstance().uploadTemData(this, userId, finalTemV, tempType, time, new HttpResponse<BaseResponse>() {
            @Override
            public void result(HttpResult<BaseResponse> result) {
                dissLoadingDialog();
                // Success needs both a transport-level success and resultCode 0. The local record
                // mirrors exactly the uploaded values, so stored history matches the server.
                if (result.isRS() && result.getT().resultCode == 0) {
                    setResult(RESULT_CODE);
                    ToastUtil.show(R.string.shchchg);
                    TemHisMeasureRecord tem = new TemHisMeasureRecord();
                    tem.tempValue = finalTemV;
                    tem.tempType = tempType;
                    tem.measureTime = time;
                    tem.user_id = userId;
                    tem.save();
                    finish();
                } else {
                    ToastUtil.show(R.string.shchshb);
                }
            }
        });

    }

    /**
     * 体温位置点击对话框
     */
    private void weizhiClick() {
        // Resets the pending choice to the confirmed one, so cancelling, or pressing OK without
        // scrolling, leaves the site unchanged.
        weizhiIndex2 = weizhiIndex1;
        WheelViewDialog wheelViewDialog = new WheelViewDialog(this);
        wheelViewDialog.setGravity(2);
        List<String> list = new ArrayList<>();
        list.add(StringUtils.getResStr(R.string.ewen));
        list.add(StringUtils.getResStr(R.string.erwen));
        wheelViewDialog.setOffeset(1);
        wheelViewDialog.setItems(list);
        wheelViewDialog.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.i(TAG, "selectedIndex: " + selectedIndex + ", item: " + item);
                weizhiIndex2 = selectedIndex;
            }
        });
        wheelViewDialog.setListener(new CustomDatePicker.ICancelOkBtListener() {
            @Override
            public void cancel(Dialog dialog) {
                Log.i(TAG, "cancel");
                dialog.cancel();
            }

            @Override
            public void ok(Dialog dialog) {
                Log.i(TAG, "ok");
                dialog.cancel();
                weizhiIndex1 = weizhiIndex2;
                updateWeiZhi();
            }
        });
        // The stored index is 1-based while this position is 0-based, hence the minus one: site 1
        // opens on the first item.
        wheelViewDialog.setSelectPosition(weizhiIndex1 - 1);
        wheelViewDialog.show();
        wheelViewDialog.setBackgroundColor(Color.parseColor("#0176ff"));
    }

    /**
     * 体温位置更新
     */
    private void updateWeiZhi() {
        // Any value other than 1 shows the second label.
        ViewUtils.setTextViewStr(addt_weizhi_tv, StringUtils.getResStr(weizhiIndex1 == 1 ? R.string.ewen : R.string.erwen));
    }

    /**
     * 时间点击
     */
    private void timeClick() {
        // The picker range ends at the current minute, so a future time cannot be chosen. The date
        // part is passed to show().
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        String format = now.split(" ")[0];

        CustomDatePicker customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                LogUtils.i(TAG, time);
                timeStr = time;
            }
        }, "1945-01-01 00:00", now);
        customDatePicker.showSpecificTime2();
        customDatePicker.setIsLoop(false); // 不允许循环滚动
        customDatePicker.setDayIsLoop(true);
        customDatePicker.setMonIsLoop(true);
        customDatePicker.show(format);
        // Reset to the current time after show, so pressing OK without scrolling keeps "now";
        // handle overwrites it whenever the wheel changes.
        timeStr = TimeUtils.getCurrentTime1();


        customDatePicker.setSelectedTime(timeStr);
        customDatePicker.setBackgroundColor(Color.parseColor("#0176ff"));

        customDatePicker.setListener(new CustomDatePicker.ICancelOkBtListener() {
            @Override
            public void ok(Dialog dialog) {
                // Only HH:mm is kept for the label, which complte later reads back. Cancel leaves
                // the label as it was.
                ViewUtils.setTextViewStr(addt_time_tv, timeStr.substring(11, 16));
            }

            @Override
            public void cancel(Dialog dialog) {

            }
        });
    }

    /**
     * Rounds half-up at the given scale, which absorbs floating-point error: 98.6 °F gives 66.6 /
     * 1.8 ≈ 37.0, stored as 37.00 with scale 2.
     */
    public static double fahrenheit2Centigrade(double fahrenheit, int scale) {
        return new BigDecimal((fahrenheit - 32) / 1.8).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    /**
     * Date picker: its confirmed day goes into addTmmTime, and the label shows that day localized.
     */
    private void dateClick() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        String format = now.split(" ")[0];
        CustomDatePicker customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                LogUtils.i(TAG, time);
                dateStr=time;
            }
        }, "1945-01-01 00:00", now);
        customDatePicker.showSpecificTime(false);
        customDatePicker.setIsLoop(false); // 不允许循环滚动
        customDatePicker.setDayIsLoop(true);
        customDatePicker.setMonIsLoop(true);
        customDatePicker.show(format);
        // As in timeClick, this defaults to now until the wheel reports a change, so OK without
        // scrolling selects today.
        dateStr= TimeUtils.getCurrentTime1();

        customDatePicker.setSelectedTime(dateStr);
        customDatePicker.setBackgroundColor(Color.parseColor("#0176ff"));
        customDatePicker.setListener(new CustomDatePicker.ICancelOkBtListener() {
            @Override
            public void ok(Dialog dialog) {
                // Keeps only the "yyyy-MM-dd" part. The plain text set next is replaced by the
                // localized form whenever the date is non-empty.
                addTmmTime=dateStr.substring(0,10);
                ViewUtils.setTextViewStr(addt_date_tv, addTmmTime);
                if (!TextUtils.isEmpty(addTmmTime)) {
                    String[] strings = addTmmTime.split("-");
                    String mDate = SpecialText.internationalDateMedium(App.mApplicationContecx,Integer.parseInt(strings[0]),Integer.parseInt(strings[1]),Integer.parseInt(strings[2]));
                    ViewUtils.setTextViewStr(addt_date_tv,mDate);
                }
            }

            @Override
            public void cancel(Dialog dialog) {

            }
        });
    }

    /**
     * Takes a View so it can serve as a click handler; it is not registered in initView. The unit
     * is re-read each time, so the dialog follows the current setting.
     */
    public void addTemperature(View v) {
        isShshd = PsUtils.getTemUnitModel() == 0;

        TemperatureSelectDialog temperatureSelectDialog = new TemperatureSelectDialog(this, isShshd);
        temperatureSelectDialog.show(selectTem, selectF_index_1, selectF_index_2);
        temperatureSelectDialog.setValueChange(new TemperatureSelectDialog.ValueChange() {
            @Override
            public void change(float selectTem, int selectF_index_1, int selectF_index_2) {
                // Each change updates the reading and its label straight away, but only OK below
                // marks the value as confirmed for complte.
                AddTemActivity_gbs.this.selectTem = selectTem;
                AddTemActivity_gbs.this.selectF_index_1 = selectF_index_1;
                AddTemActivity_gbs.this.selectF_index_2 = selectF_index_2;
                String temUnitStr=(isShshd ? " °C" : " °F");
                ViewUtils.setTextViewStr(add_djtj, AddTemActivity_gbs.this.selectTem + temUnitStr);
                ViewUtils.setTextColor(add_djtj, Color.parseColor("#ffffff"));
            }
        });
        temperatureSelectDialog.setBackgroundColor(getResources().getColor(R.color.colorTheme));

        temperatureSelectDialog.setListener(new CustomDatePicker.ICancelOkBtListener() {
            @Override
            public void cancel(Dialog dialog) {

            }

            @Override
            public void ok(Dialog dialog) {
                addTemValueSuccess = true;
            }
        });
        temperatureSelectDialog.setBackgroundColor(Color.parseColor("#0176ff"));
    }
}
