package standin;

import static com.peldadex.sdks.models.products.bpm.BPMConstant.*;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for the blood-pressure monitor (frames: BPMBytesAnalysis). "Belter_BT" (the default; also "ELS_BPM", "D360H")
 * speaks the 02 40 Dx frames: on subscription it asks for the time, answers the time with its stored readings
 * (then "no history"), answers the unit switch and forgets its readings on "clear history". "eBlood-Pressure" only sends
 * the live pressure and the result.
 */
public class BpmStandIn extends BleStandIn {
    private final boolean framed;
    private final List<long[]> held = new ArrayList<>(); // sys, dia, pulse, time ms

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

    /** a reading stored in the monitor (user 1), handed over after the phone sets the time */
    public BpmStandIn hold(int systolic, int diastolic, int pulse, long timeMillis) {
        held.add(new long[]{systolic, diastolic, pulse, timeMillis});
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
            handOver();
        } else if (c[6] == 0x04) { // history of a user
            handOver();
        } else if (c[6] == 0x03) { // clear history
            held.clear();
        } else if (c[6] == 0x02 && (c[7] == 0x06 || c[7] == 0x07)) { // unit mmHg / kPa
            notify(framed(0xD2, 0xFD, 0x02, 0x02, c[7]));
        }
    }

    private void handOver() {
        if (held.isEmpty()) {
            notifyLater(100, framed(0xD2, 0xFD, 0x02, 0x02, 0x03));
            return;
        }
        Calendar t = Calendar.getInstance();
        for (int i = 0; i < held.size(); i++) {
            long[] h = held.get(i);
            t.setTimeInMillis(h[3]);
            notifyLater(100L * (i + 1), framed(0xD5, 0xFD, held.size(), i + 1, (int) h[0] >> 8, (int) h[0], (int) h[1] >> 8, (int) h[1],
                    0, 0, (int) h[2] >> 8, (int) h[2], 0x00, 0, 0, t.get(Calendar.YEAR) % 100, t.get(Calendar.MONTH) + 1,
                    t.get(Calendar.DAY_OF_MONTH), t.get(Calendar.HOUR_OF_DAY), t.get(Calendar.MINUTE)));
        }
        held.clear();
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
