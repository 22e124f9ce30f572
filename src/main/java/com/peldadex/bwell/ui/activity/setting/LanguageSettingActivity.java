/*
 * Lets the user pick the app language from four rows. Each row handler stores a code from 0 to 3
 * in selectedLanguage and calls disPlay, so that row's check icon is the only one shown. The
 * starting choice is MultiLanguageUtil's current type, read in FV. The choice stays in memory
 * until the title bar's second text view triggers save, which applies the language and starts
 * MainActivity. Leaving through the back icon discards the pick.
 */
package com.peldadex.bwell.ui.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldadex.bwell.R;
import com.peldadex.bwell.languagelib.MultiLanguageUtil;
import com.peldadex.bwell.ui.activity.MainActivity;
import com.peldadex.bwell.ui.activity.base.BaseActivity;
import com.peldadex.bwell.utils.ClickUtils;
import com.peldadex.bwell.utils.ViewUtils;

public class LanguageSettingActivity extends BaseActivity implements View.OnClickListener {


    public ImageView top_iv;
    public TextView top_tv1, top_tv2;
    ImageView language_setting_auto_iv, language_setting_english_iv, language_setting_simplified_chinese_iv, language_setting_traditional_chinese_iv;
    /**
     * Language code: 0 auto, 1 English, 2 simplified Chinese and 3 traditional Chinese, matching
     * the icons disPlay toggles. The initial 1 is replaced in FV by the stored type.
     */
    int selectedLanguage = 1;
    @Override
    protected int loadLayoutById() {
        return R.layout.activity_language_setting;
    }

    @Override
    protected void FV() {
        // The stored type is read here because initData passes selectedLanguage to disPlay, so FV
        // has to run before initData.
        selectedLanguage = MultiLanguageUtil.getInstance().getLanguageType();
        top_iv = (ImageView) findViewById(R.id.top_iv);
        top_tv1 = (TextView) findViewById(R.id.top_tv1);
        top_tv2 = (TextView) findViewById(R.id.top_tv2);
        language_setting_auto_iv = (ImageView) findViewById(R.id.language_setting_auto_iv);
        language_setting_english_iv = (ImageView) findViewById(R.id.language_setting_english_iv);
        language_setting_simplified_chinese_iv = (ImageView) findViewById(R.id.language_setting_simplified_chinese_iv);
        language_setting_traditional_chinese_iv = (ImageView) findViewById(R.id.language_setting_traditional_chinese_iv);
        switch (selectedLanguage) {
            case 1:
                language_setting_english_iv.setClickable(true);
                break;
            case 2:
                language_setting_simplified_chinese_iv.setClickable(true);
                break;

        }
    }

    @Override
    protected void setListener() {
        top_iv.setOnClickListener(this);
        top_tv2.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ViewUtils.displayView(top_tv1);
        ViewUtils.setTextViewStr(top_tv1, getResources().getString(R.string.languagesetting));
        ViewUtils.displayView(top_tv2);
        ViewUtils.setTextViewStr(top_tv2, getResources().getString(R.string.baocun));
        // Marks the language that is currently stored, before the user changes anything.
        disPlay(selectedLanguage);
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
     * updateLanguage runs before MainActivity is started, so the stored language is already
     * changed when that screen is created. A fast repeat tap still reaches updateLanguage, but it
     * returns before starting the activity.
     */
    private void save() {
        MultiLanguageUtil.getInstance().updateLanguage(selectedLanguage);
        Intent i=new Intent(this,MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (ClickUtils.isFastClick()) return;
        startActivity(i);
    }

    /**
     * Each row handler changes only the in-memory choice and the icons. Nothing is stored until
     * save runs.
     */
    public void language_setting_auto_ll(View v) {
        selectedLanguage=0;
        disPlay(0);
    }

    public void language_setting_english_ll(View v) {
        selectedLanguage=1;
        disPlay(1);
    }

    public void language_setting_simplified_chinese_ll(View v) {
        selectedLanguage=2;
        disPlay(2);
    }

    public void language_setting_traditional_chinese_ll(View v) {
        selectedLanguage=3;
        disPlay(3);
    }

    /**
     * All four icons are hidden first, so at most one is visible afterwards. For example,
     * disPlay(2) hides all four and then shows only the simplified Chinese icon. A code outside 0
     * to 3 leaves every icon hidden.
     */
    private void disPlay(int language) {
        ViewUtils.hideView(language_setting_auto_iv);
        ViewUtils.hideView(language_setting_english_iv);
        ViewUtils.hideView(language_setting_simplified_chinese_iv);
        ViewUtils.hideView(language_setting_traditional_chinese_iv);
        if (language==0){
            ViewUtils.displayView(language_setting_auto_iv);
        }else if (language==1){
            ViewUtils.displayView(language_setting_english_iv);
        }else if (language==2){
            ViewUtils.displayView(language_setting_simplified_chinese_iv);
        }else if (language==3){
            ViewUtils.displayView(language_setting_traditional_chinese_iv);
        }
    }
}
