package standin;

import static com.peldadex.sdks.models.products.bpm.BPMConstant.*;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for the blood-pressure monitor (frames: BPMBytesAnalysis). "Belter_BT" (the default; also "ELS_BPM", "D360H")
 * speaks the 02 40 Dx frames: on subscription it asks for the time, answers the time with user 1's stored readings
 * and a request for a user's history with that user's ("no history" when it has none), one reading at a time, the next
 * once the phone has taken one ("stop receiving", 02 05), answers the unit switch and forgets its readings on
 * "clear history". "eBlood-Pressure" only sends the live pressure, the result and errors.
 */
public class BpmStandIn extends BleStandIn {
    private final boolean framed;
    private final List<long[]> held = new ArrayList<>(); // user (0, 1), sys, dia, pulse, time ms
    private final List<byte[]> handing = new ArrayList<>(); // the rest of a user's history being handed over

    public BpmStandIn(String address) {
        this(address, BPM_NAME3);
    }

    public BpmStandIn(String address, String name) {
        super(address, name, BPM_SERVICE_UUID, BPM_WRITE_UUID, BPM_READ_UUID);
        framed = !BPM_NAME.equals(name);
    }

    /** a measurement: the cuff's pressure rising in four steps, then the result */
    public BpmStandIn measure(int systolic, int diastolic, int pulse) {
        whenSubscribed(() -> {
            for (int i = 1; i <= 4; i++) {
                int p = Math.min((systolic + 30) * i / 4, 255);
                notifyLater(i * 300L, framed ? framed(0xD0, 0xFD, p) : bytes(0x20, p));
            }
            notifyLater(1500, framed ? framed(0xD1, 0x00, systolic >> 8, systolic, diastolic >> 8, diastolic,
                    0, (systolic + 2 * diastolic) / 3, pulse >> 8, pulse, 0, 0, 0)
                    : bytes(0x00, systolic >> 8, systolic, diastolic >> 8, diastolic, 0, 0, pulse >> 8, pulse, 0, 0, 0));
        });
        return this;
    }

    /** a measurement that fails with the monitor's error code */
    public BpmStandIn error(int code) {
        whenSubscribed(() -> notify(framed ? framed(0xD3, 0xFF, 0xFD, 0x00, code) : bytes(0xFF, 0xFE, 0xFF, code)));
        return this;
    }

    /** a reading stored in the monitor (user 1), handed over after the phone sets the time */
    public BpmStandIn hold(int systolic, int diastolic, int pulse, long timeMillis) {
        return hold(0, systolic, diastolic, pulse, timeMillis);
    }

    /** a reading stored for user 1 (0) or user 2 (1), handed over when the phone asks for that user's history */
    public BpmStandIn hold(int user, int systolic, int diastolic, int pulse, long timeMillis) {
        held.add(new long[]{user, systolic, diastolic, pulse, timeMillis});
        return this;
    }

    @Override
    protected void onSubscribed() {
        if (framed) notify(framed(0xD2, 0xFD, 0x02, 0x01, 0x00));
    }

    @Override
    protected void onWrite(byte[] c) {
        if (!framed || c.length < 9 || c[0] != 0x02 || (c[2] & 0xFF) != 0xDD) return;
        if (c[6] == 0x01) { // time
            notify(framed(0xD2, 0xFD, 0x02, 0x02, 0x01));
            handOver(0);
        } else if (c[6] == 0x04) { // history of a user
            handOver(c[7]);
        } else if (c[6] == 0x02 && c[7] == 0x05 && !handing.isEmpty()) { // the phone took a reading: the next one
            notifyLater(100, handing.remove(0));
        } else if (c[6] == 0x03) { // clear history
            held.clear();
        } else if (c[6] == 0x02 && (c[7] == 0x06 || c[7] == 0x07)) { // unit mmHg / kPa
            notify(framed(0xD2, 0xFD, 0x02, 0x02, c[7]));
        }
    }

    private void handOver(int user) {
        List<long[]> readings = new ArrayList<>();
        for (long[] h : held) if (h[0] == user) readings.add(h);
        if (readings.isEmpty()) {
            notifyLater(100, framed(0xD2, 0xFD, 0x02, 0x02, 0x03));
            return;
        }
        Calendar t = Calendar.getInstance();
        for (int i = 0; i < readings.size(); i++) {
            long[] h = readings.get(i);
            t.setTimeInMillis(h[4]);
            handing.add(framed(0xD5, 0xFD, readings.size(), i + 1, (int) h[1] >> 8, (int) h[1], (int) h[2] >> 8, (int) h[2],
                    0, 0, (int) h[3] >> 8, (int) h[3], user, 0, 0, t.get(Calendar.YEAR) % 100, t.get(Calendar.MONTH) + 1,
                    t.get(Calendar.DAY_OF_MONTH), t.get(Calendar.HOUR_OF_DAY), t.get(Calendar.MINUTE)));
        }
        notifyLater(100, handing.remove(0));
    }

    // 02 40 type len data... xor(1..n-2)
    private static byte[] framed(int type, int... data) {
        byte[] f = new byte[data.length + 5];
        f[0] = 0x02;
        f[1] = 0x40;
        f[2] = (byte) type;
        f[3] = (byte) (data.length + 1);
        for (int i = 0; i < data.length; i++) f[4 + i] = (byte) data[i];
        for (int i = 1; i < f.length - 1; i++) f[f.length - 1] ^= f[i];
        return f;
    }
}
