package standin;

/**
 * Stand-in for the fingertip oximeter "Oximeter-BLE" (A7 frames: OxygenBytesAnalysisFatory; service ffe0, one
 * characteristic ffe2 to write and notify): with a finger in, it sends a frame every second for 20 s.
 */
public class OximeterStandIn extends BleStandIn {
    private static final String SERVICE = "0000ffe0-0000-1000-8000-00805f9b34fb", CHARACTERISTIC = "0000ffe2-0000-1000-8000-00805f9b34fb";
    private static final int SECONDS = 20;

    public OximeterStandIn(String address) {
        super(address, "Oximeter-BLE", SERVICE, CHARACTERISTIC, CHARACTERISTIC);
    }

    public OximeterStandIn measure(int spo2, int pulse, float pi) {
        byte[] frame = bytes(0xA7, 0x00, 0x01, 12, 0x01, 0x00, spo2, pulse, Math.round(pi * 10), 80, 0, 16, 0, 0, 0, 0, 1);
        whenSubscribed(() -> {
            for (int i = 0; i < SECONDS; i++) notifyLater(i * 1000L, frame);
        });
        return this;
    }

    @Override
    protected void onWrite(byte[] command) {
    }
}
