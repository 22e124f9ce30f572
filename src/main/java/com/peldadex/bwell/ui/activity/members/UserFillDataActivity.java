/*
 * Edits one field of a user's initial profile. openActivity passes the field code and a
 * UserInitInfo, and displayFragment adds only the matching fragment, leaving the other fragment
 * fields null. Done validates that fragment's input, and close returns it as the string extra
 * "value"; both back paths return an empty string. The athlete fragment hides Done and ends the
 * screen through the ICmd callbacks instead.
 */
package com.peldadex.bwell.ui.activity.members;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.peldadex.bwell.R;
import com.peldadex.bwell.domain.user.UserInitInfo;
import com.peldadex.bwell.model.cmd.ICmd;
import com.peldadex.bwell.ui.activity.base.CommonActivity1;
import com.peldadex.bwell.ui.fragment.userinfo.Info_Athlete;
import com.peldadex.bwell.ui.fragment.userinfo.Info_Birthday;
import com.peldadex.bwell.ui.fragment.userinfo.Info_Height;
import com.peldadex.bwell.ui.fragment.userinfo.Info_Name2;
import com.peldadex.bwell.ui.fragment.userinfo.Info_Sex;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.bwell.utils.ToastUtil;
import com.peldadex.bwell.utils.ViewUtils;
import com.peldadex.sdks.utils.LogUtils;

public class UserFillDataActivity extends CommonActivity1 implements ICmd {
    private Info_Name2 mInfo_Name2;
    private Info_Height mInfo_Height;
    private Info_Sex mInfo_Sex;
    private Info_Athlete mInfo_Athlete;
    private Info_Birthday mInfo_Birthday;
    private UserInitInfo userInitInfo;

    /**
     * These codes select the fragment and also serve as the request code in openActivity, so the
     * caller can tell which field came back.
     */
    public static final int EDIT_NAME = 0;//修改名字
    public static final int EDIT_HEIGHT = 1;//修改身高
    public static final int EDIT_SEX = 2;//修改性别
    public static final int EDIT_ATHLETE = 3;//修改运动员类型
    public static final int EDIT_BIRTHDAY = 4;//修改生日
    public int edit_which_fragment;

    public static void openActivity(Activity from, int which, UserInitInfo userInitInfo) {
        Intent intent = new Intent(from, UserFillDataActivity.class);
        intent.putExtra("which", which);
        intent.putExtra("userInitInfo", userInitInfo);
        from.startActivityForResult(intent, which);
    }

    @Override
    protected void initData() {
        edit_which_fragment = getIntent().getIntExtra("which", 0);
        // userInitInfo is needed when editing the name, because next_bt_click reads its userid.
        userInitInfo = (UserInitInfo) getIntent().getSerializableExtra("userInitInfo");
        ViewUtils.setTextViewStr(next_bt, getResources().getString(R.string.Done));
        displayFragment(edit_which_fragment);
    }

