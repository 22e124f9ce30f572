/*
 * Shows a modal dialog with a text field and two buttons for entering a name, and passes either
 * the trimmed input or a cancel to a listener the caller supplies. The views exist only after
 * onCreate. That method inflates the layout and, once the first layout pass finishes, sizes and
 * positions the window; it then finds the views and wires the clicks. A button click never
 * dismisses the dialog by itself; the listener receives the dialog so it can do that.
 */
package com.peldadex.bwell.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.peldadex.bwell.R;
import com.peldadex.sdks.utils.LogUtils;

/**
 * 添加名称 dialog
 */
public class AddNameDialog extends Dialog implements View.OnClickListener {
    private Button native_bt;
    private Button positive_bt;
    private Context mContext;
    private ICancelOkBtListener listener;

    /**
     * Chooses the window placement when the first layout runs: 2 puts the dialog at the bottom, 1
     * in the centre, and any other value keeps the gravity from the style.
     */
    private int mGravity;
    private static final int Gravity_BUTTOM = 2;
    private static final int Gravity_CENTER = 1;
    private EditText content;

    public interface ICancelOkBtListener {
        void cancel(Dialog dialog);

        void ok(Dialog dialog, String roomName);
    }

    private void initViews() {
        content = (EditText) this.findViewById(R.id.addnamedialog_content_ed);
        native_bt = (Button) this.findViewById(R.id.addname_nativebt);
        positive_bt = (Button) this.findViewById(R.id.addname_positionbt);
    }

    private void setListeners() {
        native_bt.setOnClickListener(this);
        positive_bt.setOnClickListener(this);
    }

    public AddNameDialog(Context context) {
        super(context, R.style.dialog);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(false);
        mContext = context;
        mGravity = Gravity_CENTER;
    }

    /**
     * 设置显示的位置
     *
     * @param gravity one of {@link Gravity_BUTTOM,Gravity_CENTER,}
     */
    public void setGravity(int gravity) {
        mGravity = gravity;
    }


    /**
     * When true, the back key is not passed on to the default handling, so back cannot close the
     * dialog.
     */
    public boolean isPingBiBack = false;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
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
        final View view = View.inflate(mContext, R.layout.addnamedialog_ly, null);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the sizing runs only on the first layout
                // pass.
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                Window window = getWindow();
                if (window != null) {
                    if (mGravity == Gravity_BUTTOM) {
                        window.setGravity(Gravity.BOTTOM);
                    } else if (mGravity == Gravity_CENTER) {
                        window.setGravity(Gravity.CENTER);
                    }
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                    // The width is 82% of the shorter screen side, so it is the same in portrait
                    // and landscape. For 1080×1920 that is 1080 × 0.82 = 885.6, which the cast
                    // cuts to 885 pixels.
                    int w = Math.min(dm.widthPixels, dm.heightPixels);
                    layoutParams.width = (int) (w * 0.82);
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(layoutParams);
                }
            }
        });

        this.setContentView(view);
        initViews();
        setListeners();
    }

    public void setListener(ICancelOkBtListener listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.addname_nativebt) {
            if (listener != null) {
                listener.cancel(this);
            }
        } else if (v.getId() == R.id.addname_positionbt) {

            if (listener != null) {
                // The text is trimmed first, so a name made only of spaces arrives as an empty
                // string.
                listener.ok(this, content.getText().toString().trim());
            }
        }
    }

    /**
     * content is found in onCreate, so calling this before the dialog is shown does nothing. For a
     * non-empty name, the cursor is moved to the end of the text.
     */
    public void setContent(String name) {
        if (content != null) {
            content.setText(name);
            if (!TextUtils.isEmpty(name)) {
                Selection.setSelection(content.getText(), content.getText().length());
            }
        }
    }
}
