/*
 * Shows a two-button confirmation dialog with plain tip text, sized after its first layout to 82%
 * of the shorter screen side and centred or bottom-anchored. Touches outside are ignored. Because
 * isPingBiBack defaults to false here, back works as usual unless a caller sets the flag. Each
 * button calls the matching ICancelOkBtListener method and leaves dismissal to it; ok also
 * receives the displayed text.
 */
package com.peldadex.bwell.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.peldadex.bwell.R;
import com.peldadex.sdks.utils.LogUtils;

public class TipDialog2 extends Dialog implements View.OnClickListener {
    private Context mContext;
    private Button native_bt, positive_bt;
    private TextView content;
    private ICancelOkBtListener listener;
    private String tip;
    /**
     * Defaults to false, unlike in the one-button tip dialogs; set it to true to block the back
     * key.
     */
    public boolean isPingBiBack;
    private int mGravity;
    private final static int Gravity_CENTER = 1;
    private final static int Gravity_BUTTOM = 2;

    private void initViews() {
        content = (TextView) findViewById(R.id.dialog_tv2);
        native_bt = (Button) findViewById(R.id.addname_nativebt);
        positive_bt = (Button) findViewById(R.id.addname_positionbt);
    }

    private void setListeners() {
        native_bt.setOnClickListener(this);
        positive_bt.setOnClickListener(this);
    }

    public TipDialog2(Context context, String tip) {
        super(context, R.style.dialog);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(false);// 点击其他区域不能退出
        this.mContext = context;
        this.mGravity = Gravity_CENTER;
        this.tip = tip;
    }

    /**
     * 1 centres and 2 bottom-anchors; it must be set before show(), because it is read once in the
     * layout callback.
     */
    public void setGravity(int gravity) {
        mGravity = gravity;

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Blocked back presses are logged and consumed by returning false without calling the
        // Dialog.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isPingBiBack) {
            LogUtils.i("TextTipDialog", "------KeyEvent.KEYCODE_BACK");
            return false;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        final View view = View.inflate(mContext, R.layout.seneodialog_ly2, null);
        // Runs once after the first layout. Example: a 720 x 1280 screen gives 720 * 0.82 = 590.4,
        // truncated to 590 px wide.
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
        content.setText(tip);
    }

    public void setListener(ICancelOkBtListener listener) {
        this.listener = listener;
    }

    public interface ICancelOkBtListener {
        public void cancel(Dialog dia);

        public void ok(Dialog dia, String content);
    }

    @Override
    public void onClick(View v) {
        // Neither branch dismisses the dialog; the listener decides.
        if (v.getId() == R.id.addname_nativebt) {
            if (listener != null) {
                listener.cancel(TipDialog2.this);
            }
        } else if (v.getId() == R.id.addname_positionbt) {
            if (listener != null) {
                // Hands back the tip as displayed, with surrounding whitespace trimmed.
                listener.ok(TipDialog2.this, content.getText().toString().trim());
            }
        }
    }

}
