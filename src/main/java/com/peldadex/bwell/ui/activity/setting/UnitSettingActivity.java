/*
 * Unit picker for four measures: scale (0 kg, 1 lb, 2 st), tem (0 C, 1 F), bpm (0 mmHg, 1 kPa) and
 * height (0 ft, 1 in). initData loads each code, reading scale from SpUtil key "40" and the others
 * from PsUtils, then marks the current unit in each group. Row handlers change only the fields and
 * icons. save writes all four codes to keys "40" to "43", shows a toast and posts an event
 * addressed to MainActivity. Leaving through the back icon keeps the stored values as they were.
 */
package com.peldadex.bwell.ui.activity.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldadex.bwell.R;
import com.peldadex.bwell.model.eventbus.EventBusUtil;
import com.peldadex.bwell.ui.activity.base.BaseActivity;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.bwell.utils.SpUtil;
import com.peldadex.bwell.utils.ToastUtil;
import com.peldadex.bwell.utils.ViewUtils;

public class UnitSettingActivity extends BaseActivity implements View.OnClickListener {


    public ImageView top_iv;
    public TextView top_tv1, top_tv2;
    ImageView unit_setting_kg_iv, unit_setting_lb_iv, unit_setting_st_iv, unit_setting_c_iv, unit_setting_f_iv, unit_setting_mmHg_iv, unit_setting_kpa_iv, unit_setting_ft_iv, unit_setting_in_iv;
    /**
     * Codes held in memory between loading and saving; each one selects one icon in its own group.
     */
    private int scale_unit, tem_unit, bpm_unit, height_unit;

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_unit_setting;
    }

    @Override
    protected void FV() {
        top_iv = (ImageView) findViewById(R.id.top_iv);
        top_tv1 = (TextView) findViewById(R.id.top_tv1);
        top_tv2 = (TextView) findViewById(R.id.top_tv2);
        unit_setting_kg_iv = (ImageView) findViewById(R.id.unit_setting_kg_iv);
        unit_setting_lb_iv = (ImageView) findViewById(R.id.unit_setting_lb_iv);
        unit_setting_st_iv = (ImageView) findViewById(R.id.unit_setting_st_iv);
        unit_setting_c_iv = (ImageView) findViewById(R.id.unit_setting_c_iv);
        unit_setting_f_iv = (ImageView) findViewById(R.id.unit_setting_f_iv);
        unit_setting_mmHg_iv = (ImageView) findViewById(R.id.unit_setting_mmHg_iv);
        unit_setting_kpa_iv = (ImageView) findViewById(R.id.unit_setting_kpa_iv);
        unit_setting_ft_iv = (ImageView) findViewById(R.id.unit_setting_ft_iv);
        unit_setting_in_iv = (ImageView) findViewById(R.id.unit_setting_in_iv);
    }

    @Override
    protected void initData() {
        ViewUtils.displayView(top_tv1);
        ViewUtils.setTextViewStr(top_tv1, getResources().getString(R.string.dwshzh));
        ViewUtils.displayView(top_tv2);
        ViewUtils.setTextViewStr(top_tv2, getResources().getString(R.string.SAVE));
        // The scale code is read directly from key "40", with 0 (kg) when nothing is stored; save
        // writes back to the same key.
        scale_unit = SpUtil.readInt("40",0);
        tem_unit = PsUtils.getTemUnitModel();
        bpm_unit = PsUtils.getBpmUnitModel();
        height_unit = PsUtils.getHeightUnitModel();
        // Each group is drawn separately, so every group shows its own check icon.
        disPlayScale(scale_unit);
        disPlayTem(tem_unit);
        disPlayBpm(bpm_unit);
        disPlayHeight(height_unit);
    }

    /**
     * Hides all three scale icons, then shows the one for the code. For example, code 1 leaves
     * only lb visible. A code outside 0 to 2 leaves the group without a check.
     */
    private void disPlayScale(int unit) {
        ViewUtils.hideView(unit_setting_kg_iv);
        ViewUtils.hideView(unit_setting_lb_iv);
        ViewUtils.hideView(unit_setting_st_iv);
        if (unit == 0) {
            ViewUtils.displayView(unit_setting_kg_iv);
        } else if (unit == 1) {
            ViewUtils.displayView(unit_setting_lb_iv);
        } else if (unit == 2) {
            ViewUtils.displayView(unit_setting_st_iv);
        }
    }

    /**
     * Same pattern for two icons: 0 shows C and 1 shows F. Any other code shows neither.
     */
    private void disPlayTem(int unit) {
        ViewUtils.hideView(unit_setting_c_iv);
        ViewUtils.hideView(unit_setting_f_iv);
        if (unit == 0) {
            ViewUtils.displayView(unit_setting_c_iv);
        } else if (unit == 1) {
            ViewUtils.displayView(unit_setting_f_iv);
        }
    }

    /**
     * 0 shows mmHg and 1 shows kPa. Any other code hides both.
     */
    private void disPlayBpm(int unit) {
        ViewUtils.hideView(unit_setting_mmHg_iv);
        ViewUtils.hideView(unit_setting_kpa_iv);
        if (unit == 0) {
            ViewUtils.displayView(unit_setting_mmHg_iv);
        } else if (unit == 1) {
            ViewUtils.displayView(unit_setting_kpa_iv);
        }
    }

    /**
     * 0 shows ft and 1 shows in. Any other code hides both.
     */
    private void disPlayHeight(int unit) {
        ViewUtils.hideView(unit_setting_ft_iv);
        ViewUtils.hideView(unit_setting_in_iv);
        if (unit == 0) {
            ViewUtils.displayView(unit_setting_ft_iv);
        } else if (unit == 1) {
            ViewUtils.displayView(unit_setting_in_iv);
        }
    }

    @Override
    protected void setListener() {
        top_iv.setOnClickListener(this);
        top_tv2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_iv:
                finish();
                break;
            case R.id.top_tv2:
                save();
                break;
        }
    }

    /**
     * All four codes are written together, unchanged ones included, so every save overwrites keys
     * "40" to "43". The screen stays open afterwards. The event names this class as sender and
     * MainActivity as receiver, uses code 5, and carries its text argument unchanged.
     */
    private void save() {
        SpUtil.writeInt("40", scale_unit);
        SpUtil.writeInt("41", tem_unit);
        SpUtil.writeInt("42", bpm_unit);
        SpUtil.writeInt("43", height_unit);
        ToastUtil.show(R.string.bcchg);
        EventBusUtil.sendCommonEventBus("UnitSettingActivity", "MainActivity", 5, "\u8bbe\u7f6e\u754c\u9762\u66f4\u65b0\u5355\u4f4d\u6210\u529f");
    }

    /**
     * Like the other row handlers, this sets one field and redraws only its own group. Nothing is
     * stored until save.
     */
    public void unit_setting_kg_ll(View v) {
        scale_unit = 0;
        disPlayScale(0);
    }

    public void unit_setting_lb_ll(View v) {
        scale_unit = 1;
        disPlayScale(1);
    }

    public void unit_setting_st_ll(View v) {
        scale_unit = 2;
        disPlayScale(2);
    }

    /**
     * Handlers set the value the matching disPlay method expects: f is 1 and c is 0, whatever
     * order the methods are declared in.
     */
    public void unit_setting_f_ll(View v) {
        tem_unit = 1;
        disPlayTem(1);
    }

    public void unit_setting_c_ll(View v) {
        tem_unit = 0;
        disPlayTem(0);
    }

    /**
     * bpm codes: mmHg is 0 and kPa is 1, matching disPlayBpm.
     */
    public void unit_setting_mmHg_ll(View v) {
        bpm_unit = 0;
        disPlayBpm(0);
    }

    public void unit_setting_kpa_ll(View v) {
        bpm_unit = 1;
        disPlayBpm(1);
    }

    /**
     * height codes: ft is 0 and in is 1, matching disPlayHeight.
     */
    public void unit_setting_ft_ll(View v) {
        height_unit = 0;
        disPlayHeight(0);
    }

    public void unit_setting_in_ll(View v) {
        height_unit = 1;
        disPlayHeight(1);
    }
}
