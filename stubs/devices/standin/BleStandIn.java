package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for a Bluetooth LE device, over Robolectric's Bluetooth shadows. Created, it switches the phone's Bluetooth on
 * and is in the phone's LE scans under its name and address (create it before the app scans). It accepts a connection,
 * offers its service with a write and a notify characteristic, sees each command the phone writes ({@link #onWrite}) and
 * sends its frames as notifications once the phone has subscribed. It runs on the main looper: tests advance it with
 * ShadowLooper.idle() / idleFor().
 */
public abstract class BleStandIn {
    /** from the phone's subscription (or from a call made while subscribed) to the first frame of a measurement */
    protected static final long START_DELAY = 1000;
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public final String address, name;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private final UUID serviceUuid, writeUuid, notifyUuid;
    private final List<byte[]> written = new ArrayList<>();
    private final List<Runnable> waiting = new ArrayList<>();
    private BluetoothGatt gatt;
    private BluetoothGattCallback phone;
    private BluetoothGattCharacteristic notifyCharacteristic;
    private boolean subscribed;

    protected BleStandIn(String address, String name, String service, String write, String notify) {
        this.address = address;
        this.name = name;
        serviceUuid = UUID.fromString(service);
        writeUuid = UUID.fromString(write);
        notifyUuid = UUID.fromString(notify);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        byte[] advertising = new byte[n.length + 5];
        advertising[0] = 2;
        advertising[1] = 0x01; // flags
        advertising[2] = 0x06;
        advertising[3] = (byte) (n.length + 1);
        advertising[4] = 0x09; // complete local name
        System.arraycopy(n, 0, advertising, 5, n.length);
        // The RSSI is fixed at -60 and the timestamp is the time of creation, where a live
        // advertiser gives both anew with each scan.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(advertising), -60, SystemClock.elapsedRealtimeNanos()));
    }

    /** the commands the phone wrote, in order */
    public List<byte[]> written() {
        return written;
    }

    /** connected, with the phone subscribed to the notifications */
    public boolean isConnected() {
        return subscribed;
    }

    /** called (on the main looper) for each command the phone writes */
    protected abstract void onWrite(byte[] command);

    /** called once the phone has subscribed */
    protected void onSubscribed() {
    }

    /** runs START_DELAY after the phone subscribes (or after now, when it already is) */
    protected void whenSubscribed(Runnable measurement) {
        if (subscribed) handler.postDelayed(measurement, START_DELAY);
        else waiting.add(measurement);
    }

    protected void notify(byte[] frame) {
        if (!subscribed) return;
        notifyCharacteristic.setValue(frame);
        phone.onCharacteristicChanged(gatt, notifyCharacteristic, frame);
    }

    protected void notifyLater(long delayMillis, byte[] frame) {
        handler.postDelayed(() -> notify(frame), delayMillis);
    }

    protected static byte[] bytes(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) bytes[i] = (byte) values[i];
        return bytes;
    }

    private void accept(BluetoothGatt newGatt) {
        boolean shared = writeUuid.equals(notifyUuid);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(writeUuid, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | (shared ? BluetoothGattCharacteristic.PROPERTY_NOTIFY : 0),
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = shared ? write
                : new BluetoothGattCharacteristic(notifyUuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattService service = new BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(write);
        if (!shared) service.addCharacteristic(notify);
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        gatt = newGatt;
        notifyCharacteristic = notify;
        subscribed = false;
        phone = shadow.getGattCallback();
        shadow.setGattCallback(new Link(phone));
        handler.post(() -> shadow.notifyConnection(address));
    }

    /** sits between the shadowed GATT and the phone's callback to see the writes and the subscription */
    private class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback phone;

        Link(BluetoothGattCallback phone) {
            this.phone = phone;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED && g == gatt) {
                subscribed = false;
                handler.removeCallbacksAndMessages(null);
            }
            phone.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            phone.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            phone.onDescriptorWrite(g, descriptor, status);
            // Only the enable-notification value subscribes. A write of the indication value is
            // ignored, and a write of 00 00 leaves subscribed true, though a Bluetooth LE device
            // stops notifying on 00 00.
            if (g == gatt && !subscribed && Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                subscribed = true;
                handler.post(BleStandIn.this::onSubscribed);
                for (Runnable measurement : waiting) handler.postDelayed(measurement, START_DELAY);
                waiting.clear();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] command = characteristic.getValue().clone();
            written.add(command);
            phone.onCharacteristicWrite(g, characteristic, status);
            handler.post(() -> onWrite(command));
        }
    }
}
