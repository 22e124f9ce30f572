/*
 * Lets the user enter one temperature reading by hand (date, time, measuring site and value) and
 * uploads it for the user whose id came in the launch intent. initData seeds every field from the
 * unit setting and the current clock. The date, time and site pickers and addTemperature each
 * write into shared fields: addTmmTime, the text of addt_time_tv, weizhiIndex1, selectTem and
 * addTemValueSuccess. complte reads those fields, converts a Fahrenheit value to Celsius, and
 * sends the upload. On a server-accepted, non-duplicate insert it saves a local
 * TemUploadMeasureRecord, sets RESULT_CODE and finishes.
 */
package com.peldadex.bwell.ui.activity.tem;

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
import com.peldadex.bwell.model.dao.measuredata.tem.TemUploadMeasureRecord;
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

public class AddTemActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AddTemActivity_gbs";
    /**
     * REQUEST_CODE is passed by open(). RESULT_CODE is set only after a successful upload, so the
     * caller can tell that a new record exists.
     */
    public static final int REQUEST_CODE= 23;
    public static final int RESULT_CODE= 77;
    private TextView addt_date_tv,addt_time_tv,addt_weizhi_tv,top_tv1,top_tv2,add_add,add_djtj;
    private ImageView  top_iv;
    /**
     * addTmmTime holds the chosen day as "yyyy-MM-dd" and is the date part of the uploaded time.
     * dateStr and timeStr hold the raw full strings from the pickers.
     */
    private String addTmmTime,dateStr,timeStr;
    private long userId;
    /**是否是摄氏度*/
    private boolean isShshd;
    /**
     * weizhiIndex1 is the confirmed site: 1 shows R.string.ewen and 2 shows R.string.erwen.
     * selectF_index_1 and selectF_index_2 are wheel positions handed to and returned by
     * TemperatureSelectDialog.
     */
    private int weizhiIndex1=1,selectF_index_1,selectF_index_2;
    /**
     * Pending site choice while the wheel dialog is open. It is copied to weizhiIndex1 only on OK,
     * so cancelling keeps the old site.
     */
    private int weizhiIndex2=1;
    /**
     * Value in the unit on screen: Celsius when isShshd, otherwise Fahrenheit. complte converts it
     * before upload.
     */
    private float selectTem;
    /**
     * Set only when the value dialog is confirmed with OK and never reset. complte refuses to
     * upload until it is true.
     */
    private boolean addTemValueSuccess;

    /**
     * userId travels as the "userId" extra. initData reads it back with a default of -1.
     */
    public static void open(Activity activity, long userId){
        Intent intent = new Intent(activity,AddTemActivity.class);
        intent.putExtra("userId",userId);
        activity.startActivityForResult(intent,REQUEST_CODE);
    }

    @Override
    protected void initView() {

        addt_date_tv = (TextView) findViewById(R.id.addt_date_tv);
        addt_time_tv = (TextView) findViewById(R.id.addt_time_tv);
        addt_weizhi_tv = (TextView) findViewById(R.id.addt_weizhi_tv);
        top_iv = (ImageView) findViewById(R.id.top_iv);
        top_tv1 = (TextView) findViewById(R.id.top_tv1);
        top_tv2 = (TextView) findViewById(R.id.top_tv2);

        ViewUtils.displayView( top_tv2);
        ViewUtils.displayView( top_tv1);
        ViewUtils.setTextViewStr(top_tv2,StringUtils.getResStr(R.string.SAVE));
        ViewUtils.setTextViewStr(top_tv1,StringUtils.getResStr(R.string.tjwd));
        add_djtj = (TextView) findViewById(R.id.add_djtj);
        add_add = (TextView) findViewById(R.id.add_add);


        addt_date_tv.setOnClickListener(this);
        addt_time_tv.setOnClickListener(this);
        addt_weizhi_tv.setOnClickListener(this);
        top_iv.setOnClickListener(this);
        top_tv2.setOnClickListener(this);
    }

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_add_tem;
    }

    @Override
    protected void initData() {

        // With the default -1, complte passes its value check but skips the upload, because it
        // requires userId > 0.
        userId = getIntent().getLongExtra("userId",-1);
        // Unit model 0 means Celsius, and it picks the default value and wheel positions below.
        isShshd = PsUtils.getTemUnitModel()==0;
        selectTem = 36.5f;
        // Celsius defaults to 36.5 with wheel positions 4 and 6. Fahrenheit defaults to 97.7 with
        // positions 6 and 7.
        selectF_index_1 = 0+4;
        selectF_index_2 = 2+4;
        if (!isShshd){
            selectTem = 97.7f;
            selectF_index_1 = 2+4;
            selectF_index_2 = 3+4;
        }
        // The substrings assume getCurrentTime1 returns "yyyy-MM-dd HH:mm:ss": [0,10) is the date
        // and [11,16) is HH:mm.
        String curTime = TimeUtils.getCurrentTime1();
        String time = curTime.substring(11,16);
        ViewUtils.setTextViewStr(addt_time_tv,time);
        addTmmTime = curTime.substring(0, 10);
        if (!TextUtils.isEmpty(addTmmTime)){
            String[] split1 = addTmmTime.split("-");
            // The three dash-separated numbers (year, month, day) are turned into a localized
            // medium date for display. addTmmTime keeps the numeric form.
            String date = SpecialText.internationalDateMedium(App.mApplicationContecx, Integer.parseInt(split1[0]), Integer.parseInt(split1[1]), Integer.parseInt(split1[2]));
            ViewUtils.setTextViewStr(addt_date_tv,date);
        }
        updateWeiZhi();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.addt_date_tv) {
            dateClick();
        } else if (id == R.id.addt_time_tv) {
            timeClick();
        } else if (id == R.id.addt_weizhi_tv) {
            weizhiClick();
        } else if (id == R.id.top_iv) {
            finish();
        } else if (id == R.id.top_tv2) {//保存
            complte();
        }

    }

    private long lastUploadTime;

    /**
     * Checks run in this order: value check, then userId, then the 2-second throttle, and only
     * then the request.
     */
    private void complte() {
        // The 30 threshold is compared in the display unit, so it only bites for Celsius input. It
        // also blocks saving until a value has been confirmed.
        if(selectTem < 30 || !addTemValueSuccess){
            ToastUtil.show(R.string.qxxzwdzh);
            return;
        }
        if (userId>0){
            float value2 = selectTem;
            if (!isShshd){
                // For example, 97.7 °F becomes (97.7−32)/1.8 = 36.5, rounded to two places as
                // 36.50 °C.
                value2 = (float) fahrenheit2Centigrade(selectTem, 2);
            }
            final float tempValue=value2;

            // Site index 2 (erwen) uploads tempType 1, and any other index uploads tempType 2.
            final int tempType = ((weizhiIndex1==2)?1:2);
            String curTime = TimeUtils.getCurrentTime1();
            // The picker gives only HH:mm, so the current ":ss" is appended. For example, a picked
            // "08:30" at second 42 gives "<date> 08:30:42".
            String subCurTime = curTime.substring(16, 19);
            final String time = addTmmTime+" "+addt_time_tv.getText().toString()+subCurTime;
            LogUtils.i(TAG,"添加温度 time ="+time);
            // Taps within 2000 ms of the last accepted upload are dropped. lastUploadTime is only
            // updated once a request is actually sent.
            if (System.currentTimeMillis() - lastUploadTime < 2000){
                return;
            }
            lastUploadTime = System.currentTimeMillis();
            showLoadingDialog("");
            NetUtils.getInstance().uploadTemData(this, userId, tempValue, tempType, time, new HttpResponse<BaseResponse>() {
                @Override
                public void result(HttpResult<BaseResponse> result) {

                    dissLoadingDialog();
                    // A transport failure shows shchshb. A non-zero resultCode, or the
                    // duplicate-record message with code 0, shows shchshb_or_time_errpr and keeps
                    // the screen open.
                    if(result.isRS()){
                        BaseResponse t = result.getT();
                        String resultMessage = t.resultMessage;
                        if (t.resultCode==0){
                            if (!resultMessage.equals("数据库插入重复记录")){
                                setResult(RESULT_CODE);
                                ToastUtil.show(R.string.shchchg);
                                //本地数据库保存
                                TemUploadMeasureRecord TemUploadMeasureRecord = new TemUploadMeasureRecord();
                                TemUploadMeasureRecord.tempValue=tempValue;
                                TemUploadMeasureRecord.tempType=tempType;
                                TemUploadMeasureRecord.measureTime=time;
                                TemUploadMeasureRecord.user_id=userId;

                                TemUploadMeasureRecord.save();
                                finish();
                            }else {
                                ToastUtil.show(R.string.shchshb_or_time_errpr);
                            }
                        }else {
                            ToastUtil.show(R.string.shchshb_or_time_errpr);
                        }

                    }else {
                        ToastUtil.show(R.string.shchshb);
                    }
                }
            });
        }
    }

    private void weizhiClick() {

        // Start the pending choice from the confirmed site, so pressing OK without scrolling keeps
        // it unchanged.
        weizhiIndex2 = weizhiIndex1;
        WheelViewDialog dialog = new WheelViewDialog(this);
        dialog.setGravity(2);
        List<String> list = new ArrayList<>();
        list.add(StringUtils.getResStr(R.string.ewen));
        list.add(StringUtils.getResStr(R.string.erwen));
        dialog.setOffeset(1);
        dialog.setItems(list);
        dialog.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.i(TAG, "selectedIndex: " + selectedIndex + ", item: " + item);
                weizhiIndex2 = selectedIndex;
            }
        });
        dialog.setListener(new CustomDatePicker.ICancelOkBtListener() {
            @Override
            public void cancel(Dialog d) {
                Log.i(TAG, "cancel");
                d.cancel();
            }
            @Override
            public void ok(Dialog d) {
                Log.i(TAG, "ok");
                d.cancel();
                weizhiIndex1 = weizhiIndex2;
                updateWeiZhi();
            }
        });
        // Converts the 1-based site index into the wheel's starting position.
        dialog.setSelectPosition(weizhiIndex1-1);
        dialog.show();
        dialog.setBackgroundColor(Color.parseColor("#0176ff"));
    }

    private void updateWeiZhi() {
        // Any index other than 1 shows the erwen label, matching the tempType mapping in complte.
        String tem_str = StringUtils.getResStr(weizhiIndex1 == 1 ? R.string.ewen : R.string.erwen);
        ViewUtils.setTextViewStr(addt_weizhi_tv,tem_str);
    }

    private void dateClick() {

        // The picker range runs from "1945-01-01 00:00" up to this moment, so future dates cannot
        // be chosen.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        String currentDate = now.split(" ")[0];
        CustomDatePicker datePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                LogUtils.i(TAG, time);
                AddTemActivity.this.dateStr = time;
            }
        }, "1945-01-01 00:00", now);
        datePicker.showSpecificTime(false);
        datePicker.setIsLoop(false);
        datePicker.setDayIsLoop(true);
        datePicker.setMonIsLoop(true);
        // 显示
        datePicker.show(currentDate);
        // dateStr is reset to now before any selection. Pressing OK without touching the picker
        // therefore applies today rather than an earlier pick.
        dateStr = TimeUtils.getCurrentTime1();
        datePicker.setSelectedTime(dateStr);
        datePicker.setBackgroundColor(Color.parseColor("#0176ff"));

        datePicker.setListener(new CustomDatePicker.ICancelOkBtListener() {
            @Override
            public void ok(Dialog d) {
                // Takes the leading "yyyy-MM-dd" for the upload. The label is first set to it and
                // then replaced by the localized form.
                addTmmTime = dateStr.substring(0, 10);
                ViewUtils.setTextViewStr(addt_date_tv,addTmmTime);
                if (!TextUtils.isEmpty(addTmmTime)){
                    String[] split1 = addTmmTime.split("-");
                    String date = SpecialText.internationalDateMedium(App.mApplicationContecx, Integer.parseInt(split1[0]), Integer.parseInt(split1[1]), Integer.parseInt(split1[2]));
                    ViewUtils.setTextViewStr(addt_date_tv,date);
                }
            }

            @Override
            public void cancel(Dialog d) {

            }
        });
    }


    private void timeClick() {

        // Same range and reset pattern as dateClick, but it shows the time columns. Only HH:mm is
        // kept from the result.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        String currentDate = now.split(" ")[0];
        CustomDatePicker datePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                LogUtils.i(TAG, time);
                AddTemActivity.this.timeStr = time;
            }
        }, "1945-01-01 00:00", now);
        datePicker.showSpecificTime2();
        datePicker.setIsLoop(false);
        datePicker.setDayIsLoop(true);
        datePicker.setMonIsLoop(true);
        // 显示
        datePicker.show(currentDate);
        timeStr = TimeUtils.getCurrentTime1();
        datePicker.setSelectedTime(timeStr);
        LogUtils.i(TAG, "111111111111111  111 = "+timeStr );
        datePicker.setBackgroundColor(Color.parseColor("#0176ff"));

        datePicker.setListener(new CustomDatePicker.ICancelOkBtListener() {
            @Override
            public void ok(Dialog d) {
                LogUtils.i(TAG, "111111111111111  222 = "+timeStr );
                // The [11,16) slice writes HH:mm into addt_time_tv, and complte reads the time
                // back from that text.
                String substr = timeStr.substring(11, 16);
                ViewUtils.setTextViewStr(addt_time_tv,substr);
            }

            @Override
            public void cancel(Dialog d) {

            }
        });
    }

    public void addTemperature(View view) {
        // The dialog opens on the current value and wheel positions, so reopening it resumes the
        // last choice.
        TemperatureSelectDialog temperatureSelectDialog = new TemperatureSelectDialog(this,isShshd);
        temperatureSelectDialog.show(selectTem,selectF_index_1,selectF_index_2);
        temperatureSelectDialog.setValueChange(new TemperatureSelectDialog.ValueChange() {
            @Override
            public void change(float value,int selectF_index_1,int selectF_index_2) {
                // The change callback updates the value and label immediately. Only OK sets
                // addTemValueSuccess, which complte checks.
                selectTem = value;
                AddTemActivity.this.selectF_index_1 = selectF_index_1;
                AddTemActivity.this.selectF_index_2 = selectF_index_2;
                LogUtils.i(TAG, "选择的温度  value = "+selectTem );
                String prex = isShshd ? " °C":" °F";
                // The label shows the float followed by the unit, for example "36.5 °C".
                ViewUtils.setTextViewStr(add_djtj,selectTem+prex);
                ViewUtils.setTextColor(add_djtj,Color.parseColor("#ffffff"));
            }
        });
        temperatureSelectDialog.setBackgroundColor(getResources().getColor(R.color.colorTheme));
        temperatureSelectDialog.setListener(new CustomDatePicker.ICancelOkBtListener() {
            @Override
            public void ok(Dialog d) {
                addTemValueSuccess = true;
            }

            @Override
            public void cancel(Dialog d) {

            }
        });

        temperatureSelectDialog.setBackgroundColor(Color.parseColor("#0176ff"));

    }

    /**
     * 华氏度to摄氏度
     *
     * @param scale 结果保留几位小数
     */
    public static double fahrenheit2Centigrade(double val, int scale) {
        //转摄氏度（原值-32）*5/9
//C=(F-32)*5/9
        BigDecimal v1 = new BigDecimal((val - 32) / 1.8);
        // Divides by 1.8, which equals ×5/9, and then rounds half-up. For example, 100 °F →
        // 37.777… → 37.78 with scale 2.
        BigDecimal v2 = v1.setScale(scale, BigDecimal.ROUND_HALF_UP);
        double value = v2.doubleValue();
        return value;
    }

}
