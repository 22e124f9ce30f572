/*
 * Dialog that shows one WheelView picker with cancel and select buttons. The setters only store
 * values in fields, and onCreate copies them into the wheel once through initDatas, so items,
 * selection, offset and the wheel listener have to be set before the dialog is first shown.
 * Gravity and width are applied in a global layout listener that removes itself after the first
 * layout. Button taps go to an ICancelOkBtListener, which receives the dialog itself; the dialog
 * never dismisses itself.
 */
package com.peldadex.bwell.ui.view.wheel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.bwell.R;
import com.peldadex.bwell.ui.view.picktime2.CustomDatePicker;

import java.util.List;

public class WheelViewDialog extends Dialog implements View.OnClickListener {
	private LinearLayout date_root_ll;

	private TextView tv_cancle;
	private TextView tv_select;
	private WheelView wheelView_dialog;
	private Context mContext;
	private CustomDatePicker.ICancelOkBtListener listener;
	private List<String> items;
	private int selectPosition;

	private int offeset;

	private WheelView.OnWheelViewListener onWheelViewListener;
	private int mGravity;
	public static final int Gravity_CENTER = 1;
	public static final int Gravity_BUTTOM = 2;

	public WheelViewDialog(Context context) {
		super(context, R.style.dialog_style);
		// The Android framework requires requestWindowFeature to be called before setContentView,
		// and here it runs first in the constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);// 触摸外部时不可取消 Dialog。
		this.mContext = context;
		// 默认设置-居中
		this.mGravity = Gravity_CENTER;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载布局
		final View view = View.inflate(mContext, R.layout.wheelview_dialog, null);

		// Removing the listener on its first call means the window gravity and size are applied
		// once rather than on every later layout pass.
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				Window mWindow = WheelViewDialog.this.getWindow();
				if (mWindow != null) {
					if (mGravity == Gravity_BUTTOM) {
						// 底部显示
						mWindow.setGravity(Gravity.BOTTOM);
					} else if (mGravity == Gravity_CENTER) {
						// 居中显示
						mWindow.setGravity(Gravity.CENTER);
					}

					WindowManager.LayoutParams lp = mWindow.getAttributes();

					DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
					// On a 1080 x 2340 screen the dialog is 1080 px wide in either orientation,
					// because the shorter side is used.
					int miniPix = Math.min(metrics.widthPixels, metrics.heightPixels);
					// 宽度为最短Pixels 即竖屏时是宽度，横屏时是高度
					lp.width = miniPix;
					lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

					mWindow.setAttributes(lp);
				}
			}
		});

		// setContentView has to come first because findViewById in initViews only finds views once
		// the content is set. initViews has to run before setListeners and initDatas because both
		// use the view fields it fills.
		setContentView(view);
		initViews();
		setListeners();
		initDatas();
	}

	/**
	 * This has no effect on the wheel once onCreate has run. The same holds for setOffeset,
	 * setItems and setOnWheelViewListener.
	 */
	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}

	public void setOffeset(int offeset) {
		this.offeset = offeset;
	}

	public void setItems(List<String> items) {
		this.items = items;
	}

	public void setOnWheelViewListener(WheelView.OnWheelViewListener onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
	}

	/**
	 *  设置弹窗显示的位置。 等于 Gravity_CENTER，Gravity_BUTTOM
	 */
	public void setGravity(int gravity) {
		// Only read when the first layout happens. A value other than the two constants leaves the
		// window gravity as the style defines it.
		mGravity = gravity;
	}

	private void initDatas() {
		wheelView_dialog.setOffset(offeset);
		wheelView_dialog.setItems(items);
		wheelView_dialog.setSeletion(selectPosition);
		wheelView_dialog.setOnWheelViewListener(onWheelViewListener);
	}

	public void setListener(CustomDatePicker.ICancelOkBtListener listener) {
		this.listener = listener;
	}

	private void setListeners() {
		tv_cancle.setOnClickListener(this);
		tv_select.setOnClickListener(this);
	}

	private void initViews() {
		date_root_ll = findViewById(R.id.date_root_ll);
		tv_cancle = findViewById(R.id.tv_cancle);
		tv_select = findViewById(R.id.tv_select);
		wheelView_dialog = findViewById(R.id.wheelView_dialog);
	}

	@Override
	public void onClick(View v) {
		// Each button is forwarded only when a listener is set. Otherwise a tap does nothing, and
		// the dialog can still be closed with back because it is only made uncancelable by
		// touching outside it.
		if (v.getId() == R.id.tv_cancle) {
			if (listener != null) {
				listener.cancel(this);
			}
		} else if (v.getId() == R.id.tv_select) {
			if (listener != null) {
				listener.ok(this);
			}
		}

	}

	/**
	 * date_root_ll is only found during onCreate, so calling this before the dialog has been
	 * created throws a NullPointerException.
	 */
	public void setBackgroundColor(int color) {
		date_root_ll.setBackgroundColor(color);
	}

}
