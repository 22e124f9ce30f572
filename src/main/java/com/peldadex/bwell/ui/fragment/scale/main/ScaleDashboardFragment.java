/*
 * Shows one body-composition measurement. initData reads the weight unit model and makes one of
 * three dashboard gauges visible. setDisplayValue then fills in the title date, the gauge for that
 * model, and a text field for each metric formatted through PsUtils. setBlueConenect switches the
 * title icon and toasts the connection state. unitModel is cached in initData, so setDisplayValue
 * depends on initData having run, and a later unit change is ignored until initData runs again.
 */
package com.peldadex.bwell.ui.fragment.scale.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldadex.bwell.App;
import com.peldadex.bwell.R;
import com.peldadex.bwell.ui.fragment.BaseFragment;
import com.peldadex.bwell.ui.view.dashboard.MyDashBoardView2;
import com.peldadex.bwell.ui.view.dashboard.MyDashBoardView3;
import com.peldadex.bwell.ui.view.dashboard.MyDashBoardView4;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.bwell.utils.SpecialText;
import com.peldadex.bwell.utils.ToastUtil;
import com.peldadex.bwell.utils.ViewUtils;
import com.peldadex.sdks.managers.ScaleManager;

public class ScaleDashboardFragment extends BaseFragment
{
    TextView title_tv;
    ImageView top_iv;
    MyDashBoardView2 dbv_dashboard2;
    MyDashBoardView3 dbv_dashboard3;
    MyDashBoardView4 dbv_dashboard4;
    TextView tv_body_score;
    TextView tv_body_age;
    TextView tv_bpm;
    TextView tv_weight_dashboard;
    TextView tv_fat_dashboard;
    TextView tv_bmi_dashboard;
    TextView tv_bmr_dashboard;
    TextView tv_vfl_dashboard;
    TextView tv_mv_dashboard;
    TextView tv_bv_dashboard;
    TextView tv_protein_dashboard;
    TextView tv_wr_dashboard;
    TextView tv_skeletal_dashboard;
    /**
     * Values 0, 1 and 2 select dashboard2, 3 and 4; any other value leaves the gauges as laid out
     * and no gauge is filled, while the text fields are still set.
     */
    int unitModel;
    String unit_Kg;

    @Override
    protected int setLayoutResouceId()
    {
        return R.layout.scale_dashboard_fm;
    }


    @Override
    protected void initView()
    {
        initViewRefs();
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        unitModel = PsUtils.getKgUnitModel();
        unit_Kg = PsUtils.getKgUnitStr(unitModel);
        // Each branch shows one gauge and hides the other two, so only the gauge matching the unit
        // is visible.
        if (unitModel == 0)
        {
            ViewUtils.displayView(dbv_dashboard2);
            ViewUtils.goneView(dbv_dashboard3);
            ViewUtils.goneView(dbv_dashboard4);
        }
        else if (unitModel == 1)
        {
            ViewUtils.displayView(dbv_dashboard3);
            ViewUtils.goneView(dbv_dashboard2);
            ViewUtils.goneView(dbv_dashboard4);
        }
        else if (unitModel == 2)
        {
            ViewUtils.displayView(dbv_dashboard4);
            ViewUtils.goneView(dbv_dashboard2);
            ViewUtils.goneView(dbv_dashboard3);
        }
    }

