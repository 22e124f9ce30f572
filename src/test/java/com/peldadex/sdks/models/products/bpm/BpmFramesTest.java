package com.peldadex.sdks.models.products.bpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.peldadex.sdks.interfaces.bpm.BPMMeasureCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The monitor's frames, by the name it connected under, become live pressures, results, errors and history records. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BpmFramesTest {
    private final List<String> calls = new ArrayList<>();

    private BPMBytesAnalysis analysis(String name) {
        BPMBytesAnalysis analysis = new BPMBytesAnalysis();
        analysis.setConnectName(name);
        analysis.setBpmMeasureCallback((BPMMeasureCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{BPMMeasureCallback.class}, (proxy, method, args) -> {
                    if (!method.getName().equals("zhiLin")) calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                }));
        return analysis;
    }

    private List<String> feed(BPMBytesAnalysis analysis, int[]... frames) {
        calls.clear();
        for (int[] frame : frames) {
            byte[] bytes = new byte[frame.length];
            for (int i = 0; i < frame.length; i++) bytes[i] = (byte) frame[i];
            analysis.resultAnalysis(bytes);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return calls;
    }

    @Test
    public void eBloodPressureFrames() {
        List<String> got = feed(analysis("eBlood-Pressure"),
                new int[]{0x20, 95},
                new int[]{0x00, 0, 128, 0, 82, 0, 0, 0, 70, 0, 0, 0},
                new int[]{0xFF, 0xFE, 0xFF, 0x03});
        assertEquals(3, got.size());
        assertEquals("dynamicSystolicPressure[95]", got.get(0));
        assertTrue(got.get(1).startsWith("measureResult[sys=128 dia=82 pulse=70 arrhythmia=false time="));
        assertEquals("measureError[eBlood-Pressure, 3]", got.get(2));
    }

    @Test
    public void belterFramesWithArrhythmiaAndHistory() {
        BPMBytesAnalysis analysis = analysis("Belter_BT");
        List<String> got = feed(analysis,
                new int[]{0x02, 0x40, 0xD1, 0x0D, 0x40, 0, 140, 0, 90, 0, 0, 0, 80, 0, 0, 0, 0},
                new int[]{0x02, 0x40, 0xD3, 0x05, 0xFD, 0xFF, 0x00, 0x02, 0x00});
        assertTrue(got.get(0).startsWith("measureResult[sys=140 dia=90 pulse=80 arrhythmia=true time="));
        assertEquals("measureError[Belter_BT, 2]", got.get(1));

        got = feed(analysis, new int[]{0x02, 0x40, 0xD5, 0x14, 0xFD, 1, 1, 0, 120, 0, 80, 0, 0, 0, 66, 0x10, 0, 0, 24, 5, 6, 7, 8});
        assertEquals(Arrays.asList("historyInProgress", "historyResult[sys=120 dia=80 pulse=66 arrhythmia=true time=2024-05-06 07:08 1/1]", "historyDome"), got);

        // records arriving back to back are all handed on; a record cut short is only "in progress"
        got = feed(analysis, new int[]{0x02, 0x40, 0xD5, 0x14, 0xFD, 2, 1, 0, 121, 0, 81, 0, 0, 0, 61, 0, 0, 0, 24, 5, 6, 7, 8},
                new int[]{0x02, 0x40, 0xD5, 0x14, 0xFD, 2, 2, 0, 122, 0, 82, 0, 0, 0, 62, 0, 0, 0, 24, 5, 6, 9, 8},
                new int[]{0x02, 0x40, 0xD5, 0x14, 0xFD, 1, 1, 0, 120, 0, 80});
        assertEquals(Arrays.asList("historyResult[sys=121 dia=81 pulse=61 arrhythmia=false time=2024-05-06 07:08 1/2]",
                "historyResult[sys=122 dia=82 pulse=62 arrhythmia=false time=2024-05-06 09:08 2/2]", "historyDome", "historyInProgress"), got);
    }
}
