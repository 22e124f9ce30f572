package com.peldadex.bwell.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.peldadex.bwell.R;
import com.peldadex.bwell.ui.view.picktime2.CustomDatePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** CustomDatePicker hands back the picked date and time as "yyyy-MM-dd HH:mm", kept within its range, before its OK listener runs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomDatePickerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Drags a wheel by a number of rows (positive: up, to the later items) and lets it settle. */
    public static void drag(View wheel, int rows) {
        float y = 200, dy = rows * 40 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y - dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y - dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void customDatePickerHandsBackThePickedTimeWithinItsRange() {
        List<String> picked = new ArrayList<>();
        List<String> events = new ArrayList<>();
        CustomDatePicker picker = new CustomDatePicker(activity, picked::add, "2020-01-15 08:30", "2020-03-10 12:00");
        picker.setListener(new CustomDatePicker.ICancelOkBtListener() {
            @Override
            public void cancel(Dialog dialog) {
                events.add("cancel");
            }

            @Override
            public void ok(Dialog dialog) {
                events.add("ok " + picked.get(picked.size() - 1));
            }
        });
        picker.showSpecificTime(false);
        picker.show("2020-01-31");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.hour_pv).getVisibility());
        // January 31 -> February: the day follows the month (2020 is a leap year)
        drag(dialog.findViewById(R.id.month_pv), 1);
        dialog.findViewById(R.id.tv_select).performClick();
        assertEquals("2020-02-29 00:00", picked.get(0));
        assertFalse(dialog.isShowing());

        // past the end of the range: March stops at the 10th
        picker.show("2020-02-29");
        drag(dialog.findViewById(R.id.month_pv), 3);
        dialog.findViewById(R.id.tv_select).performClick();
        assertEquals("2020-03-10 00:00", picked.get(1));

        // before the start: the first day is the 15th of January, from 08:30
        picker.show("2020-01-20");
        drag(dialog.findViewById(R.id.day_pv), -9);
        dialog.findViewById(R.id.tv_cancle).performClick();
        assertEquals(2, picked.size());
        dialog.findViewById(R.id.tv_select).performClick();
        assertEquals("2020-01-15 08:30", picked.get(2));
        assertEquals(List.of("ok 2020-02-29 00:00", "ok 2020-03-10 00:00", "cancel", "ok 2020-01-15 08:30"), events);

        // time only: the selected time keeps its date, seconds dropped
        CustomDatePicker timePicker = new CustomDatePicker(activity, picked::add, "1945-01-01 00:00", "2021-06-01 23:00:00");
        timePicker.showSpecificTime2();
        timePicker.show("2021-06-01");
        timePicker.setSelectedTime("2021-06-01 10:15:30");
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.year_pv).getVisibility());
        drag(dialog.findViewById(R.id.minute_pv), 2);
        dialog.findViewById(R.id.tv_select).performClick();
        assertEquals("2021-06-01 10:17", picked.get(3));
    }
}
