/*
 * Runs a four-step Bluetooth pairing wizard (open-Bluetooth tip, scanning, scan failure, pairing
 * confirmation), showing one fragment at a time in a shared container. displayFragment creates
 * each step's fragment on first use, hides the others, and sets the title and the next button's
 * text and enabled state. next() and back() pick the following step from currentDisplayFragment. A
 * Bluetooth state listener, added in initView and removed in onDestroy, switches between the tip
 * and scan steps only while isCouldOperationFlag is set. done() saves the chosen device under its
 * type, sets result BOND_SUCCESS and finishes.
 */
package com.peldadex.bwell.ui.activity.devices;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.peldadex.bwell.R;
import com.peldadex.bwell.ui.activity.base.BaseActivity;
import com.peldadex.bwell.ui.fragment.bonddevices.BondDeviceSuccessFragment;
import com.peldadex.bwell.ui.fragment.bonddevices.BondOpenBTTipFragment;
import com.peldadex.bwell.ui.fragment.bonddevices.BondScanDevicesFragment;
import com.peldadex.bwell.ui.fragment.bonddevices.BondScanFailTipFragment;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.bwell.utils.StringUtils;
import com.peldadex.bwell.utils.ToastUtil;
import com.peldadex.bwell.utils.ViewUtils;
import com.peldadex.sdks.bases.BlueManager;
import com.peldadex.sdks.interfaces.IBlueStationListener;

/**
 * 绑定设备的界面
 */
