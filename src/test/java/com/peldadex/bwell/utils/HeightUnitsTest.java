package com.peldadex.bwell.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.peldadex.bwell.R;
import com.peldadex.bwell.TestHost;
import com.peldadex.bwell.domain.user.UserInitInfo;
import com.peldadex.bwell.ui.activity.adduser.AddUserActivity;
import com.peldadex.bwell.ui.activity.members.UserFillDataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The height is kept in cm and edited in ft + in when the height unit (SP "43") is 0, in cm when it is 1. */
@RunWith(RobolectricTestRunner.class)
public class HeightUnitsTest {

    @Test
    public void heightInFeetAndInchesIsKeptInCm() {
        SpUtil.writeInt("43", 0);
        UserInitInfo info = new UserInitInfo();
        info.height = 175;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserFillDataActivity.class)
                .putExtra("which", UserFillDataActivity.EDIT_HEIGHT).putExtra("userInitInfo", info);
        UserFillDataActivity activity = Robolectric.buildActivity(UserFillDataActivity.class, intent).setup().get();

        EditText ft = activity.findViewById(R.id.et_ft), in = activity.findViewById(R.id.et_in);
        assertEquals("5", ft.getText().toString()); // 175 cm = 5 ft 8.9 in
        assertEquals("9", in.getText().toString());

        ft.setText("6");
        in.setText("0");
        activity.findViewById(R.id.next_bt).performClick();
        assertEquals("183", shadowOf(activity).getResultIntent().getStringExtra("value")); // 182.88 cm

        SpUtil.writeInt("43", 1); // in cm the height is taken from 100 to 220
        UserFillDataActivity cm = Robolectric.buildActivity(UserFillDataActivity.class, intent).setup().get();
        ((EditText) cm.findViewById(R.id.et_height)).setText("90");
        cm.findViewById(R.id.next_bt).performClick();
        assertEquals("Please enter a height between 100 and 220 cm", TestHost.toast());

        // at sign-up the unit is switched: a height typed in cm shows in ft + in, and is kept on the way back
        AddUserActivity add = Robolectric.buildActivity(AddUserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddUserActivity.class).putExtra("userInitInfo", info)).setup().get();
        ((EditText) add.findViewById(R.id.et_height)).setText("160");
        add.findViewById(R.id.rb_height_ft_pager).performClick();
        assertEquals("5 ft 3 in", ((EditText) add.findViewById(R.id.et_ft)).getText() + " ft " + ((EditText) add.findViewById(R.id.et_in)).getText() + " in");
        add.findViewById(R.id.rb_cm_height_pager).performClick();
        assertEquals("160", ((EditText) add.findViewById(R.id.et_height)).getText().toString());
    }
}
