/*
 * Shows one stored temperature record. Its date, time, site, value and level all come from intent
 * extras that openDetailShowActivity packs under the four key constants. initView does all the
 * work: it reads the extras, formats the date and time, and picks the site icon and the Fahrenheit
 * tip texts from the unit setting. It also classifies the value with PsUtils.getTemDisLevel
 * against the birthday. initData is empty, so the screen depends entirely on the launch extras.
 */
package com.peldadex.bwell.ui.activity.tem;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldadex.bwell.ComLib;
import com.peldadex.bwell.R;
import com.peldadex.bwell.ui.activity.base.BaseActivity;
import com.peldadex.bwell.ui.view.TemperatureView;
import com.peldadex.bwell.utils.ClickUtils;
import com.peldadex.bwell.utils.NumUtils;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.bwell.utils.StringUtils;
import com.peldadex.bwell.utils.ViewUtils;
import com.peldadex.sdks.utils.LogUtils;
import com.peldadex.sdks.utils.TimeUtils;

public class TemDetailShowActivity extends BaseActivity {
	public static final String TAG = "DetailShowActivity";
	/**
	 * These intent extra keys are shared by openDetailShowActivity and initView and must stay in
	 * sync.
	 */
	public static final String TempType="TempType";// 是哪种测量
	public static final String Value="value";
	public static final String TestDate="testDate";
	public static final String Birthday="birthday";
	private TextView dl_wendu_value_tv, dl_wendu_unit_tv;
	private ImageView detail_back_iv, dl_wenduweizhi_flag_iv;
	private TemperatureView temperatureView;
	private int tempType, unitModel;
	private String unitStr;
	private float value;
	private String testDate,birthday;
	private TextView detail_nyr_tv, detail_shf_tv,detail_tip1_tv,
			detail_tip2_tv,detail_tip3_tv,detail_tip4_tv,
			detail_tip_tv,main_warring_tv,
			detai_tv1,detai_tv2,
			detai_tv3,detai_tv4;

	public static void openDetailShowActivity(Activity activity,
			String measureTime, int tempType, float value,String birthday) {
		Intent intent = new Intent(activity, TemDetailShowActivity.class);
		intent.putExtra(TempType, tempType);
		intent.putExtra(TestDate, measureTime);
		intent.putExtra(Value, value);
		intent.putExtra(Birthday, birthday);
		// The intent is built first, but a fast repeated tap returns before the launch, so only
		// one detail screen opens.
		if (ClickUtils.isFastClick()) {
			return;
		}
		activity.startActivity(intent);
	}
 
	@Override
	protected int loadLayoutById() {
		return R.layout.activity_tem_detail_show;
	}

