/*
 * Bottom dialog with a two-item wheel, day or times (labels from string resources), that chooses
 * how the curve is grouped. currentIndex carries the choice between setCurrentIndex, the wheel
 * listener and the sure button, which dismisses the dialog and then passes the current time and
 * the index to the listener. The wheel exists only after onCreate, so setCurrentIndex before the
 * first show just stores the index, and onCreate then applies it.
 */
package com.peldadex.bwell.ui.view.dialog.otherpick;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.peldadex.bwell.R;
import com.peldadex.bwell.ui.view.wheel.WheelView;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 曲线按 天 / 次 显示的选择框
 */
public class TianCiPickDialog extends Dialog {
    private WheelView wheelView;
    private OnSureLisener onSureLisener;
    /**
     * 0：天  1：次
     */
    private int currentIndex;

    public TianCiPickDialog(Context context) {
        super(context, R.style.dialog_style);
        // Has to be requested before any content is set on the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tianci_wheel_picker);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        // Full screen width in pixels, docked to the bottom.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);

        final List<String> items = Arrays.asList(getContext().getString(R.string.tian), getContext().getString(R.string.ci));
        wheelView = findViewById(R.id.wheelLayout);
        wheelView.setItems(items);
        wheelView.setSeletion(currentIndex);
        // The index comes from the item text looked up in the local list, so it is 0 or 1 for a
        // matching item and -1 otherwise.
        wheelView.setOnWheelViewListener((selectedIndex, item) -> currentIndex = items.indexOf(item));
        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.sure).setOnClickListener(v -> {
            dismiss();
            if (onSureLisener != null) {
                // new Date() is the moment of the tap, not a date the user picked.
                onSureLisener.onSure(new Date(), currentIndex);
            }
        });
    }

    public void setOnSureLisener(OnSureLisener onSureLisener) {
        this.onSureLisener = onSureLisener;
    }

    /**
     * 设置选中项，0：天  1：次
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        if (wheelView != null) {
            wheelView.setSeletion(currentIndex);
        }
    }
}
