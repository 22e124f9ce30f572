/*
 * Shows a single-button tip dialog that can also run a six-second countdown on its button. When
 * isStartTimeOut is set, initViews in onCreate reveals the countdown row and starts a
 * CountDownTimer. Its ticks write the remaining whole seconds into the button, and on expiry it
 * calls IOkBtListener.onFinish. A button click calls ok with the attached object and cancels the
 * timer. The window is sized after its first layout to 82% of the shorter screen side. The back
 * key is blocked by default, and outside touches are ignored.
 */
package com.peldadex.bwell.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.bwell.R;
import com.peldadex.sdks.utils.LogUtils;

public class TipDialog3 extends Dialog implements View.OnClickListener {
    private static final String TAG = "TipDialog3";
    private Context mContext;
    private TextView dialog_tv3;
    private IOkBtListener listener;
    private String tip, btStr;
    /**
     * True by default, so back key events are swallowed unless a caller clears it.
     */
    public boolean isPingBiBack = true;
    private Object object;
    private int mGravity;
    private final static int Gravity_CENTER = 1;
    private final static int Gravity_BUTTOM = 2;
    private boolean isStartTimeOut;//是否显示倒计时
    /**
     * Created only when isStartTimeOut is true; otherwise it stays null.
     */
    private CountDownTimer timer;
    private LinearLayout ll_time_out;
    private Button btn_time_out;

    public void setBtStr(String btStr) {
        this.btStr = btStr;
    }

    private void initViews() {
        dialog_tv3 = (TextView) findViewById(R.id.dialog_tv3);
        btn_time_out = (Button) findViewById(R.id.btn_time_out);
        ll_time_out = (LinearLayout) findViewById(R.id.ll_time_out);
        // initDatas runs after this and sets btStr on the same button, but later ticks replace
        // that text with the seconds left.
        if (isStartTimeOut) {//是否显示倒计时
            ll_time_out.setVisibility(View.VISIBLE);
            // 6000 ms in total with a tick every 1000 ms; the callbacks run on the thread that
            // created the timer.
            timer = new CountDownTimer(6000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates; for example, 4300 ms left shows "4s".
                    long time = millisUntilFinished / 1000;
                    LogUtils.i(TAG, "倒計時" + time + "s");
                    btn_time_out.setText(time + "s");
                }

                @Override
                public void onFinish() {
                    // Expiry only notifies the listener; the dialog is not dismissed here.
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            };
            timer.start();
        }
    }

    private void setListeners() {
        btn_time_out.setOnClickListener(this);
    }

    public TipDialog3(Context context, boolean isStartTimeOut, String tip) {
        super(context, R.style.dialog);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(false);// 点击其他区域不能退出
        this.mContext = context;
        this.mGravity = Gravity_CENTER;
        this.isStartTimeOut = isStartTimeOut;
        this.tip = tip;
    }

    /**
     * 1 centres and 2 bottom-anchors; it must be set before show(), because it is read in the
     * first layout callback.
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
        final View view = View.inflate(mContext, R.layout.seneodialog_ly3, null);
        // Self-removing, so sizing happens once per created view; for example, 1080 px on the
        // short side gives an 885 px width.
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
        dialog_tv3.setText(tip);
        btn_time_out.setText(btStr);
    }

    public void setListener(IOkBtListener listener) {
        this.listener = listener;
    }

    /**
     * ok answers the button click, and onFinish answers the countdown running out.
     */
    public interface IOkBtListener {
        public void ok(Dialog dia, Object object);

        public void onFinish();
    }

    @Override
    public void onClick(View v) {
        // Both the ok call and the timer cancellation happen only when a listener is set; without
        // one, a running countdown continues.
        if (v.getId() == R.id.btn_time_out) {
            if (listener != null) {
                listener.ok(TipDialog3.this, object);
                if (timer != null) {
                    timer.cancel();
                }
            }
        }
    }

    public void setObject(Object object) {
        this.object = object;
    }

}
