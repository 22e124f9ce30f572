/*
 * Shows a fixed two-button prompt whose content comes entirely from its layout. Touches outside
 * are ignored, and no back-key handling is added. After the first layout the window is sized to
 * 82% of the shorter screen side, and the Dialog's default gravity is kept. Each button calls the
 * matching ICancelOkBtListener method and leaves dismissal to the listener.
 */
package com.peldadex.bwell.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.peldadex.bwell.R;

public class WeighTipDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private Button native_bt, positive_bt;
    private ICancelOkBtListener listener;

    private void initViews() {
        native_bt = (Button) findViewById(R.id.texttipdialog_nativebt);
        positive_bt = (Button) findViewById(R.id.texttipdialog_positionbt);
    }

    private void setListeners() {
        native_bt.setOnClickListener(this);
        positive_bt.setOnClickListener(this);
    }

    /**
     * Outside touches do not cancel, but back still goes through the default Dialog handling,
     * since dispatchKeyEvent is not overridden.
     */
    public WeighTipDialog(Context context) {
        super(context, R.style.dialog);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(false);// 点击其他区域不能退出
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        final View view = View.inflate(mContext, R.layout.weighttipdialog_ly, null);
        // Runs once after the first layout; for example, a 1080 px short side gives a width of 885
        // px.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                Window dialogWindow = getWindow();
                if (dialogWindow != null) {
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();

                    DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
                    lp.width = (int) (Math.min(d.widthPixels, d.heightPixels) * 0.82);
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialogWindow.setAttributes(lp);
                }
            }
        });
        setContentView(view);
        // 找到对应的控件
        initViews();
        setListeners();
        initDatas();
    }

    private void initDatas() {
    }

    public void setListener(ICancelOkBtListener listener) {
        this.listener = listener;
    }

    /**
     * cancel answers the left button and ok the right; neither receives any data besides the
     * dialog.
     */
    public interface ICancelOkBtListener {
        public void cancel(Dialog dia);

        public void ok(Dialog dia);
    }

    public void setTip(String tip){
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id, and each callback is skipped when no listener is set.
        if (v.getId() == R.id.texttipdialog_nativebt) {
            if (listener != null) {
                listener.cancel(WeighTipDialog.this);
            }
        } else if (v.getId() == R.id.texttipdialog_positionbt) {
            if (listener != null) {
                listener.ok(WeighTipDialog.this);
            }
        }
    }

    /**
     * @param visibility Visibility the native_bt
     *                   0    VISIBLE;
     *                   8	GONE;
     */
    public void setNativebtVisibility(int visibility) {
        // native_bt is bound only in onCreate, so calls made before the dialog is first shown are
        // ignored.
        if (native_bt != null) {
            native_bt.setVisibility(visibility);
        }
    }
}
