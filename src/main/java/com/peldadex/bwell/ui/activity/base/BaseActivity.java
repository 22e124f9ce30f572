/*
 * Base class for the app's activities. onCreate sets up the window, then calls the subclass hooks
 * in a fixed order: loadLayoutById, FV, setListener, initView and initData. It also offers a
 * reused loading dialog, a GPS prompt and a Bluetooth enable request. On destroy it cancels OkGo
 * requests tagged with the activity or its simple class name. attachBaseContext passes the context
 * through MultiLanguageUtil before onCreate runs.
 */
package com.peldadex.bwell.ui.activity.base;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.peldadex.bwell.R;
import com.peldadex.bwell.languagelib.MultiLanguageUtil;
import com.peldadex.bwell.ui.view.dialog.LoadingDialog;
import com.peldadex.bwell.ui.view.dialog.TipDialog2;
import com.peldadex.bwell.utils.StatusBarUtil;
import com.peldadex.bwell.utils.UtilGps;
import com.peldadex.sdks.bases.BlueManager;
import com.lzy.okgo.OkGo;

public abstract class BaseActivity extends FragmentActivity {

	/**
	 * Set in onCreate to the runtime subclass's simple name, so it is null before then; this is
	 * the same string that onDestroy cancels as an OkGo tag.
	 */
	public String TAG;
	/**
	 * The launching intent's "from" string extra, or null when the extra is absent.
	 */
	public String From;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = this.getClass().getSimpleName();
		if (getIntent() != null)
			From = getIntent().getStringExtra("from");

		if (isFullScreen()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		}

		// The keyboard stays hidden when the screen opens, and when it appears the window pans
		// instead of resizing.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// setContentView must come before FV so that findViewById in subclasses finds views, and
		// FV comes before setListener so listeners attach to views that are already bound.
		setContentView(loadLayoutById());
		StatusBarUtil.setTranslucent(this, 0);
		StatusBarUtil.setDarkStatusIcon(this, false);
		FV();
		setListener();
		initView();
		initData();
	}

	protected abstract int loadLayoutById();

	/**
	 * 查找布局中的控件
	 */
	protected void FV() {

	}

	protected void initData() {

	}

	protected void initView() {

	}

	protected void setListener() {

	}

	protected boolean isFullScreen() {
		return false;
	}

	/**
	 * 当前有布局文件的Fragment全部隐藏即可
	 */
	protected void hideAllFragment(FragmentTransaction ft, Fragment... fragments) {
		// A null transaction or an empty fragment list does nothing, and null entries are skipped,
		// so callers can pass fragments that were never created.
		if (ft == null || fragments == null || fragments.length == 0) return;

		for (Fragment fragment : fragments) {
			if (fragment == null) {
				continue;
			}
			ft.hide(fragment);
		}
	}

	/**
	 * activity跳转
	 */
	public void openActivity(Class<?> clazz) {
		Intent intent = new Intent(this, clazz);
		startActivity(intent);
	}

	/**
	 * Created on the first showLoadingDialog call, reused after that, and released in onDestroy.
	 */
	private LoadingDialog loadingDialog;

	public void showLoadingDialog(String tip) {
		if (loadingDialog == null)
			loadingDialog = new LoadingDialog(this);
		// Repeated calls reuse the same dialog and only replace its tip text.
		loadingDialog.show();
		loadingDialog.setTip(tip);
	}

	public void dissLoadingDialog() {
		if (loadingDialog != null) loadingDialog.dismiss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Requests may be tagged with the activity object or with its class name, so both tags are
		// cancelled.
		OkGo.getInstance().cancelTag(this);
		OkGo.getInstance().cancelTag(getClass().getSimpleName());
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
	}

	/**
	 * Returns true when GPS is on. Otherwise it shows a dialog whose OK button opens the location
	 * settings, and it returns false at once without waiting for the user's choice.
	 */
	public boolean checkGps() {
		if (!UtilGps.isOpenGps(this)) {
			TipDialog2 dialog = new TipDialog2(this, this.getResources().getString(R.string.bluetooth_connection_gps));
			dialog.setListener(new TipDialog2.ICancelOkBtListener() {
				@Override
				public void cancel(Dialog dialog) {
					dialog.dismiss();
				}

				@Override
				public void ok(Dialog dialog, String msg) {
					dialog.dismiss();
					Intent intent1 = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(intent1);
				}
			});
			dialog.show();
			return false;
		}
		return true;
	}

	protected void verifiedBleReady() {
		if (!BlueManager.getInstance().isBluetoothOpen()) {
			Intent requestBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			//设置requestCode
			int requestCode = -1;
			// A negative request code means no result is delivered back to onActivityResult.
			startActivityForResult(requestBluetooth, requestCode);
		}
		// The GPS check runs whether or not Bluetooth was already on, so both prompts can appear
		// together.
		checkGps();
	}
}
