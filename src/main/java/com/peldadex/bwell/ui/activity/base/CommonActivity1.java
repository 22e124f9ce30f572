/*
 * Screen with a top image, two text lines and a next button. FV binds the four views, and
 * setListener gives the image and the button one shared listener that routes taps by view id to
 * top_iv_click or next_bt_click. Both methods are empty here for subclasses to override.
 */
package com.peldadex.bwell.ui.activity.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldadex.bwell.R;

public class CommonActivity1 extends BaseActivity {
    public ImageView top_iv;
    public TextView top_tv1;
    public TextView top_tv2;
    public TextView next_bt;

    @Override
    protected int loadLayoutById() {
        return R.layout.common_activity_ly_1;
    }

    @Override
    protected void FV() {
        top_iv = (ImageView) findViewById(R.id.top_iv);
        top_tv1 = (TextView) findViewById(R.id.top_tv1);
        top_tv2 = (TextView) findViewById(R.id.top_tv2);
        next_bt = (TextView) findViewById(R.id.next_bt);
    }

    @Override
    protected void setListener() {
        top_iv.setOnClickListener(clickListener);
        next_bt.setOnClickListener(clickListener);
    }

    /**
     * Initialised when the object is constructed, before onCreate, so it already exists when
     * setListener attaches it.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_iv:
                    top_iv_click();
                    break;
                case R.id.next_bt:
                    next_bt_click();
                    break;
            }
        }
    };

    protected void top_iv_click(){

    }

    protected void next_bt_click() {

    }
}
