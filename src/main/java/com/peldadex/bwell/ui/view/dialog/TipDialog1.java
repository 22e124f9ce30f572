/*
 * Shows a modal tip with HTML-formatted text and a single button. Touches outside are ignored, and
 * the back key is swallowed while isPingBiBack is true, which is the default. In onCreate it
 * inflates the layout and sizes the window after the first layout pass: 82% of the shorter screen
 * side, either centred or at the bottom. It then binds the views and fills in the tip and button
 * text. The button hands the dialog and the attached object to IOkBtListener; the dialog does not
 * dismiss itself.
 */
package com.peldadex.bwell.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.peldadex.bwell.R;

/**
 * 不可以返回键---只有OK
 */

public class TipDialog1 extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView tipdia_tv, tipdia_bt;
    private IOkBtListener listener;
    private String tip, btStr;
    /**
     * True by default; while true, back key events return false and never reach the Dialog, so
     * back cannot close it.
     */
    public boolean isPingBiBack = true;
    /**
     * Passed back unchanged as the second argument of ok().
     */
    private Object object;
    private int mGravity;
    private final static int Gravity_CENTER = 1;
    private final static int Gravity_BUTTOM = 2;

    /**
     * Read only in onCreate, so it must be set before the first show() to take effect.
     */
    public void setBtStr(String btStr) {
        this.btStr = btStr;
    }

    private void initViews() {
        tipdia_tv = (TextView) findViewById(R.id.tipdia_tv);
        tipdia_bt = (TextView) findViewById(R.id.tipdia_bt);
    }

    private void setListeners() {
        tipdia_bt.setOnClickListener(this);
    }

    public TipDialog1(Context context, String tip) {
        super(context, R.style.dialog);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(false);// 点击其他区域不能退出
        this.mContext = context;
        this.mGravity = Gravity_CENTER;
        this.tip = tip;
    }

    /**
     * 1 centres the window and 2 anchors it at the bottom; other values leave the window gravity
     * untouched. It is read in the first layout callback, so it should be set before show().
     */
    public void setGravity(int gravity) {
        mGravity = gravity;

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isPingBiBack) {
            return false;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        final View view = View.inflate(mContext, R.layout.seneotipdialog_ly1, null);
        // The listener removes itself, so the window is sized once. Example: a 1080 x 2340 screen
        // gives min 1080 * 0.82 = 885.6, truncated to 885 px wide.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                Window dialogWindow = getWindow();
                if (dialogWindow != null) {
                    if (mGravity == Gravity_BUTTOM) {
                        dialogWindow.setGravity(Gravity.BOTTOM);
                    } else if (mGravity == Gravity_CENTER) {
                        dialogWindow.setGravity(Gravity.CENTER);
                    }
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();

                    DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
                    lp.width = (int) (Math.min(d.widthPixels, d.heightPixels) * 0.82);
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    dialogWindow.setAttributes(lp);
                }
            }
        });
        setContentView(view);
        // 找到对应的控件
        initViews();
        setListeners();
        // 数据填充
        initDatas();
    }

    private void initDatas() {
        // The tip is parsed as HTML, so markup in it is rendered rather than shown literally.
        Spanned s = Html.fromHtml(tip, Html.FROM_HTML_MODE_LEGACY);
        tipdia_tv.setText(s);
        tipdia_bt.setText(btStr);
    }

    public void setListener(IOkBtListener listener) {
        this.listener = listener;
    }

    public interface IOkBtListener {
        public void ok(Dialog dia, Object object);
    }

    @Override
    public void onClick(View v) {
        // The dialog stays open after the click; closing it is left to the listener.
        if (v.getId() == R.id.tipdia_bt) {
            if (listener != null) {
                listener.ok(TipDialog1.this, object);
            }
        }
    }

    public void setObject(Object object) {
        this.object = object;
    }

}
