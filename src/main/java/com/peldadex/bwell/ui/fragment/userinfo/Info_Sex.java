/*
 * Fragment with a male/female radio group whose choice is mirrored in currentSelectedSex, 0 for
 * male and 1 for female. The field starts from the host activity's UserInitInfo.sex, which
 * initView then shows by checking the matching button. Because the listener is registered before
 * that check, a check that changes the selection also passes through the listener. getSelectSex
 * returns the current value.
 */
package com.peldadex.bwell.ui.fragment.userinfo;

import android.widget.RadioGroup;

import com.peldadex.bwell.R;
import com.peldadex.bwell.domain.user.UserInitInfo;
import com.peldadex.bwell.model.cmd.ICmd;
import com.peldadex.bwell.ui.fragment.BaseFragment;

public class Info_Sex extends BaseFragment {

    RadioGroup rg_sex;
    /**
     * Stays 0 (male) when no activity is attached, because the host data is then never read.
     */
    private int currentSelectedSex;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.info_sex;
    }

    @Override
    protected void initView() {
        rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
        rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_male) {
                    currentSelectedSex = 0;
                } else if (checkedId == R.id.rb_female) {
                    currentSelectedSex = 1;
                }
            }
        });
        if (getActivity() != null) {
            UserInitInfo info = (UserInitInfo) ((ICmd) getActivity()).getParameter(0);
            currentSelectedSex = info.sex;
        }
        // Any sex other than 0 checks rb_female; e.g. with sex 2, if this changes the checked
        // button, the listener stores 1.
        rg_sex.check(currentSelectedSex == 0 ? R.id.rb_male : R.id.rb_female);
    }

    public int getSelectSex() {
        // After the user taps a button, the value is 0 for rb_male or 1 for rb_female.
        return currentSelectedSex;
    }
}