	@Override
	protected void initView() {
		// 标题头
		detail_back_iv = (ImageView) findViewById(R.id.detail_back_iv);
		detail_back_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		temperatureView = (TemperatureView) findViewById(R.id.temperatureView);

		detail_nyr_tv = (TextView) findViewById(R.id.detail_nyr_tv);
		detail_shf_tv = (TextView) findViewById(R.id.detail_shf_tv);
		dl_wenduweizhi_flag_iv = (ImageView) findViewById(R.id.dl_wenduweizhi_flag_iv);
		dl_wendu_value_tv = (TextView) findViewById(R.id.dl_wendu_value_tv);
		dl_wendu_unit_tv = (TextView) findViewById(R.id.dl_wendu_unit_tv);
		detail_tip1_tv = (TextView) findViewById(R.id.detail_tip1_tv);
		detail_tip2_tv = (TextView) findViewById(R.id.detail_tip2_tv);
		detail_tip3_tv = (TextView) findViewById(R.id.detail_tip3_tv);
		detail_tip4_tv = (TextView) findViewById(R.id.detail_tip4_tv);
		detail_tip_tv = (TextView) findViewById(R.id.detail_tip_tv);
		main_warring_tv = (TextView) findViewById(R.id.main_warring_tv);

		detai_tv1 = (TextView) findViewById(R.id.detai_tv1);
		detai_tv2 = (TextView) findViewById(R.id.detai_tv2);
		detai_tv3 = (TextView) findViewById(R.id.detai_tv3);
		detai_tv4 = (TextView) findViewById(R.id.detai_tv4);
		ViewUtils.setTextSize(detai_tv1,12);
		ViewUtils.setTextSize(detai_tv2,12);
		ViewUtils.setTextSize(detai_tv3,12);
		ViewUtils.setTextSize(detai_tv4,12);
		ViewUtils.setTextSize(detail_tip1_tv,12);
		ViewUtils.setTextSize(detail_tip2_tv,12);
		ViewUtils.setTextSize(detail_tip3_tv,12);
		ViewUtils.setTextSize(detail_tip4_tv,12);

		// Missing extras fall back to tempType 1 and value 0.
		tempType=getIntent().getIntExtra(TempType, 1);
		testDate=getIntent().getStringExtra(TestDate);
		birthday=getIntent().getStringExtra(Birthday);
		value=getIntent().getFloatExtra(Value, 0);
		LogUtils.i(TAG, "--getIntent--tempType="+tempType+" testDate="+testDate
		+"  value="+value);
		unitModel = PsUtils.getTemUnitModel();
		unitStr = PsUtils.getTemUnitStr(unitModel);
		// unitModel must be set before this call, because setTemperatureViewValue passes it to the
		// gauge.
		setTemperatureViewValue(value);
		// testDate must match TimeUtils.parseFormatter1Time's format, because both the date label
		// and the time label come from this one millisecond value.
		long timedateValue=TimeUtils.parseFormatter1Time(testDate).getTime();// 长整型
		String dateformat = com.peldadex.bwell.utils.TimeUtils.formatDate_nyr(ComLib.context, timedateValue);
		ViewUtils.setTextViewStr(detail_nyr_tv, dateformat);
		String time = StringUtils.getResStr(R.string.clshj)+" "+com.peldadex.bwell.utils.TimeUtils.formatTime_shf(ComLib.context, timedateValue);
		ViewUtils.setTextViewStr(detail_shf_tv, time);
		// 测量类型 - 1：耳温；2：额温
		ViewUtils.setImageResource(dl_wenduweizhi_flag_iv,tempType==1?R.drawable.ic_erwen:R.drawable.ic_ewen);
		ViewUtils.setTextViewStr(dl_wendu_value_tv,PsUtils.getTemDisStr(value,unitModel));
		ViewUtils.setTextViewStr(dl_wendu_unit_tv,unitStr);
		// Any non-Celsius unit model swaps the four tips to their Fahrenheit texts. Celsius keeps
		// the layout's texts.
		if(unitModel!=0) {
			ViewUtils.setTextViewStr(detail_tip1_tv, StringUtils.getResStr(R.string.tip1F));
			ViewUtils.setTextViewStr(detail_tip2_tv, StringUtils.getResStr(R.string.tip2F));
			ViewUtils.setTextViewStr(detail_tip3_tv, StringUtils.getResStr(R.string.tip3F));
			ViewUtils.setTextViewStr(detail_tip4_tv, StringUtils.getResStr(R.string.tip4F));
		}
		// Levels 1, 2 and 3 set both the headline and the tip. Any other level only clears the tip
		// and leaves main_warring_tv as it is.
		int temDisLevel = PsUtils.getTemDisLevel(birthday, value);
		if (temDisLevel == 1) {
			// 偏低 - ：低温；
			ViewUtils.setTextViewStr(main_warring_tv,StringUtils.getResStr(R.string.piandi));
			ViewUtils.setTextViewStr(detail_tip_tv,getResources().getString(R.string.low_tip));
		} else if (temDisLevel == 2) {
			// 正常 - 正常；
			ViewUtils.setTextViewStr(main_warring_tv,StringUtils.getResStr(R.string.zhengchang));
			ViewUtils.setTextViewStr(detail_tip_tv,getResources().getString(R.string.normal_tip));
		} else if (temDisLevel == 3) {
			// 偏高 - :高温；
			ViewUtils.setTextViewStr(main_warring_tv,StringUtils.getResStr(R.string.piangao));
			ViewUtils.setTextViewStr(detail_tip_tv,getResources().getString(R.string.high_tip));
		}else{
			ViewUtils.setTextViewStr(detail_tip_tv,"");
		}
	}

	/**
	 * Sets the unit first, so the gauge reads the value in the right scale. The value is rounded
	 * with NumUtils.numBaoLiuWei1, and invalidate forces a redraw with the new reading.
	 */
	public void setTemperatureViewValue(float val){
		LogUtils.i(TAG, "----setTemperatureViewValue--value="+val);
		temperatureView.setUnitModel(unitModel);
		temperatureView.setDisplayTemperatureValue(NumUtils.numBaoLiuWei1(val));
		temperatureView.invalidate();
	}

	@Override
	protected void initData() {
    }




}
