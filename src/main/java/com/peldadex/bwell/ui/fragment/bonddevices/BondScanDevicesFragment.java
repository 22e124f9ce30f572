/*
 * Scans for Bluetooth devices and lists only those whose names suit BondDeviceActivity.bindType,
 * so the user can pick one. initDataFile must run before the view is created so that initView can
 * attach the adapter; startScan then empties the list and begins scanning. The scan callback
 * filters devices, drops repeated addresses and appends new ones. Tapping a row toggles the
 * selection and tells the activity whether to enable its next button, and getCheckBluetooth
 * returns the chosen address and name.
 */
package com.peldadex.bwell.ui.fragment.bonddevices;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldadex.bwell.R;
import com.peldadex.bwell.ui.activity.devices.BondDeviceActivity;
import com.peldadex.bwell.ui.fragment.BaseFragment;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.bwell.utils.ViewUtils;
import com.peldadex.sdks.bases.BlueScan;
import com.peldadex.sdks.interfaces.IScanCallback;
import com.peldadex.sdks.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class BondScanDevicesFragment extends BaseFragment {
    /**
     * This static constant hides BaseFragment's instance TAG, so every log call in this class uses
     * the fixed string.
     */
    public static final String TAG = "BondScanDevicesFragment";
    ListView search_pair_lv;
    BondAdapter mBondAdapter;
    BlueScan mBlueScan;
    List<BluetoothDevice> blueList;
    /**
     * -1 means nothing is selected; otherwise it is an index into blueList.
     */
    private int checkPosition = -1;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.bondscan_fly;
    }

    @Override
    protected void initView() {
        search_pair_lv = findViewById(R.id.search_pair_lv);
        // mBondAdapter is only non-null here if initDataFile was called before the view was
        // created.
        search_pair_lv.setAdapter(mBondAdapter);

        search_pair_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // There are three cases. With no selection, the tapped row is selected. Tapping
                // the selected row again clears it and disables next. Tapping another row moves
                // the selection. For example, tapping 2 selects it, tapping 2 again clears it, and
                // tapping 3 then selects 3.
                if (checkPosition < 0) {
                    checkPosition = position;
                    // The adapter marks the checked row by address rather than position, and the
                    // name is kept for getCheckBluetooth.
                    mBondAdapter.checkAddress = blueList.get(position).getAddress();
                    mBondAdapter.checkName = blueList.get(position).getName();
                    mBondAdapter.notifyDataSetChanged();
                    if (getActivity() != null) {
                        ((BondDeviceActivity) getActivity()).setNextBt(true);
                    }
                } else if (checkPosition == position) {
                    checkPosition = -1;
                    mBondAdapter.checkAddress = null;
                    mBondAdapter.checkName = null;
                    mBondAdapter.notifyDataSetChanged();
                    if (getActivity() != null) {
                        ((BondDeviceActivity) getActivity()).setNextBt(false);
                    }
                } else {
                    checkPosition = position;
                    mBondAdapter.checkAddress = blueList.get(position).getAddress();
                    mBondAdapter.checkName = blueList.get(position).getName();
                    mBondAdapter.notifyDataSetChanged();
                    if (getActivity() != null) {
                        ((BondDeviceActivity) getActivity()).setNextBt(true);
                    }
                }
            }
        });

    }

    /**
     * The scanner, list and adapter are all created here, with the scan callback wired to the
     * scanner.
     */
    public void initDataFile(Object context) {
        mBlueScan = new BlueScan(context);
        mBlueScan.setScanCallback(mIScanCallback);
        blueList = new ArrayList<>();
        mBondAdapter = new BondAdapter();
    }

    @Override
    protected void initData(Bundle bundle) {
    }


    public class BondAdapter extends BaseAdapter {
        public String checkAddress, checkName;

        @Override
        public int getCount() {
            // Reports zero rows until initDataFile has created the list.
            return blueList == null ? 0 : blueList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Vh vh;
            if (convertView == null) {
                vh = new Vh();
                // New rows cache their child views in a Vh stored as the tag, so recycled rows
                // skip the lookups.
                convertView = View.inflate(getContext(), R.layout.item_searchblue_ly, null);
                vh.name = convertView.findViewById(R.id.item_searchblue_title);
                vh.address = convertView.findViewById(R.id.item_searchblue_address);
                vh.iv = convertView.findViewById(R.id.item_searchblue_iv);
                convertView.setTag(vh);
            } else {
                vh = (Vh) convertView.getTag();
            }
            String name = PsUtils.getDisplayNameByBluetoothName(blueList.get(position).getName());
            // One mapped display name is replaced by a longer label for the list.
            if (name.equals("Finger oximeter")) {
                name = "Finger Tip Pulse Oximeter";
            }
            vh.name.setText(name);
            vh.address.setText(blueList.get(position).getAddress() + "");

            // With no selection, every check icon is hidden; otherwise only the row whose address
            // equals checkAddress shows it.
            if (TextUtils.isEmpty(checkAddress)) {
                ViewUtils.hideView(vh.iv);
            } else {
                if (TextUtils.equals(blueList.get(position).getAddress(), checkAddress)) {
                    ViewUtils.displayView(vh.iv);
                } else {
                    ViewUtils.hideView(vh.iv);
                }
            }
            return convertView;
        }

        class Vh {
            TextView name, address;
            ImageView iv;
        }
    }

    /**
     * Stopping the scan and nulling the adapter means any later scan callback finds no adapter and
     * adds nothing.
     */
    public void onDestroy() {
        super.onDestroy();
        if (blueList != null) {
            blueList.clear();
        }
        if (mBlueScan != null) {
            mBlueScan.stopScanBluetoothDevices();
        }
        mBondAdapter = null;
        mBlueScan = null;
    }

    /**
     * The list is cleared and redrawn before scanning so that rows from the previous round
     * disappear at once.
     */
    public void startScan() {
        if (blueList != null) {
            blueList.clear();
        }
        if (mBondAdapter != null) {
            mBondAdapter.notifyDataSetChanged();
        }
        if (mBlueScan != null) {
            mBlueScan.startScanBluetoothDevices();
        }
    }

    //绑定
    public String[] getCheckBluetooth() {
        // Both values must be non-empty, otherwise null is returned, for example when nothing is
        // selected.
        String address = null, name = null;
        if (mBondAdapter != null) {
            address = mBondAdapter.checkAddress;
            name = mBondAdapter.checkName;
        }
        if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(name)) {
            return new String[]{address, name};
        }
        return null;
    }

    public BondAdapter getmBondAdapter() {
        return mBondAdapter;
    }

    private final IScanCallback mIScanCallback = new IScanCallback() {
        @Override
        public void beforeScan() {
            LogUtils.i(TAG, "--------开始扫描");
        }

        @Override
        public void scanOneDevice(BluetoothDevice mBluetoothDevice, int rssi, byte[] scanRecord) {
            // Devices with no name or no address are ignored, which also guarantees a non-null
            // name for getBindDevice.
            if (mBluetoothDevice == null || TextUtils.isEmpty(mBluetoothDevice.getName()) || TextUtils.isEmpty(mBluetoothDevice.getAddress())) {
                return;
            }
            if (!getBindDevice(mBluetoothDevice.getName())) {
                return;
            }
            Log.i(TAG, "扫描到的蓝牙名称  = " + mBluetoothDevice.getName() + "  地址 = " + mBluetoothDevice.getAddress());
            String address = mBluetoothDevice.getAddress();
            if (blueList != null) {
                // This is a linear check by address, so only the first sighting of a device is
                // kept and later ones return early.
                for (int i = 0; i < blueList.size(); i++) {
                    if (TextUtils.equals(address, blueList.get(i).getAddress())) {
                        return;
                    }
                }
                // Devices are added only while the adapter exists, that is, after initDataFile and
                // before onDestroy.
                if (mBondAdapter != null) {
                    blueList.add(mBluetoothDevice);
                    mBondAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void overScan() {
            LogUtils.i(TAG, "--------扫描结束");
            if (mBondAdapter != null) {
                // A round that found nothing stops scanning and asks the activity to show fragment
                // 2. If any device is listed, a new round starts, so scanning repeats until
                // onDestroy. With an empty list and no activity, neither step happens.
                if (mBondAdapter.getCount() == 0) {
                    if (getActivity() != null) {
                        mBlueScan.stopScanBluetoothDevices();
                        ((BondDeviceActivity) getActivity()).displayFragment(2);
                    }
                } else {
                    mBlueScan.startScanBluetoothDevices();
                }
            }
        }
    };

    /**
     * Returns true only when the name is in the accepted set for the current bind type; an unknown
     * type returns false. Types 1, 2 and 5 need exact matches. Type 3 also accepts names
     * containing one substring. Type 4 matches case-insensitively, so "my OXIMETER" passes. Type
     * 5's single name is also accepted under type 3.
     */
    public boolean getBindDevice(String name) {
        switch (BondDeviceActivity.bindType) {
            case 1:
                LogUtils.i(TAG, "绑定体脂秤");
                if (TextUtils.equals(name, "Body Fat-B") || TextUtils.equals(name, "Body Fat-B1") || TextUtils.equals(name, "Body Fat-B2")) {
                    return true;
                }
                break;
            case 2:
                LogUtils.i(TAG, "绑定血压计");
                if (TextUtils.equals(name, "D360H") || TextUtils.equals(name, "eBlood-Pressure") || TextUtils.equals(name, "ELS_BPM") || TextUtils.equals(name, "Belter_BT")) {
                    return true;
                }
                break;
            case 3:
                LogUtils.i(TAG, "绑定耳温枪");
                if (TextUtils.equals(name, "e-Belter_TP") || TextUtils.equals(name, "Belter_TP") || TextUtils.equals(name, "e-Thermometer") || name.contains("Biokit")) {
                    return true;
                }
                break;
            case 4:
                LogUtils.i(TAG, "绑定血氧仪");
                if (name.toLowerCase().contains("Oximeter".toLowerCase())) {
                    return true;
                }
                break;

            case 5:
                LogUtils.i(TAG, "绑定挂壁式耳温枪");
                if (TextUtils.equals(name, "Belter_TP")) {
                    return true;
                }
                break;
        }
        return false;
    }
}
