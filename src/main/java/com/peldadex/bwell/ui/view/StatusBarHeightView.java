/*
 * LinearLayout that reads the system status bar height when built and uses it either as its own
 * fixed height (use_type 0, the default) or as top padding (use_type 1) while measuring children
 * normally. The type is read once in init, so it must be set in XML.
 */
package com.peldadex.bwell.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.peldadex.bwell.R;

public class StatusBarHeightView extends LinearLayout {
    private int statusBarHeight;
    private int type;

    public StatusBarHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
    public StatusBarHeightView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // getIdentifier returns 0 when the dimen is absent; statusBarHeight then stays 0 and a
        // type-0 view has no height.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen","android");
        if (resourceId > 0) {
            statusBarHeight=getResources().getDimensionPixelSize(resourceId);
        }
        if (attrs!=null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StatusBarHeightView);
            type = typedArray.getInt(R.styleable.StatusBarHeightView_use_type, 0);
            typedArray.recycle();
        }
        if (type==1){
            // Only the top padding is replaced; left, right and bottom padding from XML are kept.
            setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Type 0 ignores the height spec and the children; width comes from getDefaultSize. Any
        // other type measures as a normal LinearLayout.
        if (type==0){
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), statusBarHeight);

        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
