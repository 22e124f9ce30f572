/*
 * Settings hub. FV reads the language type and shows the account row only to a host user. initData
 * turns the language code into a label and shows the version name, and the public row handlers
 * open the unit, language, account and about screens. exitLogin asks for confirmation in a dialog,
 * then clears a stored string, opens LoginActivity and closes MainActivity and this screen through
 * ActivityManagers. The language label is built only in initData, so a change made on the language
 * screen appears here only after initData runs again.
 */
package com.peldadex.bwell.ui.activity.setting;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.bwell.R;
import com.peldadex.bwell.languagelib.MultiLanguageUtil;
import com.peldadex.bwell.model.activity_manager.ActivityManagers;
import com.peldadex.bwell.model.dao.user.UserDao;
import com.peldadex.bwell.ui.activity.LoginActivity;
import com.peldadex.bwell.ui.activity.base.BaseActivity;
import com.peldadex.bwell.ui.activity.findpsw.FindPswActivity;
import com.peldadex.bwell.ui.view.dialog.TipDialog2;
import com.peldadex.bwell.utils.AppUtils;
import com.peldadex.bwell.utils.ClickUtils;
import com.peldadex.bwell.utils.SpUtil;
import com.peldadex.bwell.utils.StringUtils;
import com.peldadex.bwell.utils.ViewUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {


    public ImageView top_iv;
    public TextView top_tv1, top_tv2;
    LinearLayout st_set_account_ll;
    TextView st_language_tv;
    private TextView st_version;
    /**
     * Uses the same 0 to 3 codes as LanguageSettingActivity; initData maps each code to its label.
     */
    int selectedLanguage;
    String selectedLanguageStr;
    @Override
    protected int loadLayoutById() {
        return R.layout.activity_setting;
    }

    @Override
    protected void FV() {
        top_iv = (ImageView) findViewById(R.id.top_iv);
        top_tv1 = (TextView) findViewById(R.id.top_tv1);
        top_tv2 = (TextView) findViewById(R.id.top_tv2);
        st_set_account_ll=(LinearLayout)findViewById(R.id.st_set_account_ll);
        st_language_tv=(TextView)findViewById(R.id.st_language_tv);
        st_version = (TextView) findViewById(R.id.st_version);
        selectedLanguage = MultiLanguageUtil.getInstance().getLanguageType();
        // The account row is shown only when the current user's isHost is true; every other user
        // gets goneView. The line assumes getCurrentUseUser returns a user.
        if (UserDao.getCurrentUseUser().isHost){
            ViewUtils.displayView(st_set_account_ll);
        }else {
            ViewUtils.goneView(st_set_account_ll);
        }
    }

    @Override
    protected void initData() {
        ViewUtils.displayView(top_tv1);
        ViewUtils.setTextViewStr(top_tv1, getResources().getString(R.string.xtshzh));
        // A code outside 0 to 3 matches no case, so selectedLanguageStr stays null and is passed
        // to setTextViewStr as-is.
        switch (selectedLanguage) {
            case 0:
                selectedLanguageStr=getResources().getString(R.string.setting_language_auto);
                break;
            case 1:
                selectedLanguageStr=getResources().getString(R.string.setting_language_english);
                break;
            case 2:
                selectedLanguageStr=getResources().getString(R.string.setting_simplified_chinese);
                break;
            case 3:
                selectedLanguageStr=getResources().getString(R.string.setting_traditional_chinese);
                break;

        }
        ViewUtils.setTextViewStr(st_language_tv,selectedLanguageStr);
        // Null and empty names are skipped. Any other name has its first six characters dropped,
        // so a ten-character name shows its last four.
        String versionName = AppUtils.getVerName(this);
        if (versionName != null && !versionName.equals("")) {
            st_version.setText(versionName.substring(6, versionName.length()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_iv:
                finish();
                break;
        }
    }

    public void st_set_Unit_ll(View v) {
        if (ClickUtils.isFastClick()) return;
        startActivity(new Intent(this, UnitSettingActivity.class));
    }

    public void st_set_Language_ll(View v) {
        if (ClickUtils.isFastClick()) return;
        startActivity(new Intent(this, LanguageSettingActivity.class));
    }

    /**
     * Opens the account screen through FindPswActivity's own launcher, passing false for both
     * boolean arguments.
     */
    public void st_set_account_ll(View v) {
        FindPswActivity.openActivity(this,false,false);
    }



    public void st_about_me_ll(View v) {
        if (ClickUtils.isFastClick()) return;
        startActivity(new Intent(this, AboutMeActivity.class));
    }

    public void st_encourage_app_ll(View v) {
    }


    /**
     * The dialog's cancel only closes it. Its ok clears the string stored under key "2", opens
     * LoginActivity, and then closes MainActivity and this screen by the names passed to
     * ActivityManagers. A fast repeat tap returns after the string is cleared but before any
     * navigation.
     */
    public void exitLogin(View v) {
        TipDialog2 tipDialog2 = new TipDialog2(this, StringUtils.getResStr(R.string.exit_tip));
        tipDialog2.setListener(new TipDialog2.ICancelOkBtListener() {
            @Override
            public void cancel(Dialog dialog) {
                dialog.cancel();
            }

            @Override
            public void ok(Dialog dialog, String content) {
                dialog.cancel();
                SpUtil.writeString("2", null);
                Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                if (ClickUtils.isFastClick()) return;
                startActivity(intent);
                ActivityManagers.getInstance().closeActivity("MainActivity");
                ActivityManagers.getInstance().closeActivity("SettingActivity");
            }
        });
        tipDialog2.show();
    }

    @Override
    protected void setListener() {
        top_iv.setOnClickListener(this);
    }

}
