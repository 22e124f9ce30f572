/*
 * Shows a small wrap-content dialog with a progress bar and a tip text while work runs. The window
 * is sized once after the first layout. A key listener consumes the back key, so the user cannot
 * close the dialog that way.
 */
package com.peldadex.bwell.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peldadex.bwell.R;

/**
 * loading的样式
 */
public class LoadingDialog extends Dialog {
    private ProgressBar mPb;
    private TextView mTip;
    private Context mContext;
    /**
     * When true, dispatchKeyEvent returns false for back before the key listener is reached. When
     * false, the key listener installed in onCreate still consumes back.
     */
    public boolean isPingBiBack = false;
    private static final String TAG = "LoadingDialog";

    public LoadingDialog(Context context) {
        super(context, R.style.dialog);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(false);
        mContext = context;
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
        final View view = View.inflate(mContext, R.layout.loadingdialog_ly, null);
        mPb = (ProgressBar) view.findViewById(R.id.laoding_pb);
        mTip = (TextView) view.findViewById(R.id.laoding_tv);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                Window window = getWindow();
                if (window != null) {
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                    int w = Math.min(dm.widthPixels, dm.heightPixels);
                    // Both dimensions wrap the content, so the dialog is only as large as the
                    // spinner and the tip.
                    layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(layoutParams);
                }
            }
        });
        this.setContentView(view);
        // Returning true for back marks the key as handled, so the dialog is not cancelled. All
        // other keys go on to normal handling.
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {//拦截后退按键值，不让退出
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * mTip is assigned in onCreate, so call this only after the dialog has been shown; before
     * that, mTip is still null.
     */
    public void setTip(String msg){
        mTip.setText(msg);
    }

}
