/*
 * Shows the about screen. The title bar gets its heading and its back icon closes the screen, and
 * openIndex sends a fixed web address to whatever app handles ACTION_VIEW.
 */
package com.peldadex.bwell.ui.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldadex.bwell.R;
import com.peldadex.bwell.ui.activity.base.BaseActivity;
import com.peldadex.bwell.utils.ClickUtils;
import com.peldadex.bwell.utils.ViewUtils;

public class AboutMeActivity extends BaseActivity implements View.OnClickListener {


    public ImageView top_iv;
    public TextView top_tv1, top_tv2;

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_about_me;
    }

    @Override
    protected void FV() {
        top_iv = (ImageView) findViewById(R.id.top_iv);
        top_tv1 = (TextView) findViewById(R.id.top_tv1);
        top_tv2 = (TextView) findViewById(R.id.top_tv2);
    }

    @Override
    protected void initData() {
        ViewUtils.displayView(top_tv1);
        // Only top_tv1 is made visible and given text; top_tv2 is looked up but keeps whatever
        // state the layout gives it.
        ViewUtils.setTextViewStr(top_tv1, getResources().getString(R.string.gywm));
    }

    @Override
    protected void setListener() {
        top_iv.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_iv:
                finish();
                break;
        }
    }

    /**
     * Takes a View argument, which is the form a layout's onClick attribute calls. The fast-click
     * check runs after the intent is built, so a rapid repeat tap starts nothing. Any exception,
     * such as startActivity finding no app to handle the URI, is swallowed, and the tap simply has
     * no effect.
     */
    public void openIndex(View v) {
        try {
            Uri uri = Uri.parse("http://www.company.example/");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (ClickUtils.isFastClick()) return;
            startActivity(intent);
        } catch (Exception e) {
        }
    }
}
