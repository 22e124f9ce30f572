package standin;

import static com.peldadex.sdks.models.products.scale.ScaleConstant.*;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the body-fat scale "Body Fat-B" (frames: ScaleConstant). Like the scale's chip, it works out the body-fat %
 * from the user data the phone writes (fat-free mass of Sun et al., Am J Clin Nutr 2003) and sends it with the weight and
 * impedance. Capacity 180 kg: above it the scale reports overload. Stored weighings go to the phone after it sets the time.
 */
public class ScaleStandIn extends BleStandIn {
    private static final float CAPACITY = 180;
    private final List<long[]> held = new ArrayList<>(); // time s, weight x100, impedance
    private int sex, age, height;
    private boolean hasUser;

    public ScaleStandIn(String address) {
        super(address, SCALE_NAME, SCALE_SERVICE_UUID, SCALE_WRITE_UUID, SCALE_NOTIFY_UUID);
    }

    /** someone steps on: four live weights, then the locked weight with the impedance (0: no foot contact, weight only) */
    public ScaleStandIn measure(float kg, int impedance) {
        int weight = Math.round(kg * 100);
        whenSubscribed(() -> {
            for (int i = 1; i <= 4; i++) notifyLater(i * 200L, frame(CMD_DYNAMIC, weight * i / 4 >> 8, weight * i / 4));
            if (kg > CAPACITY) notifyLater(1000, frame(CMD_STATE, STATE_OVERLOAD));
            else handler.postDelayed(() -> notify(record(CMD_RESULT, -1, weight, impedance)), 1000);
        });
        return this;
    }

    /** a weighing stored on the scale while no phone was connected */
    public ScaleStandIn hold(float kg, int impedance, long timeMillis) {
        held.add(new long[]{timeMillis / 1000, Math.round(kg * 100), impedance});
        return this;
    }

    @Override
    protected void onWrite(byte[] c) {
        if (c.length < 4 || c[0] != HEAD) return;
        switch (c[1]) {
            case CMD_USER_INFO:
                sex = c[3];
                age = c[4] & 0xFF;
                height = c[5] & 0xFF;
                hasUser = true;
                notify(frame(CMD_USER_INFO, 0));
                break;
            case CMD_UNIT:
                notify(frame(CMD_UNIT, 0));
                break;
            case CMD_TIME:
                notify(frame(CMD_TIME, c[3], c[4], c[5], c[6]));
                handOver(0, true);
                break;
            case CMD_OFFLINE:
                handOver((c[3] & 0xFFL) << 24 | (c[4] & 0xFF) << 16 | (c[5] & 0xFF) << 8 | (c[6] & 0xFF), c[7] == 1);
                break;
        }
    }

    private void handOver(long fromSecond, boolean delete) {
        long delay = 100;
        for (long[] h : new ArrayList<>(held)) {
            if (h[0] < fromSecond) continue;
            notifyLater(delay += 100, record(CMD_OFFLINE_RECORD, h[0], (int) h[1], (int) h[2]));
            if (delete) held.remove(h);
        }
        notifyLater(delay + 100, frame(CMD_OFFLINE_DONE));
    }

    // weight x100, impedance, fat % x10 (after the time when second >= 0)
    private byte[] record(int cmd, long second, int weight, int impedance) {
        float kg = weight / 100f, hr = height * height / (float) Math.max(impedance, 1);
        float ffm = sex == 0 ? -10.68f + 0.65f * hr + 0.26f * kg + 0.02f * impedance : -9.53f + 0.69f * hr + 0.17f * kg + 0.02f * impedance;
        int fat = hasUser && impedance > 0 ? Math.max(Math.round((kg - ffm) / kg * 1000), 0) : 0;
        int[] values = {weight >> 8, weight, impedance >> 8, impedance, fat >> 8, fat};
        if (second < 0) return frame(cmd, values);
        int[] all = new int[10];
        for (int i = 0; i < 4; i++) all[i] = (int) (second >> (24 - 8 * i));
        System.arraycopy(values, 0, all, 4, 6);
        return frame(cmd, all);
    }

    private static byte[] frame(int cmd, int... data) {
        byte[] f = new byte[data.length + 4];
        f[0] = HEAD;
        f[1] = (byte) cmd;
        f[2] = (byte) data.length;
        for (int i = 0; i < data.length; i++) f[3 + i] = (byte) data[i];
        for (int i = 1; i < f.length - 1; i++) f[f.length - 1] ^= f[i];
        return f;
    }
}
