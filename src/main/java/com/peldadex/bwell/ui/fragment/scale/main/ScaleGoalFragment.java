/*
 * Shows the current user's weight, an ideal range worked out from height, and an editable target
 * weight in the unit picked by PsUtils.getKgUnitModel (0 kg, 1 lb, 2 st), and uploads a new
 * target. initView looks up the views and then calls displayInfo. The set button runs
 * setTargetWeight, which checks the input for the active unit and converts it to kg. It then sends
 * it to the server, and on success saves it on the user record, redraws through displayInfo and
 * posts "update_trend_line" on EventBus. The target is held in kg on Userinfos and converted only
 * for display and input.
 */
package com.peldadex.bwell.ui.fragment.scale.main;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.bwell.R;
import com.peldadex.bwell.domain.http.BaseResponse;
import com.peldadex.bwell.model.dao.user.UserDao;
import com.peldadex.bwell.model.dao.user.Userinfos;
import com.peldadex.bwell.model.log.WriteLog;
import com.peldadex.bwell.model.okgo.HttpResponse;
import com.peldadex.bwell.model.okgo.HttpResult;
import com.peldadex.bwell.model.okgo.NetUtils;
import com.peldadex.bwell.ui.fragment.BaseFragment;
import com.peldadex.bwell.utils.NumUtils;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.bwell.utils.StringUtils;
import com.peldadex.bwell.utils.ToastUtil;
import com.peldadex.bwell.utils.ViewUtils;
import com.peldadex.sdks.managers.ScaleManager;
import com.peldadex.sdks.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class ScaleGoalFragment extends BaseFragment {

    
	TextView goal_currentWeight_tv;// 当前的体重  --kg
    TextView goal_suggtion1_tv;// 您的理想体重 53.6-72.5kg
    
    /**
     * Holds the single number field and its unit label, shown in kg and lb modes and hidden in st
     * mode.
     */
    LinearLayout target_kglb_ll; 
    EditText goal_targetWeight_ed; // 显示目标体重
    TextView goal_targetWeight_unit_tv;// 单位 kg(lb)
    /**
     * Stone-mode container: target_st_edit1 holds whole stones and target_st_edit2 the extra
     * pounds, as read by st2kg.
     */
    LinearLayout target_st_ll;
    EditText target_st_edit1;
    EditText target_st_edit2;
    
    TextView goal_targetWeight_tip_tv;//类型  减肥、 增重、维持
    TextView goal_suggtion2_tv;// 显示当前体重和目标体重差
    
    TextView goal_targetWeight_set_tv;// 设置目标体重
	
	@Override
	protected int setLayoutResouceId() {
		return R.layout.scale_goal_fm;
	}

	@Override
	protected void initView() {
		findViews();
		
		displayInfo();
	}
	
	private void findViews() {
		goal_currentWeight_tv = (TextView) findViewById(R.id.goal_currentWeight_tv);
		goal_suggtion1_tv = (TextView) findViewById(R.id.goal_suggtion1_tv);
		target_kglb_ll = (LinearLayout) findViewById(R.id.target_kglb_ll);
		goal_targetWeight_ed = (EditText) findViewById(R.id.goal_targetWeight_ed);
		goal_targetWeight_unit_tv = (TextView) findViewById(R.id.goal_targetWeight_unit_tv);
		target_st_ll = (LinearLayout) findViewById(R.id.target_st_ll);
		target_st_edit1 = (EditText) findViewById(R.id.target_st_edit1);
		target_st_edit2 = (EditText) findViewById(R.id.target_st_edit2);
		goal_targetWeight_tip_tv = (TextView) findViewById(R.id.goal_targetWeight_tip_tv);
		goal_suggtion2_tv = (TextView) findViewById(R.id.goal_suggtion2_tv);
		goal_targetWeight_set_tv = (TextView) findViewById(R.id.goal_targetWeight_set_tv);
		goal_targetWeight_set_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTargetWeight();
			}
		});
	}
	
	private void setTargetWeight(){
		float weight = 0;
		int kgunit = PsUtils.getKgUnitModel();
		
		float kgTarget = NumUtils.string2Float(goal_targetWeight_ed.getText().toString().trim());
        String st1Str = target_st_edit1.getText().toString().trim();
        String st2Str = target_st_edit2.getText().toString().trim();
		
		if(kgunit == 0){// kg
			// Accepted kg range is 10 to 150; out-of-range input only shows a toast and nothing is
			// sent.
			if(kgTarget < 10.0F ||kgTarget > 150.0F){
				// 数据不正常
				ToastUtil.show(String.format(StringUtils.getResStr(R.string.Please_enter_a_reasonable_weight_1_1), 10.0F,150.0F));
				return;
			}
			weight = kgTarget;
		}else if(kgunit == 1){ // lb
			// The lb limits 22 to 331 match the kg limits of 10 to 150 converted to pounds.
			if(kgTarget < 22.0F ||kgTarget > 331.0F){
				// 数据不正常
				ToastUtil.show(String.format(StringUtils.getResStr(R.string.Please_enter_a_reasonable_weight_1_1), 22.0F,331.0F));
				return;
			}
			// The value is converted to kg so the server and Userinfos always receive kilograms.
			weight = PsUtils.originalLbTokg(kgTarget);
		}else if(kgunit == 2){ // st
			// Stone input is combined into pounds, then kg, and checked against the kg limits;
			// e.g. 10 st 5 lb gives 145 lb, which is about 65.77 kg. The toast shows those limits
			// formatted for unit 2.
			weight = st2kg(NumUtils.string2Int(st1Str), NumUtils.string2Int(st2Str));
			if (weight < 10.0F || weight > 150.0F){ // kg
				// 数据不正常
				ToastUtil.show(String.format(StringUtils.getResStr(R.string.Please_enter_a_reasonable_weight_1_1), PsUtils.getKgDisStr(10.0F,2),PsUtils.getKgDisStr(150.0F,2)));
				return;
			}
		}

		// The network check runs before the loading dialog appears, so a failed check leaves no
		// dialog open.
		if (!NetUtils.available()) {
			ToastUtil.show(R.string.Network_error);
			return;
		}
		// 上传保存目标体重
		final Userinfos userinfo = UserDao.getCurrentUseUser();
		showLoadingDialog("");
		
		
		// A final copy of the converted kg value, so the anonymous callback can save it.
		final float kgTarget_save=weight;
		NetUtils.getInstance().setTargetWeight(this, userinfo.user_id, weight, new HttpResponse<BaseResponse>() {
			
			@Override
			public void result(HttpResult<BaseResponse> baseResponse) {
				WriteLog.i(TAG, baseResponse.toString());

				// The dialog is closed before the result is checked, so it closes on both success
				// and failure.
				dissLoadingDialog();
				LogUtils.i(TAG, "保存的目标体重 = " + kgTarget_save+"   单位 = "+kgunit);
				BaseResponse bs = baseResponse.getT();
				// Success needs a good transport result, a non-null body and resultCode 0;
				// anything else only shows the failure toast.
				if (baseResponse.isRS() && bs!=null && bs.resultCode == 0) {
					// 修改成功
					ToastUtil.show(R.string.Modify_Success);
					// The local record changes only after the server confirms. displayInfo then
					// re-reads it, and the EventBus string tells listeners to redraw the trend
					// line.
					userinfo.targetWeight = kgTarget_save;
					userinfo.save();
					// 显示到界面
					displayInfo();
					// 更新趋势线
					EventBus.getDefault().post("update_trend_line");
				} else {
					ToastUtil.show(R.string.Modify_Failed);
				}
			}
		});
		
		
		
	}
	
	/**
	 * Reads the current user again on every call, so after a save it shows the stored value,
	 * converted to the active unit.
	 */
	public void displayInfo() {
		Userinfos userinfo = UserDao.getCurrentUseUser();
		final int kgunit = PsUtils.getKgUnitModel();
		String weightUnit = PsUtils.getKgUnitStr(kgunit);
		LogUtils.i(TAG, "显示的目标体重 = " +userinfo.targetWeight+"   单位 = "+kgunit);
		 
		// The ideal range is BMI 18.5 to 24 for the height in cm; e.g. 170 cm gives about 53.5 to
		// 69.4 kg.
		float weightIdealMin = getIdeaWeightMin(userinfo.height);// 理想体重范围
		float weightIdealMax = getIdeaWeightMax(userinfo.height);
		
		// 当前体重
		if(userinfo.currentWeight == 0){
			// A current weight of 0 is treated as no measurement, so the gain/lose tip and the
			// difference text are hidden.
			ViewUtils.setTextViewStr(goal_currentWeight_tv, "--");
			ViewUtils.goneView(goal_targetWeight_tip_tv);
			ViewUtils.goneView(goal_suggtion2_tv);
		}else{
			String currentWeightStr = PsUtils.getKgDisStr(userinfo.currentWeight,kgunit);
			ViewUtils.setTextViewStr(goal_currentWeight_tv, currentWeightStr+" "+weightUnit);
			ViewUtils.displayView(goal_targetWeight_tip_tv);
			ViewUtils.displayView(goal_suggtion2_tv);
		}
		
		// 建议体重
		String string_ideal_weight=StringUtils.getResStr(R.string.Your_ideal_weight_1_1);
		float mintargetWeight=weightIdealMin;
		float maxtargetWeight=weightIdealMax;
		String minIdeaWeightStr = PsUtils.getKgDisStr(mintargetWeight,kgunit);
		String maxIdeaWeightStr = PsUtils.getKgDisStr(maxtargetWeight,kgunit);
		String suggest_text = String.format(string_ideal_weight,minIdeaWeightStr,maxIdeaWeightStr)+" "+weightUnit;
		ViewUtils.setTextViewStr(goal_suggtion1_tv, suggest_text);
		
		// 目标体重
		if(userinfo.targetWeight == 0){ // 未设置时取理想体重范围的中间值
			// With no target yet, the midpoint of the ideal range is saved as the target; e.g. 170
			// cm gives about 61.4 kg.
			userinfo.targetWeight = (float) ((weightIdealMax+weightIdealMin)*1.0/2);
			userinfo.save();
		}
		

        if(kgunit == 0){// kg
            ViewUtils.displayView(target_kglb_ll);
            ViewUtils.goneView(target_st_ll);
            String str = PsUtils.getKgDisStr(userinfo.targetWeight, kgunit);
            ViewUtils.setTextViewStr(goal_targetWeight_ed, str);
            ViewUtils.setTextViewStr(goal_targetWeight_unit_tv, weightUnit);
        }else if(kgunit == 1){ // lb
            ViewUtils.displayView(target_kglb_ll);
            ViewUtils.goneView(target_st_ll);
            String str=PsUtils.originalKgTolbOneNum(userinfo.targetWeight)+"";
            ViewUtils.setTextViewStr(goal_targetWeight_ed, str);
            ViewUtils.setTextViewStr(goal_targetWeight_unit_tv, weightUnit);
        }else{ // st
            ViewUtils.displayView(target_st_ll);
            ViewUtils.goneView(target_kglb_ll);
            // The kg target is split into two strings, stones and remaining pounds, one for each
            // stone field.
            String[] st = PsUtils.kg2stStr2(userinfo.targetWeight);
            ViewUtils.setTextViewStr(target_st_edit1, st[0]);
            ViewUtils.setTextViewStr(target_st_edit2, st[1]);
        }

		// 减肥或者增重
		float c = userinfo.currentWeight;
		float t = userinfo.targetWeight;
		// The difference starts in kg and is left as is in kg mode.
		float dif = Math.abs(userinfo.currentWeight-userinfo.targetWeight);
		LogUtils.i(TAG, "111111111111 = " + c + "   t = " + t);
		
		if(kgunit == 1){
			// In lb mode the current weight is cut to one decimal of lb and the target goes
			// through originalKgTolbOneNum, so the compare and the difference use pound values;
			// e.g. 70 kg becomes 154.3 lb.
			c = (float) (Math.floor(ScaleManager.kg2lb(c)*10)/10.0);
			t = PsUtils.originalKgTolbOneNum(t);
			LogUtils.i(TAG, "111111111111 = " + c + "   t = " + t);
			dif = Math.abs(c-t);
		}else if(kgunit == 2){ // st
			// In st mode c and t stay in kg for the compare, while the difference goes kg to lb to
			// stones (14 lb each); e.g. 7 kg is about 15.43 lb, or 1.10 st.
			dif = (float) (ScaleManager.kg2lb(dif)/14.0);
		}
		
        // This is an exact float equality, so Maintain shows only when both values match exactly
        // after the conversions above.
        if(c == t){// 维持现状
        	ViewUtils.setTextViewStr(goal_targetWeight_tip_tv, getResources().getString(R.string.str_Maintain));
        	ViewUtils.setTextViewStr(goal_suggtion2_tv, getResources().getString(R.string.Youre_doing_great_keep_it_up));
        }else if(c < t){ // 增重
        	ViewUtils.setTextViewStr(goal_targetWeight_tip_tv, getResources().getString(R.string.str_Gain));
        	goal_suggtion2_tv.setText(String.format(StringUtils.getResStr(R.string.Gain_1_1f_to_achieve_this_goal),dif,weightUnit));
        }else{ // 减肥
        	ViewUtils.setTextViewStr(goal_targetWeight_tip_tv, getResources().getString(R.string.str_Lose));
        	goal_suggtion2_tv.setText(String.format(StringUtils.getResStr(R.string.Lose_1_to_achieve_this_goal),dif,weightUnit));
        }
        
        
	}

	
	private float st2kg(int st,int pounds){
		return lb2kg(st * 14 + pounds);
	}
	private float lb2kg(float weight){
		// 65536/144480 is about 0.4536, the kg in one pound.
		return (float) (weight*65536/144480.0);
	}
	private float getIdeaWeightMax(int sheight ){
		// 0.0001 turns cm² into m², and 24.0 is the upper BMI bound; the min uses 18.5.
		return (float) (sheight*sheight*0.0001*24.0);
	}
	private float getIdeaWeightMin(int sheight ){
		return (float) (sheight*sheight*0.0001*18.5);
	}
}
