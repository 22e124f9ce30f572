package com.peldadex.sdks.bases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import com.peldadex.sdks.bean.SendMessage;
import com.peldadex.sdks.enums.ProductStyle;
import com.peldadex.sdks.interfaces.IDataReadWriteCallback;
import com.peldadex.sdks.models.products.tem.TemProduct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.ThermometerStandIn;

/** Writes reach the device one at a time, in order, one interval apart; nothing is queued before the connection. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WriteQueueTest {

    private static SendMessage msg(int b) {
        SendMessage m = new SendMessage();
        m.sendDatas = new byte[]{(byte) b};
        return m;
    }

    @Test
    public void writesInOrderAtTheInterval() {
        ThermometerStandIn device = new ThermometerStandIn("00:11:22:33:44:55");
        List<String> written = new ArrayList<>();
        BaseManager manager = new BaseManager(RuntimeEnvironment.getApplication(), ProductStyle.TEM, TemProduct.TEM_SERVICE_UUID,
                new String[]{TemProduct.TEM_WRITE_UUID}, new String[]{TemProduct.TEM_NOTIFY_UUID}, true, 300L, new IDataReadWriteCallback() {
            @Override
            public void writeData(byte[] bytes) {
                written.add(bytes[0] + "@" + SystemClock.uptimeMillis());
            }

            @Override
            public void onCharacteristicChanged(byte[] bytes) {
            }
        });
        assertFalse(manager.addSendMsg(msg(9)));
        manager.connectDevice(device.address);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(device.address, manager.getConnectBluetoothAddress());

        long start = SystemClock.uptimeMillis();
        manager.addSendMsgs(Arrays.asList(msg(1), msg(2), msg(3)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("1@" + start, "2@" + (start + 300), "3@" + (start + 600)), written);
        assertEquals("[1, 2, 3]", Arrays.toString(device.written().stream().mapToInt(b -> b[0]).toArray()));
    }
}
