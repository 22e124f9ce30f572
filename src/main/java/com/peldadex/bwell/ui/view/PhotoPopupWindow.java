/*
 * Full-screen popup with a dimmed background that shows the select, camera and cancel buttons from
 * pop_item. The caller supplies the two action listeners and shows the window. The window closes
 * itself only on cancel or on a tap outside the buttons, so a listener that should close it must
 * call dismiss.
 */
package com.peldadex.bwell.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.peldadex.bwell.R;

/**
 * 头像：从相册选择 / 拍照 / 取消 的底部弹窗
 */
public class PhotoPopupWindow extends PopupWindow {

    /**
     * @param selectListener 从相册选择
     * @param cameraListener 拍照
     */
    public PhotoPopupWindow(Context context, View.OnClickListener selectListener, View.OnClickListener cameraListener) {
        super(context);
        View content = View.inflate(context, R.layout.pop_item, null);
        content.findViewById(R.id.icon_btn_select).setOnClickListener(selectListener);
        content.findViewById(R.id.icon_btn_camera).setOnClickListener(cameraListener);
        content.findViewById(R.id.icon_btn_cancel).setOnClickListener(v -> dismiss());
        // 点击弹窗以外的地方关闭
        content.setOnClickListener(v -> dismiss());
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A focusable popup takes input focus, so key events such as back go to it instead of the
        // window beneath.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
    }
}
