/*
 * Shows a two-button tip dialog. The main message comes from the constructor, a second message
 * from setTip2, and the buttons read DISCARD and SAVE. onCreate inflates and sizes the window,
 * finds the views, wires the clicks and then fills in the texts. Every setter that touches a view
 * therefore has an effect only once the dialog has been shown. Button clicks go to the listener
 * together with the dialog, which stays open unless the listener closes it.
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
import android.widget.TextView;

import com.peldadex.bwell.R;

public class OfflineTextTipDialog extends Dialog implements View.OnClickListener {
    private Button native_bt;
    private Button positive_bt;
    private TextView content, content2;
    private Context mContext;
    private ICancelOkBtListener listener;
    /**
     * The main message is held until onCreate copies it into the content view.
     */
    private String tip;

    public interface ICancelOkBtListener {
        void cancel(Dialog dialog);

        void ok(Dialog dialog);
    }

    private void initViews() {
        content = (TextView) this.findViewById(R.id.texttipdialog_content);
        content2 = (TextView) this.findViewById(R.id.texttipdialog_content2);
        native_bt = (Button) this.findViewById(R.id.texttipdialog_nativebt);
        positive_bt = (Button) this.findViewById(R.id.texttipdialog_positionbt);
    }

    private void setListeners() {
        native_bt.setOnClickListener(this);
        positive_bt.setOnClickListener(this);
    }

    public OfflineTextTipDialog(Context context, String tip) {
        super(context, R.style.dialog);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(false);
        mContext = context;
        this.tip = tip;
    }

    /**
     * 设置左边按钮的显示状态
     *
     * @param visibility one of {@link View#VISIBLE}:显示，{@link View#INVISIBLE}:不显示, {@link View#GONE}:不显示
     */
    public void setNativebtVisibility(int visibility) {
        // Before onCreate, native_bt is still null, so the call is dropped rather than remembered.
        if (native_bt != null) {
            native_bt.setVisibility(visibility);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View view = View.inflate(mContext, R.layout.offlinetexttipdialog_ly, null);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                Window window = getWindow();
                if (window != null) {
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                    int w = Math.min(dm.widthPixels, dm.heightPixels);
                    // The width is 82% of the shorter screen side: a 720×1280 screen gives 720 ×
                    // 0.82 = 590.4, which the cast cuts to 590 pixels.
                    layoutParams.width = (int) (w * 0.82);
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(layoutParams);
                }
            }
        });
        this.setContentView(view);
        initViews();
        setListeners();
        // initDatas must run after initViews, because it writes to the buttons found there.
        initDatas();
    }

    private void initDatas() {
        if (this.content != null) {
            this.content.setText(tip);
        }
        // The button labels from the layout are replaced here by the DISCARD and SAVE strings.
        this.native_bt.setText(R.string.DISCARD);
        this.positive_bt.setText(R.string.SAVE);
    }

    /**
     * 设置内容
     *
     * @param tip2 tip2
     */
    public void setTip2(String tip2) {
        if (this.content2 != null) {
            this.content2.setText(tip2);
        }
    }

    /**
     * 设置内容是什么
     *
     */
    public void setTip2Str(String tip2) {
        // Simply forwards to setTip2 and follows the same rule: it has an effect only after
        // onCreate.
        setTip2(tip2);
    }

    public void setListener(ICancelOkBtListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // native_bt maps to cancel and positive_bt maps to ok.
        if (v.getId() == R.id.texttipdialog_nativebt) {
            if (listener != null) {
                listener.cancel(this);
            }
        } else if (v.getId() == R.id.texttipdialog_positionbt) {
            if (listener != null) {
                listener.ok(this);
            }
        }
    }
}
