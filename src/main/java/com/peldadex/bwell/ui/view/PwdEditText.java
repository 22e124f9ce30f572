/*
 * Password field whose right compound drawable acts as a show/hide toggle. init takes the existing
 * right drawable, or a closed-eye resource if there is none. When a finger lifts over that icon,
 * onTouchEvent swaps the icon and the transformation method, then puts the cursor back at the end.
 */
package com.peldadex.bwell.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.peldadex.bwell.R;

public class PwdEditText extends EditText {


    private Drawable visibilityDrawable;
    /**
     * False while characters are masked; flipped by each tap on the icon.
     */
    private boolean visibililty = false;

    public PwdEditText(Context context) {
        this(context, null);
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //获取EditText的DrawableRight
        this.visibilityDrawable = this.getCompoundDrawables()[2];
        if (visibilityDrawable == null) {
            visibilityDrawable = getResources().getDrawable(R.drawable.login_hint_password_close_icon);
        }

    }


    /**
     * 用户输入后，每次抬手都会调用该方法，刷新界面。
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a lift with a right drawable present is checked; every event still reaches super,
        // so focus and editing work as usual.
        if (event.getAction() == MotionEvent.ACTION_UP && this.getCompoundDrawables()[2] != null) {
            // 触发点在可点击的图标上
            if (event.getX() > this.getWidth() - (visibilityDrawable.getIntrinsicWidth() + this.getCompoundPaddingRight())
                    && event.getX() < (this.getWidth() - (this.getTotalPaddingRight() - this.getCompoundPaddingRight()))) {
                // 因为第一次进入EditText输入的字符是隐藏的，所以，先设置以非隐藏的方式
                if (visibililty = !visibililty) {
                    visibilityDrawable = getResources().getDrawable(R.drawable.login_hint_password_open_icon);
                    this.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    visibilityDrawable = getResources().getDrawable(R.drawable.login_hint_password_close_icon);
                    this.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                // 设置光标位置
                CharSequence text = this.getText();
                // Places the cursor at the end of the text after the display mode changes.
                if (text instanceof Spannable) {
                    Selection.setSelection((Spannable) text, text.length());
                }
                // setCompoundDrawables uses the drawable's bounds, so they are set first; the
                // left, top and bottom drawables are passed back unchanged.
                visibilityDrawable.setBounds(0, 0, visibilityDrawable.getMinimumWidth(), visibilityDrawable.getMinimumHeight());
                this.setCompoundDrawables(this.getCompoundDrawables()[0], this.getCompoundDrawables()[1], visibilityDrawable, this.getCompoundDrawables()[3]);

            }
        }

        return super.onTouchEvent(event);
    }
}
