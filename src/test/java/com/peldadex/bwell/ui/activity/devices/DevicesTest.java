/*
 * Robolectric tests of device management's bind and unbind flow, using device objects that
 * advertise fixed addresses. grant() gives the Bluetooth and location permissions and turns on GPS
 * before each test, so the bind button can go on to a scan. The first test walks a table with one
 * row per kind: bind opens BondDeviceActivity, the scan lists addresses, picking one leads to the
 * success screen and PsUtils storage, and the returned result updates the manage screen; then each
 * kind is unbound. The second test shows what location off, Bluetooth off and a scan without a
 * matching kind do.
 */
package com.peldadex.bwell.ui.activity.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.peldadex.bwell.R;
import com.peldadex.bwell.TestHost;
import com.peldadex.bwell.ui.fragment.bonddevices.BondDeviceSuccessFragment;
import com.peldadex.bwell.ui.fragment.bonddevices.BondOpenBTTipFragment;
import com.peldadex.bwell.ui.fragment.bonddevices.BondScanDevicesFragment;
import com.peldadex.bwell.ui.fragment.bonddevices.BondScanFailTipFragment;
import com.peldadex.bwell.utils.PsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import standin.BpmStandIn;
import standin.OximeterStandIn;
import standin.ScaleStandIn;
import standin.ThermometerStandIn;
import standin.WallThermometerStandIn;

