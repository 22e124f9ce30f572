/*
 * Checks the permission request behind two measurement buttons on the home screen, after logging
 * in with the GPS provider on. Tapping the scale button asks for the four permissions in BLE, in
 * that order. Granting them goes on to BondDeviceActivity for a scale, because none is bound yet.
 * With the permissions denied, the blood-pressure button leads to a tip dialog whose positive
 * button opens this app's page in the system settings.
 */
package com.peldadex.bwell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import com.peldadex.bwell.R;
import com.peldadex.bwell.TestHost;
import com.peldadex.bwell.ui.activity.devices.BondDeviceActivity;
import com.peldadex.server.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** Starting a measurement asks for the Bluetooth and location permissions (MainActivity.requestBlePermission through XXPermissions). */
@RunWith(RobolectricTestRunner.class)
public class BlePermissionTest {
    /**
     * The order matters, because the list answerPermissions returns is compared with this one.
     */
    private static final List<String> BLE = Arrays.asList(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    private final Application app = RuntimeEnvironment.getApplication();
    private CloudServer server;

    @Before
    public void start() throws Exception {
        server = TestHost.startServer();
    }

    @After
    public void stop() {
        TestHost.stop(server);
    }

    @Test
    public void grantedGoesOnToTheDeviceAndDeniedLeadsToTheSettings() {
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        TestHost.register(server, "Ann", "ann@example.com");
        MainActivity main = TestHost.logIn("Ann");
        TestHost.pause();

        main.findViewById(R.id.m_kshcl_s_tv).performClick();
        // answerPermissions answers the pending request and returns the permissions that were
        // asked for.
        assertEquals(BLE, TestHost.answerPermissions(main, true));
        Intent next = shadowOf(main).getNextStartedActivity(); // no scale bound yet: on to binding one
        assertEquals(BondDeviceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MainActivity.BIND_SCALE, next.getIntExtra(MainActivity.BIND, 0));

        TestHost.pause();
        // From here on the shadow application refuses these permissions, so the second request is
        // answered with a denial.
        shadowOf(app).denyPermissions(BLE.toArray(new String[0]));
        main.findViewById(R.id.m_kshcl_bpm_tv).performClick();
        assertEquals(BLE, TestHost.answerPermissions(main, false));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals(main.getString(R.string.permission_grant_failed), ((TextView) tip.findViewById(R.id.dialog_tv2)).getText().toString());
        tip.findViewById(R.id.addname_positionbt).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        // The settings page is addressed to this app by a "package:" URI.
        assertEquals("package:" + app.getPackageName(), next.getDataString());
    }
}
