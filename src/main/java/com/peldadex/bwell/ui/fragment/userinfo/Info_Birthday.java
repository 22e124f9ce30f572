/*
 * Lets the user pick a birth date in a BirthdayView, prefilled once the view is laid out. The
 * prefill is the birthday held in the UserInitInfo that the host activity returns from
 * getParameter(0), or else today's month and day in 1990. getBirthday reads the current selection
 * back from the view.
 */
package com.peldadex.bwell.ui.fragment.userinfo;

import android.view.ViewTreeObserver;

import com.peldadex.bwell.R;
import com.peldadex.bwell.domain.user.UserInitInfo;
import com.peldadex.bwell.model.cmd.ICmd;
import com.peldadex.bwell.ui.fragment.BaseFragment;
import com.peldadex.bwell.ui.view.birth.Birthday;
import com.peldadex.bwell.ui.view.birth.BirthdayView;

import java.util.Calendar;

/**
 * 生日选择
 */
public class Info_Birthday extends BaseFragment {


    private BirthdayView bdvBirthday;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.info_birthday;
    }

    @Override
    protected void initView() {
        bdvBirthday = findViewById(R.id.bdv_birthday);
        // The listener removes itself on the first global layout, so the date is set once rather
        // than on every relayout.
        bdvBirthday.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bdvBirthday.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if(getActivity()!=null) {
                    ICmd cmd1 = (ICmd) getActivity();
                    UserInitInfo obj = (UserInitInfo) cmd1.getParameter(0);
                    Birthday birthday = obj.birthday;
                    if(birthday!=null){
                        bdvBirthday.setCurrentDate(birthday.getYear(),birthday.getMonth(),birthday.getDay());
                    }else{
                        // Calendar.MONTH counts from 0, so in March it gives 2 and month becomes
                        // 3.
                        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
                        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                        bdvBirthday.setCurrentDate(1990, month, day);
                    }
                }else{
                    int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
                    int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                    bdvBirthday.setCurrentDate(1990, month, day);
                }
            }
        });
    }

    /**
     * Needs initView to have run, since bdvBirthday is null before then.
     */
    public Birthday getBirthday() {
        return bdvBirthday.getBirthday();
    }
}