/** Binding, listing and unbinding the five kinds of device from device management, with the device stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {

    @Before
    public void grant() {
        Application app = RuntimeEnvironment.getApplication();
        // Covers both the Bluetooth scan and connect permissions and the location permissions.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // An enabled GPS provider lets the bind buttons pass their location check.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void bindListAndUnbindEachKind() {
        // Creating all five before the screen opens puts them within reach of every scan below, as
        // the expected scan sets show.
        ScaleStandIn scale = new ScaleStandIn("A1:00:00:00:00:01");
        BpmStandIn bpm = new BpmStandIn("A1:00:00:00:00:02");
        ThermometerStandIn tem = new ThermometerStandIn("A1:00:00:00:00:03");
        OximeterStandIn oximeter = new OximeterStandIn("A1:00:00:00:00:04");
        WallThermometerStandIn wall = new WallThermometerStandIn("A1:00:00:00:00:05");
        DeviceManageActivity manage = Robolectric.buildActivity(DeviceManageActivity.class).setup().get();
        // per kind: bind button, unbind button, name/address row, the stand-in, what the scan lists, the stored address and name, the kind shown
        Object[][] kinds = {
                {R.id.d_s_bd_tv, R.id.d_s_qxbd_tv, R.id.d_s_name_address_tv, scale.address, scale.name, Set.of(scale.address),
                        (Supplier<String>) PsUtils::getBindScaleAddress, (Supplier<String>) PsUtils::getBindScaleName, R.string.khtzhch},
                {R.id.d_bpm_bd_tv, R.id.d_bpm_qxbd_tv, R.id.d_bpm_name_address_tv, bpm.address, bpm.name, Set.of(bpm.address),
                        (Supplier<String>) PsUtils::getBindBpmAddress, (Supplier<String>) PsUtils::getBindBpmName, R.string.khxyj},
                {R.id.d_tem_bd_tv, R.id.d_tem_qxbd_tv, R.id.d_tem_name_address_tv, tem.address, tem.name, Set.of(tem.address, wall.address),
                        (Supplier<String>) PsUtils::getBindTemAddress, (Supplier<String>) PsUtils::getBindTemName, R.string.khtwj},
                {R.id.d_oxygen_bd_tv, R.id.d_oxygen_qxbd_tv, R.id.d_oxygen_name_address_tv, oximeter.address, oximeter.name, Set.of(oximeter.address),
                        (Supplier<String>) PsUtils::getBindOxygenAddress, (Supplier<String>) PsUtils::getBindOxygenName, R.string.khxyy},
                {R.id.d_gbs_tmm_bd_tv, R.id.d_gbs_tmm_qxbd_tv, R.id.d_gbs_tmm_name_address_tv, wall.address, wall.name, Set.of(wall.address),
                        (Supplier<String>) PsUtils::getBindGbsTemAddress, (Supplier<String>) PsUtils::getBindGbsTemName, R.string.gbs_tmm},
        };
        // Binds each kind in table order, on the one manage screen.
        for (Object[] kind : kinds) {
            String address = (String) kind[3];
            // The bind screen may start after a delay, hence the wait.
            manage.findViewById((int) kind[0]).performClick();
            TestHost.waitFor(() -> shadowOf(manage).peekNextStartedActivity() != null);
            Intent bind = shadowOf(manage).getNextStartedActivity();
            BondDeviceActivity screen = TestHost.open(bind);
            // With permissions, location and Bluetooth ready, the first screen shown is the scan.
            assertEquals(BondScanDevicesFragment.class, shown(screen));
            ListView list = screen.findViewById(R.id.search_pair_lv);
            // Compared as sets because scan order is not fixed. The thermometer scan also lists
            // the wall thermometer.
            assertEquals(kind[5], Set.copyOf(listed(list)));
            // Picks the row by address, so the right device is chosen when two are listed.
            shadowOf(list).performItemClick(listed(list).indexOf(address));
            screen.findViewById(R.id.next_bt).performClick();
            // Lets the fragment change commit before the shown screen is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(BondDeviceSuccessFragment.class, shown(screen));
            assertEquals(address, text(screen, R.id.tv_ble_address_bound));
            assertEquals(manage.getString((int) kind[8]), text(screen, R.id.tv_ble_name_bound));
            screen.findViewById(R.id.next_bt).performClick();
            assertTrue(screen.isFinishing());
            assertEquals(address, ((Supplier<?>) kind[6]).get());
            assertEquals(kind[4], ((Supplier<?>) kind[7]).get());
            // Returns BOND_SUCCESS to the manage screen as the framework would. The row then ends
            // with the address in brackets.
            shadowOf(manage).receiveResult(bind, BondDeviceActivity.BOND_SUCCESS, null);
            assertTrue(text(manage, (int) kind[2]).endsWith("(" + address + ")"));
            assertEquals(View.VISIBLE, manage.findViewById((int) kind[1]).getVisibility());
        }
        // Unbinds every kind only after all are bound.
        for (Object[] kind : kinds) {
            manage.findViewById((int) kind[1]).performClick();
            // Unbinding asks in a dialog, and the positive button confirms. Both stored values
            // then become null and the two buttons swap visibility.
            ShadowDialog.getLatestDialog().findViewById(R.id.addname_positionbt).performClick();
            assertNull(((Supplier<?>) kind[6]).get());
            assertNull(((Supplier<?>) kind[7]).get());
            assertEquals(View.VISIBLE, manage.findViewById((int) kind[0]).getVisibility());
            assertEquals(View.GONE, manage.findViewById((int) kind[1]).getVisibility());
        }
    }

    @Test
    public void locationOffBluetoothOffThenNothingOfTheKindFound() {
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With location off, the bind button must stop at a dialog and start nothing.
        shadowOf(location).setLocationEnabled(false);
        // Bluetooth is off too, which matters once location is turned back on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        DeviceManageActivity manage = Robolectric.buildActivity(DeviceManageActivity.class).setup().get();
        manage.findViewById(R.id.d_s_bd_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(manage).getNextStartedActivity());
        assertEquals(manage.getString(R.string.bluetooth_connection_gps),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv2)).getText().toString());

        // Location on again: the bind screen now opens, and with Bluetooth off it first shows a
        // tip.
        shadowOf(location).setLocationEnabled(true);
        manage.findViewById(R.id.d_s_bd_tv).performClick();
        TestHost.waitFor(() -> shadowOf(manage).peekNextStartedActivity() != null);
        BondDeviceActivity screen = TestHost.open(shadowOf(manage).getNextStartedActivity());
        assertEquals(BondOpenBTTipFragment.class, shown(screen));
        new BpmStandIn("A1:00:00:00:00:02"); // Bluetooth on, a device of another kind nearby
        // Moves on from the tip to the scan.
        screen.findViewById(R.id.next_bt).performClick();
        assertEquals(BondScanDevicesFragment.class, shown(screen));
        // The only device present is a blood-pressure monitor, so the scale scan lists nothing.
        assertEquals(List.of(), listed(screen.findViewById(R.id.search_pair_lv)));
        // Eleven seconds of main-looper time let the empty scan end in the failure screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(BondScanFailTipFragment.class, shown(screen));
    }

    private static Class<?> shown(BondDeviceActivity screen) {
        // Idles first so that pending fragment changes are committed. Returns the first visible
        // fragment's class, or null if none is visible.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) return fragment.getClass();
        }
        return null;
    }

    private static List<String> listed(ListView list) {
        List<String> addresses = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds each row with no recycled view and reads its address, in adapter order.
            addresses.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_searchblue_address)).getText().toString());
        }
        return addresses;
    }

    private static String text(android.app.Activity activity, int id) {
        // Reads a TextView's current text as a String.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
