/*
 * Shows five device slots (scale, Tem, Bpm, Oxygen, GbsTmm). For each slot it reads from PsUtils
 * whether a device is stored as bound, then offers either a bind or an unbind button. Each disPlay
 * method reads its stored name and address and sets the slot's icon, label and buttons, and
 * displayAllInfo reruns all five after any change. A bind tap goes through requestBlePermission
 * first; only when every requested permission is granted does openBondActivity check GPS and start
 * BondDeviceActivity, and a result code of 1 triggers a refresh. An unbind tap shows a
 * confirmation dialog whose OK clears both stored values and redraws.
 */
package com.peldadex.bwell.ui.activity.devices;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldadex.bwell.R;
import com.peldadex.bwell.ui.activity.base.BaseActivity;
import com.peldadex.bwell.ui.view.dialog.TipDialog2;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.bwell.utils.StringUtils;
import com.peldadex.bwell.utils.ViewUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * The activity keeps no binding state of its own; PsUtils holds it and every redraw reads it
 * fresh, so the rows match whatever BondDeviceActivity or the unbind dialog last wrote.
 */
public class DeviceManageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each slot's views follow one prefix pattern: *_ic_iv is visible only when bound,
     * *_name_address_tv carries the label, *_bd_tv starts binding and *_qxbd_tv starts unbinding,
     * and the display methods keep exactly one of those two buttons visible.
     */
    ImageView top_iv, d_s_ic_iv, d_tem_ic_iv, d_bpm_ic_iv, d_oxygen_ic_iv, d_gbs_tmm_ic_iv;
    TextView top_tv1, top_tv2, d_s_name_address_tv, d_tem_name_address_tv, d_bpm_name_address_tv, d_gbs_tmm_name_address_tv,
            d_oxygen_name_address_tv, d_s_bd_tv, d_s_qxbd_tv, d_tem_bd_tv, d_tem_qxbd_tv, d_bpm_bd_tv,
            d_bpm_qxbd_tv, d_oxygen_bd_tv, d_oxygen_qxbd_tv, d_gbs_tmm_bd_tv, d_gbs_tmm_qxbd_tv;
    /**
     * Permission-failure dialog, built on first need in grantPermission and reused afterwards; the
     * unbind confirmation uses its own local dialog instead.
     */
    private TipDialog2 tipDialog2;

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_device_manage;
    }

    /**
     * Until this runs every view field is null, and setListener dereferences top_iv and all ten
     * bind and unbind views directly, so it must have run before listeners are set.
     */
    @Override
    protected void FV() {
        top_iv = (ImageView) findViewById(R.id.top_iv);
        top_tv1 = (TextView) findViewById(R.id.top_tv1);
        top_tv2 = (TextView) findViewById(R.id.top_tv2);
        d_s_ic_iv = (ImageView) findViewById(R.id.d_s_ic_iv);
        d_s_name_address_tv = (TextView) findViewById(R.id.d_s_name_address_tv);
        d_s_bd_tv = (TextView) findViewById(R.id.d_s_bd_tv);
        d_s_qxbd_tv = (TextView) findViewById(R.id.d_s_qxbd_tv);
        d_tem_ic_iv = (ImageView) findViewById(R.id.d_tem_ic_iv);
        d_tem_name_address_tv = (TextView) findViewById(R.id.d_tem_name_address_tv);
        d_tem_bd_tv = (TextView) findViewById(R.id.d_tem_bd_tv);
        d_tem_qxbd_tv = (TextView) findViewById(R.id.d_tem_qxbd_tv);
        d_bpm_ic_iv = (ImageView) findViewById(R.id.d_bpm_ic_iv);
        d_bpm_name_address_tv = (TextView) findViewById(R.id.d_bpm_name_address_tv);
        d_bpm_bd_tv = (TextView) findViewById(R.id.d_bpm_bd_tv);
        d_bpm_qxbd_tv = (TextView) findViewById(R.id.d_bpm_qxbd_tv);
        d_oxygen_ic_iv = (ImageView) findViewById(R.id.d_oxygen_ic_iv);
        d_oxygen_name_address_tv = (TextView) findViewById(R.id.d_oxygen_name_address_tv);
        d_oxygen_bd_tv = (TextView) findViewById(R.id.d_oxygen_bd_tv);
        d_oxygen_qxbd_tv = (TextView) findViewById(R.id.d_oxygen_qxbd_tv);
        d_gbs_tmm_ic_iv = (ImageView) findViewById(R.id.d_gbs_tmm_ic_iv);
        d_gbs_tmm_name_address_tv = (TextView) findViewById(R.id.d_gbs_tmm_name_address_tv);
        d_gbs_tmm_bd_tv = (TextView) findViewById(R.id.d_gbs_tmm_bd_tv);
        d_gbs_tmm_qxbd_tv = (TextView) findViewById(R.id.d_gbs_tmm_qxbd_tv);
    }

    /**
     * Makes the title view visible with its string, then draws all five slots from the stored
     * bindings.
     */
    @Override
    protected void initData() {
        ViewUtils.displayView(top_tv1);
        ViewUtils.setTextViewStr(top_tv1, getResources().getString(R.string.shbgl));
        displayAllInfo();
    }

    /**
     * The order of these calls does not matter, because each one touches only its own slot's views
     * and reads only its own pair of stored values.
     */
    private void displayAllInfo() {
        disPlayScaleInfo();
        disPlayTemInfo();
        disPlayBpmInfo();
        disPlayOxygenInfo();
        disPlayGbsTmmInfo();
    }

    /**
     * A slot counts as bound only when both the stored address and the stored name are non-empty.
     * If either is null or "", the icon is hidden, the label is the bare device string and only
     * the bind button shows.
     */
    private void disPlayBpmInfo() {
        String bindBpmAddress = PsUtils.getBindBpmAddress();
        String bindBpmName = PsUtils.getBindBpmName();
        // 判断是否绑定
        if (TextUtils.isEmpty(bindBpmAddress) || TextUtils.isEmpty(bindBpmName)) {
            ViewUtils.goneView(d_bpm_ic_iv);
            ViewUtils.setTextViewStr(d_bpm_name_address_tv, getResources().getString(R.string.xyj));
            ViewUtils.displayView(d_bpm_bd_tv);
            ViewUtils.goneView(d_bpm_qxbd_tv);
        } else {
            ViewUtils.displayView(d_bpm_ic_iv);
            // The bound label appends the address in parentheses; for example, address
            // "A1:B2:C3:D4:E5:F6" gives the xyj string followed by " (A1:B2:C3:D4:E5:F6)". The
            // stored name is tested but never displayed.
            String nameAddressStr = StringUtils.getResStr(R.string.xyj) + " (" + bindBpmAddress + ")";
            ViewUtils.setTextViewStr(d_bpm_name_address_tv, nameAddressStr);
            ViewUtils.goneView(d_bpm_bd_tv);
            ViewUtils.displayView(d_bpm_qxbd_tv);
        }
    }

    private void disPlayTemInfo() {
        String bindTemAddress = PsUtils.getBindTemAddress();
        String bindTemName = PsUtils.getBindTemName();
        // Same both-non-empty rule as the Bpm row, with the twj string as the label.
        if (TextUtils.isEmpty(bindTemAddress) || TextUtils.isEmpty(bindTemName)) {
            ViewUtils.goneView(d_tem_ic_iv);
            ViewUtils.setTextViewStr(d_tem_name_address_tv, getResources().getString(R.string.twj));
            ViewUtils.displayView(d_tem_bd_tv);
            ViewUtils.goneView(d_tem_qxbd_tv);
        } else {
            ViewUtils.displayView(d_tem_ic_iv);
            String nameAddressStr = StringUtils.getResStr(R.string.twj) + " (" + bindTemAddress + ")";
            ViewUtils.setTextViewStr(d_tem_name_address_tv, nameAddressStr);
            ViewUtils.goneView(d_tem_bd_tv);
            ViewUtils.displayView(d_tem_qxbd_tv);
        }
    }

    private void disPlayScaleInfo() {
        String bindScaleAddress = PsUtils.getBindScaleAddress();
        String bindScaleName = PsUtils.getBindScaleName();
        // Same rule for the scale slot, labelled with tzhch.
        if (TextUtils.isEmpty(bindScaleAddress) || TextUtils.isEmpty(bindScaleName)) {
            ViewUtils.goneView(d_s_ic_iv);
            ViewUtils.setTextViewStr(d_s_name_address_tv, getResources().getString(R.string.tzhch));
            ViewUtils.displayView(d_s_bd_tv);
            ViewUtils.goneView(d_s_qxbd_tv);
        } else {
            ViewUtils.displayView(d_s_ic_iv);
            String nameAddressStr = StringUtils.getResStr(R.string.tzhch) + " (" + bindScaleAddress + ")";
            ViewUtils.setTextViewStr(d_s_name_address_tv, nameAddressStr);
            ViewUtils.goneView(d_s_bd_tv);
            ViewUtils.displayView(d_s_qxbd_tv);
        }
    }

    private void disPlayOxygenInfo() {
        String bindOxygenAddress = PsUtils.getBindOxygenAddress();
        String bindOxygenName = PsUtils.getBindOxygenName();
        if (TextUtils.isEmpty(bindOxygenAddress) || TextUtils.isEmpty(bindOxygenName)) {
            ViewUtils.goneView(d_oxygen_ic_iv);
            ViewUtils.setTextViewStr(d_oxygen_name_address_tv, getResources().getString(R.string.xyy));
            ViewUtils.displayView(d_oxygen_bd_tv);
            ViewUtils.goneView(d_oxygen_qxbd_tv);
        } else {
            ViewUtils.displayView(d_oxygen_ic_iv);
            String nameAddressStr = StringUtils.getResStr(R.string.xyy) + " (" + bindOxygenAddress + ")";
            ViewUtils.setTextViewStr(d_oxygen_name_address_tv, nameAddressStr);
            ViewUtils.goneView(d_oxygen_bd_tv);
            ViewUtils.displayView(d_oxygen_qxbd_tv);
        }
    }

    /**
     * Same rule for the GbsTmm slot, labelled with the gbs_tmm string.
     */
    private void disPlayGbsTmmInfo() {
        String bindGbsTemAddress = PsUtils.getBindGbsTemAddress();
        String bindGbsTemName = PsUtils.getBindGbsTemName();
        if (TextUtils.isEmpty(bindGbsTemAddress) || TextUtils.isEmpty(bindGbsTemName)) {
            ViewUtils.goneView(d_gbs_tmm_ic_iv);
            ViewUtils.setTextViewStr(d_gbs_tmm_name_address_tv, getResources().getString(R.string.gbs_tmm));
            ViewUtils.displayView(d_gbs_tmm_bd_tv);
            ViewUtils.goneView(d_gbs_tmm_qxbd_tv);
        } else {
            ViewUtils.displayView(d_gbs_tmm_ic_iv);
            String nameAddressStr = StringUtils.getResStr(R.string.gbs_tmm) + " (" + bindGbsTemAddress + ")";
            ViewUtils.setTextViewStr(d_gbs_tmm_name_address_tv, nameAddressStr);
            ViewUtils.goneView(d_gbs_tmm_bd_tv);
            ViewUtils.displayView(d_gbs_tmm_qxbd_tv);
        }
    }

    /**
     * Both buttons of every slot are always registered; a gone view cannot be tapped, so the
     * visibility set by the display methods alone decides which action is reachable.
     */
    @Override
    protected void setListener() {
        top_iv.setOnClickListener(this);
        d_s_bd_tv.setOnClickListener(this);
        d_s_qxbd_tv.setOnClickListener(this);
        d_tem_bd_tv.setOnClickListener(this);
        d_tem_qxbd_tv.setOnClickListener(this);
        d_bpm_bd_tv.setOnClickListener(this);
        d_bpm_qxbd_tv.setOnClickListener(this);
        d_oxygen_bd_tv.setOnClickListener(this);
        d_oxygen_qxbd_tv.setOnClickListener(this);
        d_gbs_tmm_bd_tv.setOnClickListener(this);
        d_gbs_tmm_qxbd_tv.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each bind branch wraps openBondActivity in a lambda, so nothing opens until
        // requestBlePermission reports all permissions granted. Each unbind branch goes straight
        // to the confirmation dialog.
        int id = v.getId();
        if (id == R.id.top_iv) {
            finish();
        }
        //体脂称绑定
        else if (id == R.id.d_s_bd_tv) {
            requestBlePermission(() -> openBondActivity(1));
        }
        //体脂称取消绑定
        else if (id == R.id.d_s_qxbd_tv) {
            showUnBondDialog(1);
        }
        // 体温枪绑定
        else if (id == R.id.d_tem_bd_tv) {
            // Bind code 3 is sent as the "bind" extra, while this slot's unbind code is 2, because
            // showUnBondDialog numbers slots on its own: 1 scale, 2 Tem, 3 Bpm, 4 Oxygen, 5
            // GbsTmm.
            requestBlePermission(() -> openBondActivity(3));
        }
        // 体温枪取消绑定
        else if (id == R.id.d_tem_qxbd_tv) {
            showUnBondDialog(2);
        }
        // 血压计绑定
        else if (id == R.id.d_bpm_bd_tv) {
            requestBlePermission(() -> openBondActivity(2));
        }
        // 血压计取消绑定
        else if (id == R.id.d_bpm_qxbd_tv) {
            showUnBondDialog(3);
        }

        //血氧仪绑定
        else if (id == R.id.d_oxygen_bd_tv) {
            requestBlePermission(() -> openBondActivity(4));
        }
        //血氧仪取消绑定
        else if (id == R.id.d_oxygen_qxbd_tv) {
            showUnBondDialog(4);
        }


        //gbs_tmm设备绑定
        else if (id == R.id.d_gbs_tmm_bd_tv) {
            requestBlePermission(() -> openBondActivity(5));
        }
        //gbs_tmm设备取消绑定
        else if (id == R.id.d_gbs_tmm_qxbd_tv) {
            showUnBondDialog(5);
        }
    }

    /**
     * Builds a fresh dialog on every tap; the local variable shadows the field, so the permission
     * dialog is left alone. A deviceType outside 1 to 5 clears nothing but still refreshes the
     * rows.
     */
    private void showUnBondDialog(int deviceType) {
        String stringg = StringUtils.getResStr(R.string.shfjbcshb);
        TipDialog2 tipDialog2 = new TipDialog2(this, stringg);
        tipDialog2.setListener(new TipDialog2.ICancelOkBtListener() {
            @Override
            public void cancel(Dialog dialog) {
                // Cancel only closes the dialog; stored bindings stay as they were.
                dialog.cancel();
            }

            @Override
            public void ok(Dialog dialog, String content) {
                dialog.cancel();
                // Name and address are both set to null so the display test sees the slot as
                // empty; for example, deviceType 3 clears the Bpm pair and the following
                // displayAllInfo shows that row's bind button again.
                if (deviceType == 1) {
                    PsUtils.setBindScaleName(null);
                    PsUtils.setBindScaleAddress(null);
                } else if (deviceType == 2) {
                    PsUtils.setBindTemName(null);
                    PsUtils.setBindTemAddress(null);
                } else if (deviceType == 3) {
                    PsUtils.setBindBpmName(null);
                    PsUtils.setBindBpmAddress(null);
                } else if (deviceType == 4) {
                    PsUtils.setBindOxygenName(null);
                    PsUtils.setBindOxygenAddress(null);
                } else if (deviceType == 5) {
                    PsUtils.setBindGbsTmmName(null);
                    PsUtils.setBindGbsTmmAddress(null);
                }
                displayAllInfo();
            }
        });
        tipDialog2.show();
    }

    /**
     * i travels as the int extra "bind" to BondDeviceActivity. If checkGps() returns false the
     * method returns and nothing starts.
     */
    private void openBondActivity(int i) {
        if (!checkGps())
            return;
        Intent intent = new Intent(this, BondDeviceActivity.class);
        intent.putExtra("bind", i);
        startActivityForResult(intent, 1);
    }

    /**
     * Refreshes only when the result code is 1, whatever the request code; any other code,
     * including RESULT_OK (-1) and RESULT_CANCELED (0), leaves the rows as drawn.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            displayAllInfo();
        }
    }


    /**
     * On API 31 and later the runtime Bluetooth scan and connect permissions are added; both
     * location permissions are requested on every version. The caller's action runs only when the
     * library reports all granted, and partial grants and denials go to grantPermission.
     */
    private void requestBlePermission(PermissionCallback permissionCallback) {
        XXPermissions xxPermissions = XXPermissions.with(this);
        if (Build.VERSION.SDK_INT >= 31) {
            xxPermissions.permission("android.permission.BLUETOOTH_SCAN");
            xxPermissions.permission("android.permission.BLUETOOTH_CONNECT");
        }
        xxPermissions.permission("android.permission.ACCESS_COARSE_LOCATION");
        xxPermissions.permission("android.permission.ACCESS_FINE_LOCATION");
        xxPermissions.request(new OnPermissionCallback() {

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // all is false when only some permissions were granted; the bind action is then
                // skipped and the failure dialog offered instead.
                if (all) {
                    Log.d(TAG, "==获取所有权限成功==");
                    if (permissionCallback != null)
                        permissionCallback.onGranted();
                } else {
                    Log.d(TAG, "==获取部分权限成功==");
                    grantPermission(permissions);
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // Calls the interface's default onDenied first, then shows the same failure dialog
                // whether the denial is permanent or not.
                OnPermissionCallback.super.onDenied(permissions, never);
                if (never) {
                    Log.e(TAG, "==被永久拒绝授权==");
                    grantPermission(permissions);
                    // 如果是被拒绝就跳转到应用权限系统设置页面
                } else {
                    Log.e(TAG, "==获取权限失败==");
                    grantPermission(permissions);
                }
            }
        });
    }

    /**
     * Reusing the field dialog keeps repeated failures from stacking dialogs. It is made
     * non-cancelable, so only its buttons can close it, and it is shown only if not already
     * showing.
     */
    protected void grantPermission(List<String> permissions) {
        if (tipDialog2 == null) {
            tipDialog2 = new TipDialog2(this, getResources().getString(R.string.permission_grant_failed));
            tipDialog2.setCancelable(false);
            tipDialog2.setListener(new TipDialog2.ICancelOkBtListener() {
                @Override
                public void cancel(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void ok(Dialog dialog, String content) {
                    dialog.dismiss();
                    // Opens the system permission page for the listed permissions. Nothing here
                    // re-runs the bind action afterwards, so the user has to tap bind again.
                    XXPermissions.startPermissionActivity(DeviceManageActivity.this, permissions);
                }
            });
        }
        if (!tipDialog2.isShowing()) {
            tipDialog2.show();
        }
    }

    /**
     * Single-method hook that lets onClick hand a deferred bind action to requestBlePermission; a
     * null callback is tolerated and simply skips the action.
     */
    private interface PermissionCallback {
        void onGranted();
    }

}
