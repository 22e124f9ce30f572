/*
 * Builds a toast from an inflated custom layout with 50 dp margins around its root and one message
 * text view, which the chainable setData overloads fill. When it is created from an Activity, it
 * also dims that Activity's window while the toast view is attached and restores the window when
 * the view is detached. The constructor runs initView, which sets txtContext, so setData can be
 * called on any constructed instance.
 */
package com.peldadex.bwell.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldadex.bwell.R;

public class MyToast extends Toast {

    private final Context context;
    private TextView txtContext;

    public MyToast(Context context)

    {
        super(context);
        this.context = context;
        initView();

    }

    private void initView() {
        View v = LayoutInflater.from(context).inflate(R.layout.widget_toast_1_layout, null);
        LinearLayout lLayout = (LinearLayout) v.findViewById(R.id.ll_root);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lLayout.getLayoutParams();
        // dp2px multiplies by the display density and adds 0.5 before truncating, which rounds to
        // the nearest pixel. For example, 50 dp at density 2.75 gives 137.5 + 0.5 = 138 px.
        params.topMargin = dp2px(this.context, 50);
        params.leftMargin = dp2px(this.context, 50);
        params.rightMargin = dp2px(this.context, 50);
        params.bottomMargin = dp2px(this.context, 50);

        lLayout.setLayoutParams(params);
        txtContext = (TextView) v.findViewById(R.id.tv_msg);
        // Centres the toast vertically and stretches it across the full width, with no offset.
        setGravity(Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL, 0, 0);
        setView(v);
        // Only an Activity context has a window to dim, so other contexts show the toast without
        // dimming.
        if (context instanceof Activity) {
            adjustViewBrightness(v, ((Activity) context));
        }
    }

    public MyToast setData(int res) {
        // Ids of zero or below leave the layout's text unchanged.
        if (res > 0)
            txtContext.setText(res);
        return this;
    }

    public MyToast setData(String msg) {
        // Null or empty text keeps whatever the layout already shows.
        if (!TextUtils.isEmpty(msg))
            txtContext.setText(msg);
        return this;
    }

    public static void adjustViewBrightness(final View view, final Activity activity) {
        final Window window = activity.getWindow();
        // Both callbacks change this one captured attributes object and write it back to the
        // window.
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Attaching sets alpha 0.9 and dims what lies behind. Detaching sets alpha back to
                // 1 and clears the dim flag.
                lp.alpha = 0.9f;
                window.setAttributes(lp);
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                lp.alpha = 1f;
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setAttributes(lp);
            }
        });


    }

    public int dp2px(Context context, float dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

}
