package com.peldadex.bwell.utils;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 控件工具类
 */
public class ViewUtils {

    /**
     * 显示
     */
    public static void displayView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏，不占位置
     */
    public static void goneView(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * 隐藏，仍占位置
     */
    public static void hideView(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * 控件可能还没有(对话框显示前)
     */
    public static void setTextViewStr(TextView tv, String str) {
        if (tv != null) tv.setText(str);
    }

    /**
     * 显示数值
     */
    public static void setTextViewStr(TextView tv, int value) {
        tv.setText(String.valueOf(value));
    }

    public static void setTextViewHintStr(TextView tv, String str) {
        tv.setHint(str);
    }

    public static void setTextColor(TextView tv, int color) {
        tv.setTextColor(color);
    }

    /**
     * 字体大小，单位 sp
     */
    public static void setTextSize(TextView tv, int sp) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /**
     * TextView 的图标
     *
     * @param position 0 左，1 上，2 右，3 下
     */
    public static void setTextViewDrawable(TextView tv, int resId, int position) {
        Drawable drawable = tv.getContext().getResources().getDrawable(resId, null);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Drawable[] ds = new Drawable[4];
        ds[position] = drawable;
        tv.setCompoundDrawables(ds[0], ds[1], ds[2], ds[3]);
    }

    public static void setImageResource(ImageView iv, int resId) {
        if (iv != null) iv.setImageResource(resId);
    }

    public static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
    }

    public static void setSelect(View view, boolean selected) {
        view.setSelected(selected);
    }

    public static void setSelects(boolean selected, View... views) {
        for (View view : views) {
            view.setSelected(selected);
        }
    }

    /**
     * 上边距，单位 dp
     */
    public static void setLLMarginTop(LinearLayout ll, int dp) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ll.getLayoutParams();
        params.topMargin = DipUtil.dip2px(ll.getContext(), dp);
        ll.setLayoutParams(params);
    }

    /**
     * 宽高，单位 px
     */
    public static void setViewWidthHeight(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void recyclerViewScrollToPosition(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
    }
}
