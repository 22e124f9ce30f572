/*
 * Builds a compound row of text views whose three titles come from XML attributes or from the
 * setters. The constructor reads the attributes first. It then inflates the layout into this
 * LinearLayout and pushes each stored title into its view, so each setter both stores the value
 * and updates the view.
 */
package com.peldadex.bwell.ui.view.combinviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.bwell.R;
import com.peldadex.bwell.utils.ViewUtils;

/**
 * 组合显示的textview
 */
public class CombinView1 extends LinearLayout {

    private TextView title1_tv;
    private TextView title2_tv;
    private TextView title3_tv;
    private TextView title31_tv;

    private String title1;
    private String title2;
    private String title3;

    private LinearLayout root;

    public CombinView1(Context context) {
        this(context, null);
    }

    public CombinView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end up here. An attribute missing from the XML makes getString return null,
     * which later shows as empty text.
     */
    public CombinView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取自定义属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CombinView1);
        if (a != null) {
            title1 = a.getString(R.styleable.CombinView1_title1);
            title2 = a.getString(R.styleable.CombinView1_title2);
            title3 = a.getString(R.styleable.CombinView1_title3);
            a.recycle();
        }
        initView(getContext());
    }

    private void initView(Context context) {
        // Inflating with this as the parent attaches the layout's content directly under this
        // view.
        View v = View.inflate(context, R.layout.combinview1_ly, this);
        root = v.findViewById(R.id.cb_root_rl);
        title1_tv = v.findViewById(R.id.cb1_title1_tv);
        title2_tv = v.findViewById(R.id.cb1_title2_tv);
        title3_tv = v.findViewById(R.id.cb1_title3_tv);
        title31_tv = v.findViewById(R.id.cb1_title31_tv);

        setTitle1(title1);
        setTitle2(title2);
        setTitle3(title3);
    }

    public void setTitle1(String title1){
        this.title1 = title1;
        // The null checks cover a layout that lacks one of these ids; the value is still stored in
        // the field.
        if (title1_tv != null) {
            title1_tv.setText(title1);
        }
    }
    public void setTitle2(String title2){
        this.title2 = title2;
        if (title2_tv != null) {
            title2_tv.setText(title2);
        }
    }
    /**
     * Both third-title views receive the same text, but only title3_tv is left visible, because
     * title31_tv is set to gone on every call.
     */
    public void setTitle3(String title3){
        this.title3 = title3;

        if (title31_tv != null) {
            title31_tv.setText(title3);
        }

        ViewUtils.goneView(title31_tv);
        ViewUtils.displayView(title3_tv);
        if (title3_tv != null) {
            title3_tv.setText(this.title3);
        }
    }

}
