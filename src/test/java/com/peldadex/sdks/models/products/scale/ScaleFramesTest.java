/*
 * Feeds frames built by frame() through weigh(), which runs ScaleBytesAnalysisFatory with a fixed
 * user and a recording proxy callback. It then drains the main looper and returns the first
 * recorded argument. The record list is one field reused by every weigh() call.
 */
package com.peldadex.sdks.models.products.scale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.peldadex.sdks.bean.scale.OfflineMeasureResult;
import com.peldadex.sdks.bean.scale.ScaleMeasureResult;
import com.peldadex.sdks.bean.scale.ScaleUserInfo;
import com.peldadex.sdks.interfaces.scale.AIScaleMeasureCallback;
import com.peldadex.sdks.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The scale's result frame gets the body composition for an adult and none under 18; a frame with a bad checksum is dropped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScaleFramesTest {
    private final List<Object> got = new ArrayList<>();

    private ScaleMeasureResult weigh(int age, byte[] frame) {
        ScaleUserInfo user = new ScaleUserInfo();
        user.setSex(0);
        user.setHeight(175);
        user.setAge(age);
        ScaleBytesAnalysisFatory analysis = new ScaleBytesAnalysisFatory();
        analysis.setUserInfo(user);
        // The proxy records each callback's first argument, or the method name when there is none,
        // so every callback lands in got.
        analysis.setAIScaleMeasureCallback((AIScaleMeasureCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AIScaleMeasureCallback.class}, (proxy, method, args) -> got.add(args == null ? method.getName() : args[0])));
        // got is shared by every call, so it is emptied before each frame.
        got.clear();
        analysis.resultAnalysis(frame);
        // Callbacks posted to the main looper run only when it is drained; without this got would
        // still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        // The first record is cast to ScaleMeasureResult; a frame that triggers no callback gives
        // null.
        return got.isEmpty() ? null : (ScaleMeasureResult) got.get(0);
    }

    // 72.50 kg, 500 ohm, 20.0 % fat
    private static byte[] frame(int cmd, int... head) {
        // Three header bytes, the optional head bytes, six value bytes and one checksum byte make
        // head.length + 10.
        byte[] f = new byte[head.length + 10];
        f[0] = ScaleConstant.HEAD;
        f[1] = (byte) cmd;
        f[2] = (byte) (head.length + 6);
        for (int i = 0; i < head.length; i++) f[3 + i] = (byte) head[i];
        // Values go high byte first: 7250 splits into 28 and 82, 500 into 1 and 244, and fat is
        // the single byte 200.
        int[] values = {7250 >> 8, 7250 & 0xFF, 500 >> 8, 500 & 0xFF, 0, 200};
        for (int i = 0; i < 6; i++) f[3 + head.length + i] = (byte) values[i];
        // The checksum is taken while the last byte is still 0.
        f[f.length - 1] = ScaleBytesMakeFatory.xor(f);
        return f;
    }

    @Test
    public void compositionForAdultsOnly() {
        ScaleMeasureResult adult = weigh(35, frame(ScaleConstant.CMD_RESULT));
        assertEquals(72.5f, adult.weight, 0.001);
        assertEquals(20f, adult.fat, 0.001);
        // BMI from height 175 is 72.5 / 1.75² = 23.67, which rounds to 23.7.
        assertEquals(23.7f, adult.bmi, 0.001);
        assertEquals(500f, adult.getResistance(), 0.001);
        assertTrue(adult.toString(), adult.waterRate > 50 && adult.waterRate < 65 && adult.bmr > 1400 && adult.bmr < 1900
                && adult.skeletalMuscle > 25 && adult.muscleVolume > 50 && adult.Bonemineralcontent > 2 && adult.protein > 15
                && adult.visceralFat >= 1 && Math.abs(adult.bodyAge - 35) <= 10 && adult.bodyScore > 50);

        ScaleMeasureResult young = weigh(17, frame(ScaleConstant.CMD_RESULT));
        assertEquals(72.5f, young.weight, 0.001);
        assertEquals(23.7f, young.bmi, 0.001);
        assertEquals(0f, young.waterRate + young.bmr + young.visceralFat + young.muscleVolume + young.skeletalMuscle
                + young.Bonemineralcontent + young.protein + young.bodyAge + young.bodyScore, 0.001);

        // The head bytes 0x65 0 0 0 carry the record's time; with the same values and user as the
        // adult, the composition must match.
        OfflineMeasureResult offline = (OfflineMeasureResult) weigh(35, frame(ScaleConstant.CMD_OFFLINE_RECORD, 0x65, 0x00, 0x00, 0x00));
        assertEquals(adult.bmr, offline.getBmr(), 0.001);
        assertEquals(0x65000000L * 1000, TimeUtils.getStringToDate(offline.getMeasureTime()));

        byte[] bad = frame(ScaleConstant.CMD_RESULT);
        // Bumping the checksum byte makes it disagree with the frame, so the analysis must drop it
        // without any callback.
        bad[bad.length - 1]++;
        assertEquals(null, weigh(35, bad));
    }
}
