package com.peldadex.sdks.bases;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.peldadex.sdks.interfaces.IBlueStationListener;
import com.peldadex.sdks.interfaces.IScanCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.ScaleStandIn;

/** Adapter state changes reach the listeners; a scan reports each device by name, then ends after its window. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdapterAndScanTest {
    private final List<String> calls = new ArrayList<>();

    private <T> T record(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) return method.getName().equals("equals") ? proxy == args[0] : 0;
            calls.add(method.getName() + (args != null && args[0] instanceof BluetoothDevice
                    ? " " + ((BluetoothDevice) args[0]).getName() + " " + ((BluetoothDevice) args[0]).getAddress() : ""));
            return null;
        }));
    }

    @Test
    public void stateChangesReachTheListeners() {
        Application app = RuntimeEnvironment.getApplication();
        BlueManager.getInstance().init(app);
        IBlueStationListener listener = record(IBlueStationListener.class);
        BlueManager.getInstance().addBluetoothStationListener(listener);
        for (int state : new int[]{BluetoothAdapter.STATE_TURNING_OFF, BluetoothAdapter.STATE_OFF, BluetoothAdapter.STATE_ON}) {
            app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        }
        shadowOf(Looper.getMainLooper()).idle();
        BlueManager.getInstance().removeBluetoothStationListener(listener);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("STATE_TURNING_OFF", "STATE_OFF", "STATE_ON"), calls);
    }

    @Test
    public void scanWindow() {
        new ScaleStandIn("C8:FD:19:00:00:09");
        BlueScan scan = new BlueScan(RuntimeEnvironment.getApplication());
        scan.startScanBluetoothDevices(record(IScanCallback.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(List.of("beforeScan", "scanOneDevice Body Fat-B C8:FD:19:00:00:09"), calls);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("overScan", calls.get(2));
    }
}
