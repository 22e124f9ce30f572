package com.peldadex.bwell.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.peldadex.bwell.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The display rules of PsUtils: weight units (kg / lb / st:lb), temperature units, BMI bands, the fever bands by age and the blood-pressure grades. */
@RunWith(RobolectricTestRunner.class)
public class PsUtilsTest {

    @Test
    public void weightIsShownInTheChosenUnit() {
        SpUtil.writeInt("40", 2); // UnitSettingActivity's weight unit
        assertEquals(2, PsUtils.getKgUnitModel());
        assertEquals("st", PsUtils.getKgUnitStr(PsUtils.getKgUnitModel()));

        assertEquals("80.0", PsUtils.getKgDisStr(80f, 0));
        assertEquals("176.3", PsUtils.getKgDisStr(80f, 1)); // 176.37 lb, cut to one decimal
        assertEquals("12:8", PsUtils.getKgDisStr(80f, 2)); // 176 lb = 12 st 8 lb
        assertEquals("12:8st", PsUtils.getKgDisStr(80f, 2, true));
        assertEquals("--", PsUtils.getKgDisStr(0f, 1, true));
        assertArrayEquals(new String[]{"12", "8"}, PsUtils.kg2stStr2(80f));
    }

    @Test
    public void temperatureIsShownInTheChosenUnit() {
        assertEquals("37.0", PsUtils.getTemDisStr(37f, 0));
        assertEquals("98.6", PsUtils.getTemDisStr(37f, 1));
        assertEquals(36.5f, PsUtils.getDisTemC(36.58f), 0f); // cut, not rounded
        assertEquals("°F", PsUtils.getTemUnitStr(1));
    }

    @Test
    public void bmiBands() {
        assertEquals("--", PsUtils.getStationByBmi(0f));
        assertEquals(StringUtils.getResStr(R.string.piandi), PsUtils.getStationByBmi(18.53f)); // rounded to 18.5 first
        assertEquals(StringUtils.getResStr(R.string.baiozhun), PsUtils.getStationByBmi(23.9f));
        assertEquals(StringUtils.getResStr(R.string.piangao), PsUtils.getStationByBmi(23.96f));
        assertEquals(StringUtils.getResStr(R.string.piangao), PsUtils.getStationByBmi(27.9f));
        assertEquals(StringUtils.getResStr(R.string.chaozhong), PsUtils.getStationByBmi(28f));
    }

    @Test
    public void feverBandsDependOnAge() {
        String adult = "1990-01-01";
        assertEquals(1, PsUtils.getTemDisLevel(adult, 36.0f));
        assertEquals(2, PsUtils.getTemDisLevel(adult, 37.2f));
        assertEquals(3, PsUtils.getTemDisLevel(adult, 37.3f));
        String oneMonth = TimeUtils.getTodayZeroTime(-30, false);
        assertEquals(2, PsUtils.getTemDisLevel(oneMonth, 37.5f));
        assertEquals(3, PsUtils.getTemDisLevel(oneMonth, 37.6f));
        String fourMonths = TimeUtils.getTodayZeroTime(-120, false);
        assertEquals(2, PsUtils.getTemDisLevel(fourMonths, 37.8f));
        assertEquals(3, PsUtils.getTemDisLevel(fourMonths, 37.9f));
        // a missing birthday counts as an adult's
        assertEquals(3, PsUtils.getTemDisLevel("", 37.3f));

        assertEquals(StringUtils.getResStr(R.string.zhengchang), PsUtils.getTemDisDescStr(oneMonth, 37.5f));
        assertEquals(StringUtils.getResStr(R.string.piangao), PsUtils.getTemDisDescStr(adult, 37.26f)); // rounded to 37.3 first
    }

    @Test
    public void bloodPressureGradesIncludeTheirUpperBounds() {
        String grade1 = StringUtils.getResStr(R.string.Grade_1_hypertension);
        String grade2 = StringUtils.getResStr(R.string.Grade_2_hypertension);
        assertEquals(grade1, PsUtils.getBpmDesc(159, 99));
        assertEquals(grade2, PsUtils.getBpmDesc(179, 109));
        assertEquals(grade1, PsUtils.getBpmDesc(110, 99));
        assertEquals(grade2, PsUtils.getBpmDesc(110, 109));
        assertEquals(StringUtils.getResStr(R.string.Grade_3_hypertension), PsUtils.getBpmDesc(180, 109)); // systolic is read first
    }
}