public class BondDeviceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * BOND_SUCCESS is the result code given to setResult by done(). The F_ values 0 to 3 select
     * the step shown by displayFragment, and of these only F_SCAN_FAILURE is public.
     */
    public static final int BOND_SUCCESS = 1;
    public static final int F_SCAN_FAILURE = 2;
    private static final int F_OPENTIP = 0;
    private static final int F_SCANING = 1;
    private static final int F_BONE_SUCCESS = 3;

    ImageView top_iv;
    TextView top_tv1;
    TextView modify_psw_next_bt;

    /**
     * 当前显示的fragment索引
     */
    private int currentDisplayFragment;
    /**
     * Set in onResumeFragments and cleared in onPause, so Bluetooth callbacks never run a fragment
     * transaction while the activity is paused.
     */
    boolean isCouldOperationFlag;//是否能够做跳转操作
    /**
     * fragment管理；负责显示、处理数据
     */
    BondOpenBTTipFragment mBondOpenBTTipFragment;
    BondScanDevicesFragment mBondScanDevicesFragment;
    BondScanFailTipFragment mBondScanFailTipFragment;
    BondDeviceSuccessFragment mBondDeviceSuccessFragment;
    /**
     * Read from the "bind" extra (-1 when absent), passed to the success fragment and reset to 0
     * in onDestroy; being static, it is shared by every instance of this activity.
     */
    public static int bindType;

    @Override
    protected int loadLayoutById() {
        return R.layout.common_activity_ly_1;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent!=null){
            // If getIntent returned null, bindType keeps whatever value it already had.
            bindType = intent.getIntExtra("bind", -1);
        }
        top_iv = findViewById(R.id.top_iv);
        top_iv.setImageResource(R.drawable.ic_back);
        top_tv1 = findViewById(R.id.top_tv1);
        ViewUtils.setTextViewStr(top_tv1, "");
        ViewUtils.displayView(top_tv1);

        modify_psw_next_bt = findViewById(R.id.next_bt);

        ViewUtils.displayView(top_iv);

        top_iv.setOnClickListener(this);
        modify_psw_next_bt.setOnClickListener(this);

        // The next button starts disabled; each step, or a caller of setNextBt, decides when it
        // becomes usable.
        ViewUtils.setEnabled(modify_psw_next_bt, false);

        // The first step depends on the adapter: scanning if Bluetooth is already on, otherwise
        // the tip asking the user to turn it on.
        if (BlueManager.getInstance().isBluetoothOpen()) {
            displayFragment(F_SCANING);
        } else {
            displayFragment(F_OPENTIP);
        }

        // Registered here and removed in onDestroy so callbacks stop reaching this activity after
        // it is gone.
        BlueManager.getInstance().addBluetoothStationListener(mIBlueStationListener);
    }

    /**
     * 设置bt点击是否可用
     *
     * @param enable
     */
    public void setNextBt(boolean enable) {
        ViewUtils.setEnabled(modify_psw_next_bt, enable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BlueManager.getInstance().removeBluetoothStationListener(mIBlueStationListener);
        bindType= 0;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        isCouldOperationFlag = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isCouldOperationFlag = false;
    }

    /**
     * 显示fragment
     *
     * @param fragmentIndex
     */
    public void displayFragment(int fragmentIndex) {
        currentDisplayFragment = fragmentIndex;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // All step fragments are hidden first so that only the selected one is visible once the
        // transaction commits.
        hideAllFragment(fragmentTransaction, mBondOpenBTTipFragment, mBondScanDevicesFragment, mBondScanFailTipFragment, mBondDeviceSuccessFragment);
        int container = R.id.container;
        // The button label is reset to "next" on every call; the failure and success branches then
        // override it.
        String nextName = getResources().getString(R.string.next);
        ViewUtils.setTextViewStr(modify_psw_next_bt, nextName);
        if (fragmentIndex == F_OPENTIP) {
            // Each fragment is created and added only on its first visit; later visits just show
            // the same instance, so it keeps its state.
            if (mBondOpenBTTipFragment == null) {
                mBondOpenBTTipFragment = new BondOpenBTTipFragment();
                fragmentTransaction.add(container, mBondOpenBTTipFragment);
            } else {
                fragmentTransaction.show(mBondOpenBTTipFragment);
            }
            setTopStr(StringUtils.getResStr(R.string.turn_on_bluetooth));
        } else if (fragmentIndex == F_SCANING) {
            if (mBondScanDevicesFragment == null) {
                mBondScanDevicesFragment = new BondScanDevicesFragment();
                fragmentTransaction.add(container, mBondScanDevicesFragment);
                // initDataFile runs once, when the scan fragment is first created.
                mBondScanDevicesFragment.initDataFile(this);
            } else {
                fragmentTransaction.show(mBondScanDevicesFragment);
            }
            ViewUtils.setEnabled(modify_psw_next_bt, false);
            setTopStr("");
            // Clearing the adapter's checked address and name means a new scan starts with no
            // device selected, matching the disabled next button.
            if (mBondScanDevicesFragment.getmBondAdapter() != null) {
                mBondScanDevicesFragment.getmBondAdapter().checkAddress = null;
                mBondScanDevicesFragment.getmBondAdapter().checkName = null;
            }
            // A scan is started on every entry into this step, including retries from the failure
            // step and returns via back().
            mBondScanDevicesFragment.startScan();
        } else if (fragmentIndex == F_SCAN_FAILURE) {
            if (mBondScanFailTipFragment == null) {
                mBondScanFailTipFragment = new BondScanFailTipFragment();
                fragmentTransaction.add(container, mBondScanFailTipFragment);
            } else {
                fragmentTransaction.show(mBondScanFailTipFragment);
            }
            ViewUtils.setTextViewStr(modify_psw_next_bt, StringUtils.getResStr(R.string.Search_again));
            setTopStr(StringUtils.getResStr(R.string.Search_failed));
            // The failure step enables next so the user can search again; next() maps it back to
            // scanning.
            ViewUtils.setEnabled(modify_psw_next_bt, true);
        } else if (fragmentIndex == F_BONE_SUCCESS) {
            if (mBondDeviceSuccessFragment == null) {
                mBondDeviceSuccessFragment = new BondDeviceSuccessFragment();
                fragmentTransaction.add(container, mBondDeviceSuccessFragment);
            } else {
                fragmentTransaction.show(mBondDeviceSuccessFragment);
            }
            // Takes the device selected in the scan fragment; next() reaches this step only from
            // scanning, so that fragment already exists.
            mBondDeviceSuccessFragment.setNameAddress(mBondScanDevicesFragment.getCheckBluetooth(), bindType);
            ViewUtils.setTextViewStr(modify_psw_next_bt, getResources().getString(R.string.Pairing));
            setTopStr(StringUtils.getResStr(R.string.Pair_device));
        }
        currentDisplayFragment = fragmentIndex;
        // Commits even after state has been saved, so the change can be lost if the activity is
        // later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private final IBlueStationListener mIBlueStationListener = new IBlueStationListener() {
        @Override
        public void STATE_OFF() {
            // Bluetooth turning off sends the user back to the tip step with next disabled.
            if (isCouldOperationFlag) {
                displayFragment(F_OPENTIP);
                ViewUtils.setEnabled(modify_psw_next_bt, false);
            }
        }

        @Override
        public void STATE_TURNING_ON() {

        }

        @Override
        public void STATE_ON() {
            // If Bluetooth turns on while paused, nothing happens and the tip step remains until
            // the user presses next.
            if (isCouldOperationFlag) {
                BondDeviceActivity.this.displayFragment(F_SCANING);
            }
        }

        @Override
        public void STATE_TURNING_OFF() {

        }
    };

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.top_iv) {
            back();
        } else if (i == R.id.next_bt) {
            next();
        }
    }

    private void next() {
        // Step order: tip to scanning, scanning to confirmation, failure back to scanning, and
        // confirmation to done().
        if (currentDisplayFragment == F_OPENTIP) {
            displayFragment(F_SCANING);
        } else if (currentDisplayFragment == F_SCANING) {
            displayFragment(F_BONE_SUCCESS);
        } else if (currentDisplayFragment == F_SCAN_FAILURE) {
            displayFragment(F_SCANING);
        } else if (currentDisplayFragment == F_BONE_SUCCESS) {
            done();
        }
    }

    private void done() {
        // The array holds address at index 0, name at 1 and the device type as text at 2; a null
        // array shows an error toast and leaves the wizard open.
        String[] nameAddress = mBondDeviceSuccessFragment.getNameAddress();
        if (nameAddress == null) {
            ToastUtil.show("error 1001");
        } else {
            String address = nameAddress[0];
            String name = nameAddress[1];
            try {
                // Types 1 to 5 store the device as scale, blood pressure monitor, thermometer,
                // oximeter or GbsTmm; any other number stores nothing but still toasts and
                // finishes. A parse or index exception ends done() with nothing saved and the
                // activity left open.
                int type = Integer.parseInt(nameAddress[2]);
                if (type == 1) {
                    PsUtils.setBindScaleAddress(address);
                    PsUtils.setBindScaleName(name);
                } else if (type == 2) {
                    PsUtils.setBindBpmAddress(address);
                    PsUtils.setBindBpmName(name);
                } else if (type == 3) {
                    PsUtils.setBindTemAddress(address);
                    PsUtils.setBindTemName(name);
                } else if (type == 4) {
                    PsUtils.setBindOxygenAddress(address);
                    PsUtils.setBindOxygenName(name);
                } else if (type==5){
                    PsUtils.setBindGbsTmmAddress(address);
                    PsUtils.setBindGbsTmmName(name);
                }
                ToastUtil.show(R.string.Paired);
                setResult(BOND_SUCCESS);
                finish();
            } catch (Exception e) {

            }
        }
    }

    private void back() {
        // Back closes the wizard from the tip or scan step; from failure or confirmation it
        // returns to scanning, which restarts the scan.
        if (currentDisplayFragment == F_OPENTIP || currentDisplayFragment == F_SCANING) {
            finish();
        } else {
            currentDisplayFragment = F_SCANING;
            displayFragment(F_SCANING);
        }
    }

    /**
     * 手机物理返回键
     */
    @Override
    public void onBackPressed() {
        // The hardware back key follows the same step logic as the header back icon.
        back();
    }

    public void setTopStr(String topStr) {
        // The title text is set per step and is left empty while scanning.
        ViewUtils.setTextViewStr(top_tv1, topStr);
    }
}
