package standin;

/**
 * Stand-in for the fingertip oximeter "Oximeter-BLE" (A7 frames: OxygenBytesAnalysisFatory; service ffe0, one
 * characteristic ffe2 to write and notify). Switched on by the first finger, it sends a frame every second until the phone
 * disconnects: the readings while a finger is in (16 s: the SDK takes a result 15 s after a first frame, then the finger
 * is taken out), and between fingers frames with no finger (SpO2 0, its wearing-status byte off).
 */
public class OximeterStandIn extends BleStandIn {
    private static final String SERVICE = "0000ffe0-0000-1000-8000-00805f9b34fb", CHARACTERISTIC = "0000ffe2-0000-1000-8000-00805f9b34fb";
    private static final int SECONDS = 16;
    private static final byte[] NO_FINGER = bytes(0xA7, 0x00, 0x01, 12, 0x01, 0x00, 0, 0, 0, 80, 0, 0, 0, 0, 0, 0, 0);
    private final Runnable tick = this::tick;
    private byte[] reading;
    private int left; // seconds the finger stays in

    public OximeterStandIn(String address) {
        super(address, "Oximeter-BLE", SERVICE, CHARACTERISTIC, CHARACTERISTIC);
    }

    public OximeterStandIn measure(int spo2, int pulse, float pi) {
        whenSubscribed(() -> {
            reading = bytes(0xA7, 0x00, 0x01, 12, 0x01, 0x00, spo2, pulse, Math.round(pi * 10), 80, 0, 16, 0, 0, 0, 0, 1);
            left = SECONDS;
            if (!handler.hasCallbacks(tick)) tick();
        });
        return this;
    }

    private void tick() {
        notify(left > 0 ? reading : NO_FINGER);
        if (left > 0) left--;
        handler.postDelayed(tick, 1000);
    }

    @Override
    protected void onWrite(byte[] command) {
    }
}
