package com.peldadex.bwell.ui.view.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.peldadex.bwell.ui.view.picktime2.DatePickerView;

import java.util.List;

/**
 * 不循环的滚轮，选中项上下各显示 offset 项
 */
public class WheelView extends DatePickerView {

    public interface OnWheelViewListener {
        /**
         * @param selectedIndex 选中项的下标 + offset（setSeletion 的下标从 0 开始）
         */
        void onSelected(int selectedIndex, String item);
    }

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        offset = 1;
    }

    public void setOffset(int offset) {
        this.offset = offset;
        requestLayout();
    }

    public void setItems(List<String> items) {
        setData(items);
    }

    public void setSeletion(int position) {
        setSelected(position);
    }

    public void setOnWheelViewListener(final OnWheelViewListener listener) {
        setOnSelectListener(listener == null ? null : new onSelectListener() {
            @Override
            public void onSelect(String text) {
                listener.onSelected(mCurrentSelected + offset, text);
            }
        });
    }
}
