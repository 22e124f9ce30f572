package com.peldadex.sdks.bases;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.peldadex.sdks.bean.SendMessage;
import com.peldadex.sdks.enums.ProductStyle;
import com.peldadex.sdks.interfaces.IDataReadWriteCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** Writes go to the device one at a time, in order, one interval apart; nothing is queued before the connection. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WriteQueueTest {
    private static final String SERVICE = "0000aaa0-0000-1000-8000-00805f9b34fb", WRITE = "0000aaa1-0000-1000-8000-00805f9b34fb";

    private static SendMessage msg(int b) {
        SendMessage m = new SendMessage();
        m.sendDatas = new byte[]{(byte) b};
        return m;
    }

    @Test
    public void writesInOrderAtTheInterval() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        BluetoothGatt[] gatts = new BluetoothGatt[1];
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            BluetoothGattService service = new BluetoothGattService(UUID.fromString(SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(WRITE),
                    BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            shadowOf(gatt).addDiscoverableService(service);
            gatts[0] = gatt;
            new Handler(Looper.getMainLooper()).post(() -> shadowOf(gatt).notifyConnection(device.getAddress()));
        });
        List<String> written = new ArrayList<>();
        BaseManager manager = new BaseManager(org.robolectric.RuntimeEnvironment.getApplication(), ProductStyle.BPM, SERVICE,
                new String[]{WRITE}, new String[0], true, 300L, new IDataReadWriteCallback() {
            @Override
            public void writeData(byte[] bytes) {
                written.add(bytes[0] + "@" + SystemClock.uptimeMillis());
            }

            @Override
            public void onCharacteristicChanged(byte[] bytes) {
            }
        });
        assertFalse(manager.addSendMsg(msg(9)));
        manager.connectDevice(device.getAddress());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(device.getAddress(), manager.getConnectBluetoothAddress());

        long start = SystemClock.uptimeMillis();
        manager.addSendMsgs(Arrays.asList(msg(1), msg(2), msg(3)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("1@" + start, "2@" + (start + 300), "3@" + (start + 600)), written);
        assertArrayEquals(new byte[]{3}, shadowOf(gatts[0]).getLatestWrittenBytes());
    }
}
