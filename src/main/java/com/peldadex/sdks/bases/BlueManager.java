/*
 * A process-wide singleton that reports the phone's Bluetooth on/off state. init registers a
 * receiver for adapter state broadcasts on the application context, and each broadcast is mapped
 * to one IBlueStationListener method for every registered listener. It also answers whether
 * Bluetooth is on or BLE is supported, and asks the user to turn Bluetooth on.
 */
package com.peldadex.sdks.bases;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;

import com.peldadex.sdks.interfaces.IBlueStationListener;
import com.peldadex.sdks.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机蓝牙适配器: 开关状态, 是否支持BLE, 状态监听
 */
public class BlueManager {
    private static final String TAG = "BlueManager";
    /**
     * Request code passed to startActivityForResult; the result of the enable request comes back
     * in the Activity's onActivityResult with this code.
     */
    public static final int REQUEST_ENABLE_BT = 0x0B;
    private static final BlueManager instance = new BlueManager();
    private final List<IBlueStationListener> mListeners = new ArrayList<>();
    private Context mContext;

    public static BlueManager getInstance() {
        return instance;
    }

    // 每个应用注册一次蓝牙开关广播
    public void init(Context context) {
        // A repeated init with the same application context returns early, so the receiver is not
        // registered twice for it.
        if (mContext == context.getApplicationContext()) return;
        mContext = context.getApplicationContext();
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // API 33 and later take an explicit export flag for a runtime receiver; the system
            // Bluetooth broadcast needs it exported.
            mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, filter);
        }
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            LogUtils.i(TAG, "蓝牙状态变化 state = " + state);
            // Iterates over a copy, so a listener may remove itself inside its callback; states
            // other than the four listed, such as the ERROR default, call nothing.
            for (IBlueStationListener listener : new ArrayList<>(mListeners)) {
                if (state == BluetoothAdapter.STATE_ON) listener.STATE_ON();
                else if (state == BluetoothAdapter.STATE_TURNING_ON) listener.STATE_TURNING_ON();
                else if (state == BluetoothAdapter.STATE_TURNING_OFF) listener.STATE_TURNING_OFF();
                else if (state == BluetoothAdapter.STATE_OFF) listener.STATE_OFF();
            }
        }
    };

    public boolean isBluetoothOpen() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    // 是否支持 BLE
    public boolean isSupportBluetooth() {
        // False before init, since mContext is still null.
        return BluetoothAdapter.getDefaultAdapter() != null && mContext != null
                && mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    // 请用户打开蓝牙
    public void openBluetooth3(Activity activity) {
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
    }

    public void addBluetoothStationListener(IBlueStationListener listener) {
        // Null and duplicate listeners are ignored, so each listener is called once per broadcast.
        if (listener != null && !mListeners.contains(listener)) mListeners.add(listener);
    }

    public void removeBluetoothStationListener(IBlueStationListener listener) {
        mListeners.remove(listener);
    }
}