    private void initViewRefs()
    {
        title_tv = (TextView) findViewById(R.id.title_tv);
        top_iv = (ImageView) findViewById(R.id.top_iv);
        dbv_dashboard2 = (MyDashBoardView2) findViewById(R.id.dbv_dashboard2);
        dbv_dashboard3 = (MyDashBoardView3) findViewById(R.id.dbv_dashboard3);
        dbv_dashboard4 = (MyDashBoardView4) findViewById(R.id.dbv_dashboard4);
        tv_body_score = (TextView) findViewById(R.id.tv_body_score);
        tv_bpm = (TextView) findViewById(R.id.tv_bpm);
        tv_body_age = (TextView) findViewById(R.id.tv_body_age);

        tv_weight_dashboard = (TextView) findViewById(R.id.tv_weight_dashboard);
        tv_fat_dashboard = (TextView) findViewById(R.id.tv_fat_dashboard);
        tv_bmi_dashboard = (TextView) findViewById(R.id.tv_bmi_dashboard);
        tv_bmr_dashboard = (TextView) findViewById(R.id.tv_bmr_dashboard);
        tv_vfl_dashboard = (TextView) findViewById(R.id.tv_vfl_dashboard);
        tv_mv_dashboard = (TextView) findViewById(R.id.tv_mv_dashboard);
        tv_bv_dashboard = (TextView) findViewById(R.id.tv_bv_dashboard);
        tv_protein_dashboard = (TextView) findViewById(R.id.tv_protein_dashboard);
        tv_wr_dashboard = (TextView) findViewById(R.id.tv_wr_dashboard);
        tv_skeletal_dashboard = (TextView) findViewById(R.id.tv_skeletal_dashboard);

        top_iv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Finishes the host activity, which needs the fragment to still be attached when
                // the image is tapped.
                getActivity().finish();
            }
        });
    }

    public void setDisplayValue(final String date, final float weight, float fatRate, final float wr, final float bmr,
                                final float vfl, final float fm, final float skeletal, final float bv, final float bmi,
                                final float protein, final float score, final float metabolic_age, final int bpm)
    {
        // The raw date is shown first and then replaced by the localized form when non-empty, so a
        // null or empty date skips the parsing below.
        ViewUtils.setTextViewStr(title_tv, date);
        if (!TextUtils.isEmpty(date))
        {
            // Expects a year-month-day part before the first space, split on '-' into three
            // integers passed as year, month and day; fewer than three parts throws
            // ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
            String[] split1 = date.split(" ");
            String string1 = split1[0];
            String[] split2 = string1.split("-");
            String s = SpecialText.internationalDateMedium(App.mApplicationContecx, Integer.parseInt(split2[0]), Integer.parseInt(split2[1]), Integer.parseInt(split2[2]));

            ViewUtils.setTextViewStr(title_tv, s);
        }
        if (unitModel == 0)
        {
            if (dbv_dashboard2 != null)
            {
                dbv_dashboard2.setDisplayValue(weight);
                dbv_dashboard2.show();
            }
        }
        else if (unitModel == 1)
        {
            ViewUtils.displayView(dbv_dashboard3);
            if (dbv_dashboard3 != null)
            {
                // Only the model-1 gauge receives the weight converted to pounds through
                // ScaleManager.kg2lb; the gauges for models 0 and 2 get the raw value.
                dbv_dashboard3.setDisplayValue(ScaleManager.kg2lb(weight));
                dbv_dashboard3.show();
            }
        }
        else if (unitModel == 2)
        {
            ViewUtils.displayView(dbv_dashboard4);
            if (dbv_dashboard4 != null)
            {
                dbv_dashboard4.setDisplayValue(weight);
                dbv_dashboard4.show();
            }
        }
        // Weight, fm, bv and skeletal pass unitModel to getKgDisStr so they follow the chosen
        // unit; the other metrics use fixed suffixes such as "%" or "kcal/d", or none.
        ViewUtils.setTextViewStr(tv_weight_dashboard, PsUtils.getKgDisStr(weight, unitModel, true));
        ViewUtils.setTextViewStr(tv_fat_dashboard, PsUtils.getComDisStr(fatRate, "%"));
        ViewUtils.setTextViewStr(tv_bmi_dashboard, PsUtils.getComDisStr2(bmi, null));
        ViewUtils.setTextViewStr(tv_bmr_dashboard, PsUtils.getComDisStr2(bmr, "kcal/d"));
        ViewUtils.setTextViewStr(tv_vfl_dashboard, PsUtils.getComDisStr(vfl, null));

        ViewUtils.setTextViewStr(tv_mv_dashboard, PsUtils.getKgDisStr(fm, unitModel,true));
        ViewUtils.setTextViewStr(tv_bv_dashboard, PsUtils.getKgDisStr(bv, unitModel,true));
        ViewUtils.setTextViewStr(tv_protein_dashboard, PsUtils.getComDisStr(protein, "%"));
        ViewUtils.setTextViewStr(tv_wr_dashboard, PsUtils.getComDisStr(wr, "%"));
        ViewUtils.setTextViewStr(tv_skeletal_dashboard, PsUtils.getKgDisStr(skeletal, unitModel,true));

        // Score and metabolic age are cast to int, which truncates toward zero, so a score of 85.9
        // is displayed as 85.
        ViewUtils.setTextViewStr(tv_body_score, PsUtils.getComDisStr2((int) score, null));
        ViewUtils.setTextViewStr(tv_bpm, PsUtils.getComDisStr2(bpm, null));
        ViewUtils.setTextViewStr(tv_body_age, PsUtils.getComDisStr2((int) metabolic_age, null));
    }

    public void setBlueConenect(boolean connect)
    {
        // Each call also toasts, so repeated calls with the same state show the same message
        // again.
        ViewUtils.setTextViewDrawable(title_tv, connect ? R.drawable.ic_bl_connected : R.drawable.ic_bl_unconnect, 2);
        ToastUtil.show(connect ? R.string.device_connected : R.string.device_disconnected);

    }
}
