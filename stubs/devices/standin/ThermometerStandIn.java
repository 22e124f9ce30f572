package standin;

import static com.peldadex.sdks.models.products.tem.TemProduct.*;

/**
 * Stand-in for the ear thermometer "e-Thermometer" (frames: TemBytesAnalysisFatory): a measurement is one FF frame with
 * the temperature x10, a failed one an EE frame with its error code, switching off an F0 FF frame; it takes the phone's
 * unit commands and ACKs without answering, as its protocol has no replies.
 */
public class ThermometerStandIn extends BleStandIn {

    public ThermometerStandIn(String address) {
        super(address, "e-Thermometer", TEM_SERVICE_UUID, TEM_WRITE_UUID, TEM_NOTIFY_UUID);
    }

    public ThermometerStandIn measure(float celsius) {
        int value = Math.round(celsius * 10);
        whenSubscribed(() -> notify(bytes(0xFF, 0x00, value >> 8, value)));
        return this;
    }

    /** a measurement that fails: 1 or 3 too low, 2 or 4 too high, 5 low battery, 6 error */
    public ThermometerStandIn error(int code) {
        whenSubscribed(() -> notify(bytes(0xEE, code)));
        return this;
    }

    public ThermometerStandIn powerOff() {
        whenSubscribed(() -> notify(bytes(0xF0, 0xFF)));
        return this;
    }

    @Override
    protected void onWrite(byte[] command) {
    }
}
