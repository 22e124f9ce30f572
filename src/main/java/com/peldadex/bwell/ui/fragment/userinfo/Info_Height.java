/*
 * Collects the user's height in centimetres or in feet plus inches and keeps both forms in step as
 * the user switches units with a radio group. On start it reads the height from the host
 * activity's parameter 0, fills the centimetre field, and derives the feet and inch fields from
 * it. Each unit switch converts whichever fields are filled into the other unit, swaps the visible
 * layout and background, and writes the chosen unit to SpUtil. The host reads the result back
 * through the getters.
 */
package com.peldadex.bwell.ui.fragment.userinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.peldadex.bwell.R;
import com.peldadex.bwell.domain.user.UserInitInfo;
import com.peldadex.bwell.model.cmd.ICmd;
import com.peldadex.bwell.ui.fragment.BaseFragment;
import com.peldadex.bwell.utils.NumUtils;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.bwell.utils.SpUtil;
import com.peldadex.bwell.utils.ViewUtils;

/**
 * 身高
 */
public class Info_Height extends BaseFragment implements RadioGroup.OnCheckedChangeListener{


    EditText et_height;
    EditText et_ft;
    EditText et_in;
    private RadioGroup rgHeight;
    LinearLayout cm_layout;
    LinearLayout ft_in_layout;
    RadioButton rb_height_ft_pager,rb_cm_height_pager;
    /**
     * Set only in onCheckedChanged: 0 after the feet/inches button is checked, 1 after the
     * centimetre button; it stays at the int default 0 until a check event fires.
     */
    int heightUnit;

    /**
     * -1 means not set; setSeletOneShow must store 0 or 1 before initData runs for the unit switch
     * to be hidden.
     */
    int isShowOne = -1;
    @Override
    protected int setLayoutResouceId() {
        return R.layout.info_height;
    }

    @Override
    protected void initView() {

        et_height = findViewById(R.id.et_height);
        et_ft = findViewById(R.id.et_ft);
        et_in = findViewById(R.id.et_in);
        rgHeight =  findViewById(R.id.rg_height_register_pager);
        cm_layout =  findViewById(R.id.cm_layout);
        ft_in_layout =  findViewById(R.id.ft_in_layout);
        rb_height_ft_pager= findViewById(R.id.rb_height_ft_pager);
        rb_cm_height_pager = findViewById(R.id.rb_cm_height_pager);
        if(getActivity()!=null) {
            ICmd cmd = (ICmd) getActivity();
            UserInitInfo obj = (UserInitInfo) cmd.getParameter(0);
            ViewUtils.setTextViewStr(et_height, obj.height + "");

            // Whole feet come from truncating height / 30.48, and the remainder in inches is
            // converted by NumUtils.floatToInt; e.g. 175 cm gives 5 ft and (175 - 152.4) / 2.54 ≈
            // 8.9 in.
            int ft = (int) (obj.height/30.48f);
            int in = NumUtils.floatToInt((obj.height - (ft * 12)*2.54f)/2.54f);
            ViewUtils.setTextViewStr(et_ft, ft + "");
            ViewUtils.setTextViewStr(et_in, in + "");

        }
        // Puts the cursor after the prefilled text in each field.
        et_height.setSelection(et_height.getText().length());
        et_ft.setSelection(et_ft.getText().length());
        et_in.setSelection(et_in.getText().length());
        // The listener has to be registered here for the setChecked calls in initData to run the
        // unit conversion and layout switch, which assumes initView runs first.
        rgHeight.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Selects the button for the unit PsUtils reports (0 feet/inches, 1 cm); any other value
        // leaves both unchecked, and heightUnit stays 0.
        switch (PsUtils.getHeightUnitModel()){
            case 0:
                rb_height_ft_pager.setChecked(true);
                break;
            case 1:
                rb_cm_height_pager.setChecked(true);
                break;
        }

        // INVISIBLE rather than GONE hides the unit switch while still keeping its space in the
        // layout.
        if(isShowOne== 0 || isShowOne ==1)rgHeight.setVisibility(View.INVISIBLE);
    }

    public int getHeight(){
        return NumUtils.string2Int(et_height.getText().toString().trim());
    }
    public String getHeight_ft(){
        return et_ft.getText().toString().trim();
    }

    public String getHeight_in(){
        return et_in.getText().toString().trim();
    }

    public int getHeightUnit(){
        return heightUnit;
    }

    public void setSeletOneShow(int i){
        isShowOne = i;
    }


    /**
     * Both fields must hold integers, since Integer.parseInt throws NumberFormatException on empty
     * or non-numeric text; e.g. 5 ft 9 in gives 152.4 + 22.86 = 175.26 before NumUtils.floatToInt.
     */
    public void setFtShow(){
        int ft = Integer.parseInt(et_ft.getText().toString());
        int in = Integer.parseInt(et_in.getText().toString());
        int cmRt = NumUtils.floatToInt(ft *12*2.54f+(in * 2.54f));
        ViewUtils.setTextViewStr(et_height,  cmRt + "");
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_height_ft_pager) {
            heightUnit =0;
            String cmStr = et_height.getText().toString().trim();
            // An empty centimetre field leaves the feet and inch fields unchanged.
            if(!cmStr.equals("")){
                int cm = getHeight();
                int ft = (int) (cm/30.48f);
                int in = NumUtils.floatToInt((cm - (ft * 12)*2.54f)/2.54f);
                ViewUtils.setTextViewStr(et_ft, ft + "");
                ViewUtils.setTextViewStr(et_in, in + "");
            }
            rgHeight.setBackgroundResource(R.drawable.bg_height_ft);
            ViewUtils.goneView(cm_layout);
            ViewUtils.displayView(ft_in_layout);
            // Stores 0 for feet/inches here and 1 in the centimetre branch.
            SpUtil.writeInt("43", 0);

        } else if (checkedId == R.id.rb_cm_height_pager) {
            SpUtil.writeInt("43", 1);
            heightUnit=1;

            String ftStr = et_ft.getText().toString();
            String inStr = et_in.getText().toString();
            // Converts only when both fields are filled; text that is not an integer still makes
            // parseInt throw.
            if(ftStr!=null&&!ftStr.equals("")&&inStr!=null&&!inStr.equals("")){
                int cmRt = NumUtils.floatToInt((float) (Integer.parseInt(ftStr)*12*2.54+Integer.parseInt(inStr)*2.54));
                ViewUtils.setTextViewStr(et_height,  cmRt + "");
            }
            ViewUtils.displayView(cm_layout);
            ViewUtils.goneView(ft_in_layout);

            rgHeight.setBackgroundResource(R.drawable.bg_height_cm);

        }
    }
}