    /**
     * A which outside 0 to 4 commits an empty transaction and leaves every fragment field null.
     */
    private void displayFragment(int which) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        int container = R.id.container;
        if (which == EDIT_NAME) {
            transaction.add(container, mInfo_Name2 = new Info_Name2());
        } else if (which == EDIT_HEIGHT) {
            transaction.add(container, mInfo_Height = new Info_Height());
            //取APP端的单位
            mInfo_Height.setSeletOneShow(PsUtils.getHeightUnitModel());
        } else if (which == EDIT_SEX) {
            transaction.add(container, mInfo_Sex = new Info_Sex());
        } else if (which == EDIT_ATHLETE) {
            transaction.add(container, mInfo_Athlete = new Info_Athlete());
            // Done is hidden for the athlete type, so this screen ends through cmd instead.
            ViewUtils.goneView(next_bt);
        } else if (which == EDIT_BIRTHDAY) {
            transaction.add(container, mInfo_Birthday = new Info_Birthday());
        }
        transaction.commit();
    }

    private void back() {
        close("");
    }

    /**
     * Every exit sets RESULT_CANCELED, including a successful edit, so callers must read the
     * "value" extra rather than the result code.
     */
    private void close(String data) {
        Intent intent = new Intent();
        intent.putExtra("value", data);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    protected void top_iv_click() {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void next_bt_click() {
        String value = null;
        if (edit_which_fragment == EDIT_NAME) {//姓名
            String name = mInfo_Name2.getName();
            // If PsUtils reports the name as taken for this userid, a toast shows and the screen
            // stays open. Otherwise the name is returned here, not through the shared close at the
            // end.
            boolean isContain = PsUtils.isContainUserName(name,userInitInfo.userid);
            if (isContain) {
                ToastUtil.show(R.string.yhnchyzhy);
            } else {
                close(name);
            }
            return;
        } else if (edit_which_fragment == EDIT_HEIGHT) {//身高
            LogUtils.i(TAG,"app单位 = " + PsUtils.getHeightUnitModel());
            //1、APP端的单位 0表示ft 1表示cm
            if(PsUtils.getHeightUnitModel() == 0) {

                // Height unit 0 means feet and inches, and both fields must be non-empty before
                // parsing.
                String height_ft = mInfo_Height.getHeight_ft();
                String height_in = mInfo_Height.getHeight_in();
                if (height_ft == null || height_ft.equals("")) {
                    Toast.makeText(this, getResources().getString(R.string.height_empty_hint), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (height_in == null || height_in.equals("")) {
                    Toast.makeText(this, getResources().getString(R.string.height_empty_hint), Toast.LENGTH_SHORT).show();
                    return;
                }

                int heightFT = Integer.parseInt(height_ft);
                int heightIN = Integer.parseInt(height_in);

                // Feet must be 4 to 7. At 7 feet the inches may not exceed 2; at other heights
                // they must be 0 to 11. For example, 5 ft 11 in passes, while 7 ft 3 in and 3 ft 6
                // in are rejected.
                if (heightFT < 4 || heightFT > 7) {
                    //范围：4-7
                    Toast.makeText(this, getResources().getString(R.string.Register_height_overRangeFT), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (heightFT == 7 && heightIN > 2) {//考虑：为7时，不能大于2
                    Toast.makeText(this, getResources().getString(R.string.Register_height_overRangeIN_max), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (heightFT != 7 && (heightIN < 0 || heightIN > 11)) {
                    //考虑：不为7时，范围为0-11
                    Toast.makeText(this, getResources().getString(R.string.Register_height_overRangeIN), Toast.LENGTH_SHORT).show();
                    return;
                }

                mInfo_Height.setFtShow();

                // The value returned is the fragment's getHeight, not the feet and inches strings
                // checked above.
                value = "" + mInfo_Height.getHeight();
            }else if (PsUtils.getHeightUnitModel() == 1) {
                //2、APP端的单位 0表示ft 1表示cm
                if (!PsUtils.checkHeight(mInfo_Height.getHeight())) return;
                // For centimetres, PsUtils.checkHeight runs first, and a height of 0 is then
                // rejected; value is set before that check but is not returned when it fails.
                value = "" + mInfo_Height.getHeight();

                if(mInfo_Height.getHeight() == 0){
                    Toast.makeText(this, getResources().getString(R.string.height_empty_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            LogUtils.i(TAG,"填写的身高 = " + value);
        } else if (edit_which_fragment == EDIT_SEX) {//性别
            value = "" + mInfo_Sex.getSelectSex();
        } else if (edit_which_fragment == EDIT_ATHLETE) {//运动类型
        } else if (edit_which_fragment == EDIT_BIRTHDAY) {//生日
            value = mInfo_Birthday.getBirthday().getFatterDay();
        }
        // value is still null here for EDIT_ATHLETE.
        close(value);
    }

    @Override
    public void cmd(int pos) {
        if (pos == 0) {
            close("0");
        } else if (pos == 1) {
            close("1");
        }
    }

    @Override
    public Object getParameter(int pos) {
        if (pos == 0) {
            return userInitInfo;
        }
        return null;
    }
}
