package standin;

import static com.peldadex.sdks.models.products.tem.TemProduct.*;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the wall thermometer "Belter_TP" (15-byte 35 36 frames: TemBytesAnalysisFatory). A measurement, with the
 * position it is taken at (the frame's com_2: 1 ear, 2 forehead), is sent live and kept as a reading not yet handed over;
 * "newest history" hands over those readings, "all history" every reading, each followed by "history done"; a unit
 * command is answered "unit set". A failed measurement is an EE frame with its error code, switching off a DD FC frame.
 */
public class WallThermometerStandIn extends BleStandIn {
    private final List<int[]> readings = new ArrayList<>(); // temperature x100, position
    private int handedOver;

    public WallThermometerStandIn(String address) {
        super(address, "Belter_TP", TEM_SERVICE_UUID, TEM_WRITE_UUID, TEM_NOTIFY_UUID);
    }

    public WallThermometerStandIn measure(float celsius, int position) {
        int[] reading = {Math.round(celsius * 100), position};
        whenSubscribed(() -> {
            readings.add(reading);
            notify(frame(1, 1, 0xFF, position, reading[0]));
        });
        return this;
    }

    /** a reading stored in the thermometer, not yet handed over */
    public WallThermometerStandIn hold(float celsius, int position) {
        readings.add(new int[]{Math.round(celsius * 100), position});
        return this;
    }

    /** a measurement that fails: 1 or 3 too low, 2 or 4 too high, 5 low battery, 6 error */
    public WallThermometerStandIn error(int code) {
        whenSubscribed(() -> notify(frame(0, 0, 0xEE, code, 0)));
        return this;
    }

    public WallThermometerStandIn powerOff() {
        whenSubscribed(() -> notify(frame(0, 0, 0xDD, 0xFC, 0)));
        return this;
    }

    @Override
    protected void onWrite(byte[] c) {
        if (c.length != 7 || c[0] != 0x02 || (c[2] & 0xFF) != 0xDD) return;
        int cmd = c[5];
        if (cmd == 0x31 || cmd == 0x32) { // unit
            notify(frame(0, 0, 0xDD, 0xFF, 0));
        } else if (cmd == 0x33 || cmd == 0x35) { // newest / all history
            int from = cmd == 0x33 ? handedOver : 0;
            for (int i = from; i < readings.size(); i++) {
                notifyLater(100L * (i - from + 1), frame(readings.size() - from, i - from + 1, 0xAA, readings.get(i)[1], readings.get(i)[0]));
            }
            notifyLater(100L * (readings.size() - from + 1), frame(0, 0, 0xDD, 0xFE, 0));
            handedOver = readings.size();
        }
    }

    private static byte[] frame(int total, int index, int cmd, int b5, int value) {
        byte[] f = bytes(0x35, 0x36, total, index, cmd, b5, value >> 8, value, 0, 0, 0, 0, 0, 0, 0x0D);
        for (int i = 0; i < 13; i++) f[13] += f[i];
        return f;
    }
}
