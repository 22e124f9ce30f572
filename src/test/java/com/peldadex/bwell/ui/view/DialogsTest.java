package com.peldadex.bwell.ui.view;

import static com.peldadex.bwell.ui.view.CustomDatePickerTest.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.peldadex.bwell.R;
import com.peldadex.bwell.ui.view.dialog.AddNameDialog;
import com.peldadex.bwell.ui.view.dialog.TemperatureSelectDialog;
import com.peldadex.bwell.ui.view.dialog.otherpick.TianCiPickDialog;
import com.peldadex.bwell.ui.view.picktime2.CustomDatePicker;
import com.peldadex.bwell.ui.view.wheel.WheelView;
import com.peldadex.bwell.ui.view.wheel.WheelViewDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A dialog's OK hands back what was entered or picked. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void addNameDialogOkHandsBackTheTrimmedName() {
        List<String> got = new ArrayList<>();
        AddNameDialog dialog = new AddNameDialog(activity);
        dialog.setListener(new AddNameDialog.ICancelOkBtListener() {
            @Override
            public void cancel(Dialog d) {
                got.add("cancel");
            }

            @Override
            public void ok(Dialog d, String name) {
                got.add(name);
            }
        });
        dialog.show();
        ((EditText) dialog.findViewById(R.id.addnamedialog_content_ed)).setText("  Anna ");
        dialog.findViewById(R.id.addname_nativebt).performClick();
        dialog.findViewById(R.id.addname_positionbt).performClick();
        assertEquals(Arrays.asList("cancel", "Anna"), got);
    }

    @Test
    public void temperatureSelectDialogOkHandsBackThePickedTemperature() {
        List<String> got = new ArrayList<>();
        TemperatureSelectDialog dialog = new TemperatureSelectDialog(activity, true);
        dialog.setValueChange((value, index1, index2) -> got.add(String.valueOf(value)));
        dialog.setListener(new CustomDatePicker.ICancelOkBtListener() {
            @Override
            public void cancel(Dialog d) {
            }

            @Override
            public void ok(Dialog d) {
                got.add("ok");
            }
        });
        dialog.show(36.5f, 0, 0);
        Dialog shown = ShadowDialog.getLatestDialog();
        drag(shown.findViewById(R.id.year_pv), 1);
        drag(shown.findViewById(R.id.month_pv), -2);
        shown.findViewById(R.id.tv_select).performClick();
        assertEquals(Arrays.asList("ok", "37.3"), got);
    }

    /** The callers select with a 0-based position and read back position + offset (1 = first item). */
    @Test
    public void wheelViewDialogReportsTheIndexItsCallersCount() {
        List<String> got = new ArrayList<>();
        WheelViewDialog dialog = new WheelViewDialog(activity);
        dialog.setOffeset(1);
        dialog.setItems(Arrays.asList("Forehead", "Ear"));
        dialog.setSelectPosition(0);
        dialog.setOnWheelViewListener((selectedIndex, item) -> got.add(selectedIndex + " " + item));
        dialog.setListener(new CustomDatePicker.ICancelOkBtListener() {
            @Override
            public void cancel(Dialog d) {
                got.add("cancel");
            }

            @Override
            public void ok(Dialog d) {
                got.add("ok");
            }
        });
        dialog.show();
        WheelView wheel = dialog.findViewById(R.id.wheelView_dialog);
        drag(wheel, 1);
        drag(wheel, 1);
        drag(wheel, -1);
        dialog.findViewById(R.id.tv_select).performClick();
        assertEquals(Arrays.asList("2 Ear", "2 Ear", "1 Forehead", "ok"), got);
    }

    @Test
    public void tianCiPickDialogHandsBackThePickedIndex() {
        int[] sure = {-1};
        TianCiPickDialog dialog = new TianCiPickDialog(activity);
        dialog.setOnSureLisener((date, currentIndex) -> sure[0] = currentIndex);
        dialog.show();
        dialog.setCurrentIndex(1);
        dialog.findViewById(R.id.sure).performClick();
        assertEquals(1, sure[0]);
        assertFalse(dialog.isShowing());

        dialog.show();
        drag(dialog.findViewById(R.id.wheelLayout), -1);
        dialog.findViewById(R.id.cancel).performClick();
        assertEquals(1, sure[0]);
        dialog.show();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.sure).performClick();
        assertEquals(0, sure[0]);
    }
}
