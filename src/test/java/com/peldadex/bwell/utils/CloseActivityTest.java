package com.peldadex.bwell.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.peldadex.bwell.model.activity_manager.ActivityManagers;
import com.peldadex.bwell.ui.activity.setting.AboutMeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Log out closes the open screens by their class name (SettingActivity.exitLogin). */
@RunWith(RobolectricTestRunner.class)
public class CloseActivityTest {

    @Test
    public void openScreenIsClosedByItsName() {
        Activity activity = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
        ActivityManagers.getInstance().closeActivity("MainActivity");
        assertFalse(activity.isFinishing());
        ActivityManagers.getInstance().closeActivity("AboutMeActivity");
        assertTrue(activity.isFinishing());
    }
}
