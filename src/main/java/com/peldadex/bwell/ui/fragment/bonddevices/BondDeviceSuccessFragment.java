/*
 * Shows a bound device's display name, its address, and a picture chosen from the bind type. Data
 * arrives through setNameAddress and is redrawn again in onResume, so it shows whether it was set
 * before or after the views existed. getNameAddress hands the data back with the type appended.
 */
package com.peldadex.bwell.ui.fragment.bonddevices;

import android.widget.ImageView;
import android.widget.TextView;

import com.peldadex.bwell.R;
import com.peldadex.bwell.ui.fragment.BaseFragment;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.bwell.utils.ViewUtils;

public class BondDeviceSuccessFragment extends BaseFragment {
    TextView tv_ble_name_bound, tv_ble_address_bound;
    ImageView iv_ble_bound_pic;
    String[] nameAddress;//0 放地址, 1放名称
    int bindType;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.bonddevicesuccess_fly;
    }

    @Override
    protected void initView() {
        tv_ble_name_bound = findViewById(R.id.tv_ble_name_bound);
        tv_ble_address_bound = findViewById(R.id.tv_ble_address_bound);
        iv_ble_bound_pic = findViewById(R.id.iv_ble_bound_pic);
    }

    public void setNameAddress(String[] nameAddressBondDevices, int bindType) {
        this.nameAddress = nameAddressBondDevices;
        this.bindType = bindType;
        update();
    }

    @Override
    public void onResume() {
        super.onResume();
        update();
    }

    /**
     * Bind types 1 to 5 each select one picture. Any other value leaves the image as it was, while
     * the name and address are still set.
     */
    private void update() {
        if (nameAddress != null) {
            // Index 1 holds the raw Bluetooth name, which is mapped to a display name before it is
            // shown.
            ViewUtils.setTextViewStr(tv_ble_name_bound, PsUtils.getDisplayNameByBluetoothName(nameAddress[1]));
            ViewUtils.setTextViewStr(tv_ble_address_bound, nameAddress[0]);
            if (bindType == 1) {
                ViewUtils.setImageResource(iv_ble_bound_pic, R.drawable.pic_scale);
            } else if (bindType == 2) {
                ViewUtils.setImageResource(iv_ble_bound_pic, R.drawable.pic_bpm);
            } else if (bindType == 3) {
                ViewUtils.setImageResource(iv_ble_bound_pic, R.drawable.pic_tem);
            } else if (bindType == 4) {
                ViewUtils.setImageResource(iv_ble_bound_pic, R.drawable.pic_oxygen);
            } else if (bindType == 5) {
                ViewUtils.setImageResource(iv_ble_bound_pic, R.drawable.gbs_tmm_icon);
            }
        }
    }

    /**
     * This requires setNameAddress to have been given an array of at least two entries. The type
     * becomes text, for example 4 becomes "4", giving {address, name, "4"}.
     */
    public String[] getNameAddress() {
        return new String[]{nameAddress[0], nameAddress[1], bindType + ""};
    }
}
