package com.peldadex.bwell.ui.view;

import static com.peldadex.bwell.ui.view.CustomDatePickerTest.drag;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.peldadex.bwell.R;
import com.peldadex.bwell.domain.user.UserInitInfo;
import com.peldadex.bwell.ui.activity.members.UserFillDataActivity;
import com.peldadex.bwell.ui.view.birth.Birthday;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The profile's birthday page starts at the member's birthday and hands back the picked one as yyyy-MM-dd. */
@RunWith(RobolectricTestRunner.class)
public class BirthdayViewTest {
    @Test
    public void pickedBirthdayComesBackAsTheProfileStoresIt() {
        UserInitInfo info = new UserInitInfo();
        // The member's birthday, 1988-01-31, is where the page starts.
        info.birthday = Birthday.getBirthday("1988-01-31");
        Intent intent = new Intent().putExtra("which", UserFillDataActivity.EDIT_BIRTHDAY).putExtra("userInitInfo", info);
        // The page is told to edit the birthday and is given the member's info to start from.
        UserFillDataActivity page = Robolectric.buildActivity(UserFillDataActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // one year later, then February: the 31st becomes the 28th (1989 is no leap year)
        drag(page.findViewById(R.id.year_pv), 1);
        drag(page.findViewById(R.id.month_pv), 1);
        page.findViewById(R.id.next_bt).performClick();
        // The value is handed back in the result Intent as yyyy-MM-dd.
        assertEquals("1989-02-28", shadowOf(page).getResultIntent().getStringExtra("value"));
    }
}
