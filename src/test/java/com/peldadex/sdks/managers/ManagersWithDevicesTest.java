package com.peldadex.sdks.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.peldadex.sdks.bean.Oxygen.OxygenMesureResult;
import com.peldadex.sdks.bean.scale.ScaleMeasureResult;
import com.peldadex.sdks.bean.scale.ScaleUserInfo;
import com.peldadex.sdks.interfaces.bpm.BPMMeasureCallback;
import com.peldadex.sdks.interfaces.scale.AIScaleMeasureCallback;
import com.peldadex.sdks.interfaces.tem.ITemMesureResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.BpmStandIn;
import standin.OximeterStandIn;
import standin.ScaleStandIn;
import standin.ThermometerStandIn;
import standin.WallThermometerStandIn;

/** Through each manager: scan, connect to the bound device, and its measurement comes back as the manager's result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManagersWithDevicesTest {
    private static final String ADDRESS = "C8:FD:19:00:00:01";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();
    private final List<Object> results = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private <T> T record(Class<T> callback) {
        return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{callback}, (proxy, method, args) -> {
            if (!method.getName().equals("zhiLin")) {
                calls.add(method.getName());
                results.add(args == null ? null : args[0]);
            }
            return null;
        });
    }

    private static void run(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private String first(String call) {
        return String.valueOf(results.get(calls.indexOf(call)));
    }

    @Test
    public void bloodPressureMonitor() {
        new BpmStandIn(ADDRESS).hold(118, 76, 64, 1714979280000L).measure(128, 82, 70);
        BpmManager manager = new BpmManager(app);
        manager.setMustConnectBlueAddress(ADDRESS);
        manager.setMesuresCalBack(record(BPMMeasureCallback.class));
        manager.startWork();
        run(6);
        assertTrue(calls.toString(), calls.containsAll(List.of("isUpdateDeviceTime", "historyInProgress", "historyResult",
                "noHistory", "dynamicSystolicPressure", "measureResult")));
        assertTrue(first("historyResult"), first("historyResult").startsWith("sys=118 dia=76 pulse=64 arrhythmia=false time=20"));
        assertTrue(first("measureResult"), first("measureResult").startsWith("sys=128 dia=82 pulse=70 "));
    }

    @Test
    public void oximeter() {
        new OximeterStandIn(ADDRESS).measure(97, 72, 4.5f);
        OxygenManager manager = new OxygenManager(app);
        manager.setMustConnectBlueAddress(ADDRESS);
        manager.setOxygenMesureResultCallback(results::add);
        manager.startWork();
        run(10);
        assertTrue(manager.isConnected() && results.isEmpty());
        run(10);
        assertEquals(1, results.size());
        OxygenMesureResult result = (OxygenMesureResult) results.get(0);
        assertEquals("97 72 4.5", result.bloodOxygen + " " + result.pulseRate + " " + result.piIndex);
    }

    @Test
    public void thermometers() {
        new ThermometerStandIn(ADDRESS).measure(36.8f);
        TemManager ear = new TemManager(app);
        ear.setMustConnectBlueAddress(ADDRESS);
        ear.setTemMesureResult(record(ITemMesureResult.class));
        ear.startWork();
        run(4);
        assertEquals(List.of("mesureResult"), calls);
        assertTrue(first("mesureResult"), first("mesureResult").startsWith("temperature=36.8 com_2=0 time=20"));
        ear.exit();

        String wallAddress = "C8:FD:19:00:00:02";
        new WallThermometerStandIn(wallAddress).hold(37.1f).measure(36.5f);
        TemManager wall = new TemManager(app);
        wall.setMustConnectBlueAddress(wallAddress);
        wall.setTemMesureResult(record(ITemMesureResult.class));
        calls.clear();
        results.clear();
        wall.startWork();
        run(3);
        wall.setUnitC();
        wall.getNewestHistoryData();
        run(2);
        assertEquals(List.of("mesureResult", "setUnitSuccess", "mesureOfficeResult", "mesureOfficeResult", "getHisDataFinish"), calls);
        assertEquals("[temperature=36.5 com_2=2, null, temperature=37.1 com_2=2, temperature=36.5 com_2=2, null]",
                results.toString().replaceAll(" time=[^,\\]]*", ""));
    }

    @Test
    public void bodyFatScale() {
        new ScaleStandIn(ADDRESS).measure(72.5f, 500);
        ScaleUserInfo user = ScaleUserInfo.getScaleUserInfo();
        user.setSex(0);
        user.setHeight(175);
        user.setAge(35);
        ScaleManager manager = new ScaleManager(app);
        manager.setMustConnectBlueAddress(ADDRESS);
        manager.setScaleMeasureCallback(record(AIScaleMeasureCallback.class));
        manager.updateUserInfo(user);
        manager.startWork();
        run(5);
        assertTrue(calls.toString(), calls.containsAll(List.of("setUserInfoSuccess", "receiveTime", "onHistoryDownloadDone",
                "onReceivedynamicMeasureResult", "onReceiveMeasureResult")));
        ScaleMeasureResult result = (ScaleMeasureResult) results.get(calls.indexOf("onReceiveMeasureResult"));
        assertEquals(72.5f, result.weight, 0.001);
        assertEquals(500f, result.getResistance(), 0.001);
        assertEquals(20.0f, result.fat, 0.05);
        assertTrue(result.toString(), result.bmr > 0 && result.waterRate > 0);
    }
}
