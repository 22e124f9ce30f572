package com.peldadex.bwell;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The build keeps each resource at the id of the committed R table (src/main/ids) and Robolectric reads it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // App comes into the build with ComLib
public class ResourceIdsTest {
    @Test
    public void resourcesKeepTheirCommittedIds() {
        assertEquals(0x7f100084, R.string.app_name);
        assertEquals("bWell", RuntimeEnvironment.getApplication().getString(0x7f100084));
    }
}
