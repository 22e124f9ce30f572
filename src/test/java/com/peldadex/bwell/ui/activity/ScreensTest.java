/*
 * A single test checks that every screen the app's manifest declares under com.peldadex.bwell.ui.
 * opens with a member logged in and shows its expected title. The test first runs each screen's
 * own static opener from the home activity and collects the Intents those openers start, keyed by
 * full class name. It adds a few Intents built by hand. It then builds each declared activity with
 * its Intent, or with a bare one if none was collected. It advances the main looper until the view
 * tree shows the title or a bound is reached. A CloudServer is started before the test and stopped
 * after it.
 */
package com.peldadex.bwell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldadex.bwell.R;
import com.peldadex.bwell.TestHost;
import com.peldadex.bwell.domain.http.ScaleHisListData;
import com.peldadex.bwell.domain.user.UserInitInfo;
import com.peldadex.bwell.model.dao.user.UserDao;
import com.peldadex.bwell.ui.activity.adduser.AddUserActivity;
import com.peldadex.bwell.ui.activity.findpsw.FindPswActivity;
import com.peldadex.bwell.ui.activity.members.UserFillDataActivity;
import com.peldadex.bwell.ui.activity.members.UserInfoActivity;
import com.peldadex.bwell.ui.activity.scale.ScaleHistoryDataDetailActivity;
import com.peldadex.bwell.ui.activity.tem.AddTemActivity;
import com.peldadex.bwell.ui.activity.tem.TemDetailShowActivity;
import com.peldadex.bwell.ui.activity.tmm_gbs.AddTemActivity_gbs;
import com.peldadex.bwell.ui.activity.tmm_gbs.TemDetailShowActivity_gbs;
import com.peldadex.bwell.ui.view.birth.Birthday;
import com.peldadex.server.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Each screen of the manifest opens from the Intent its opener sends, with a member logged in, and shows its title. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Set in start and passed back to TestHost.stop in stop.
     */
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
    public void everyScreenOpensWithItsTitle() throws Exception {
        TestHost.register(server, "Ann", "ann@example.com");
        // The returned MainActivity serves as the Context for every Intent below and as the
        // activity whose started Intents are read back.
        MainActivity home = TestHost.logIn("Ann");
        // The host's id is what the openers that take a member id are given.
        long host = UserDao.getHostId();
        // Filled only so UserFillDataActivity's opener has a name, height and birthday to pass;
        // "Ann" is also the title expected on that screen.
        UserInitInfo info = new UserInitInfo();
        info.name = "Ann";
        info.height = 170;
        info.birthday = new Birthday();
        // Only the test date is set; the record is sent as the ITEMDATD extra of
        // ScaleHistoryDataDetailActivity below.
        ScaleHisListData.ResultDataBean.DataBean weighing = new ScaleHisListData.ResultDataBean.DataBean();
        weighing.setTestDate("2026-12-01 08:00:00");

        // Keys are full class names, so they match the ActivityInfo.name lookup in the manifest
        // loop.
        Map<String, Intent> sent = new HashMap<>(); // the Intents the openers send
        Runnable[] openers = {
                () -> AddUserActivity.openActivity(home, 0, null),
                () -> FindPswActivity.openActivity(home, false, true),
                () -> UserInfoActivity.open(home, host),
                () -> UserFillDataActivity.openActivity(home, 0, info),
                () -> AddTemActivity.open(home, host),
                () -> AddTemActivity_gbs.open(home, host),
                () -> TemDetailShowActivity.openDetailShowActivity(home, "2026-12-01 08:00:00", 1, 36.8f, "1990-10-16"),
                () -> TemDetailShowActivity_gbs.openDetailShowActivity(home, "2026-12-01 08:00:00", 2, 36.8f, "1990-10-16")};
        for (Runnable opener : openers) {
            // TestHost.pause runs before each opener, as the bpm tests call it before a click that
            // starts a screen.
            TestHost.pause();
            opener.run();
        }
        // Each getNextStartedActivity call removes one Intent from Robolectric's queue, so the
        // loop ends once all are read; a later Intent for the same class would replace an earlier
        // one in the map.
        for (Intent intent; (intent = shadowOf(home).getNextStartedActivity()) != null; ) {
            sent.put(intent.getComponent().getClassName(), intent);
        }
        // No opener is run for this screen; its Intent is built here with the weighing record.
        sent.put(ScaleHistoryDataDetailActivity.class.getName(), new Intent(home, ScaleHistoryDataDetailActivity.class)
                .putExtra(ScaleHistoryDataDetailActivity.ITEMDATD, weighing));
        // Named by string rather than by class literal, with the BIND extra set to 1.
        sent.put("com.peldadex.bwell.ui.activity.devices.BondDeviceActivity",
                new Intent().setClassName(home, "com.peldadex.bwell.ui.activity.devices.BondDeviceActivity").putExtra(MainActivity.BIND, 1));
        // needLogin false so the home screen opens as the logged-in member's.
        sent.put(MainActivity.class.getName(), new Intent(home, MainActivity.class).putExtra("needLogin", false));

        // Keyed by simple class name; values come either from string resources or from literal
        // text the screen is expected to show.
        Map<String, String> titles = new HashMap<>();
        titles.put("LoginActivity", home.getString(R.string.app_name));
        titles.put("MainActivity", "Ann");
        titles.put("AddUserActivity", home.getString(R.string.next));
        titles.put("FindPswActivity", "Reset password");
        titles.put("MemListActivity", home.getString(R.string.chy));
        titles.put("UserInfoActivity", home.getString(R.string.grzl));
        titles.put("UserFillDataActivity", "Ann");
        titles.put("DeviceManageActivity", home.getString(R.string.shbgl));
        titles.put("BondDeviceActivity", "Please turn on Bluetooth");
        titles.put("ScaleMainActivity", "Dashboard");
        titles.put("ScaleHisDataActivity", home.getString(R.string.history));
        titles.put("ScaleHistoryDataDetailActivity", home.getString(R.string.history));
        titles.put("BpmMainActivity", home.getString(R.string.xycl));
        titles.put("BpmCurveActivity", "Blood-pressure curve");
        titles.put("BpmHistoryActivity", "Blood-pressure list");
        titles.put("OxygenMainActivity", home.getString(R.string.xyy));
        titles.put("OxygenCurveActivity", home.getString(R.string.xueyaquxian));
        titles.put("OxygenHistoryActivity", home.getString(R.string.xueyaliebiao));
        titles.put("TemMainActivity", home.getString(R.string.tiwen));
        titles.put("AddTemActivity", home.getString(R.string.tjwd));
        titles.put("TemDetailShowActivity", "36.8");
        titles.put("TemperatureCurveActivity", home.getString(R.string.erwenquxian));
        titles.put("TemMainActivity_gbs", home.getString(R.string.gbs_tmm));
        titles.put("AddTemActivity_gbs", home.getString(R.string.tjwd));
        titles.put("TemDetailShowActivity_gbs", "36.8");
        titles.put("TemperatureCurveActivity_gbs", home.getString(R.string.ewenquxian));
        titles.put("SettingActivity", home.getString(R.string.xtshzh));
        titles.put("LanguageSettingActivity", home.getString(R.string.languagesetting));
        titles.put("UnitSettingActivity", home.getString(R.string.dwshzh));
        titles.put("AboutMeActivity", home.getString(R.string.gywm));
        titles.put("HealthConnectActivity", home.getString(R.string.str_health_connect));
        titles.put("GoogleFitActivity", " Sync Google Fit");
        titles.put("TestActivity", "Insert users");
        titles.put("HealthConnPermissionsActivity", home.getString(R.string.privacy_policy));

        List<String> missing = new ArrayList<>();
        // GET_ACTIVITIES fills activities with every activity the manifest declares, including
        // aliases.
        ActivityInfo[] screens = home.getPackageManager().getPackageInfo(home.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo screen : screens) {
            // Skips classes outside the app's ui package and activity-aliases, whose
            // targetActivity is set, so each real class is built once.
            if (!screen.name.startsWith("com.peldadex.bwell.ui.") || screen.targetActivity != null) continue;
            // Screens with no collected Intent get one that names only their class, with no
            // extras.
            Intent intent = sent.getOrDefault(screen.name, new Intent().setClassName(home, screen.name));
            @SuppressWarnings("unchecked")
            ActivityController<Activity> controller = Robolectric.buildActivity((Class<Activity>) Class.forName(screen.name), intent);
            // setup drives the activity through create, start, post-create, resume and becoming
            // visible.
            Activity opened = controller.setup().get();
            // Removing the entry marks it as matched; a screen with no entry gets a null title,
            // which equals no text, so it is reported as missing "null".
            String title = titles.remove(screen.name.substring(screen.name.lastIndexOf('.') + 1));
            // Up to 100 rounds, each advancing the main looper 100 ms of Robolectric time and
            // sleeping 10 ms of real time, so a screen gets about 10 s of looper time for server
            // replies.
            for (int i = 0; i < 100 && !shows(opened.getWindow().getDecorView(), title); i++) { // the server's answers come in
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Thread.sleep(10);
            }
            // Checked once more after the loop, since the loop can also end by reaching its bound.
            if (!shows(opened.getWindow().getDecorView(), title)) missing.add(screen.name + " without \"" + title + "\"");
            // Tears the screen down before the next is built so screens do not pile up.
            controller.pause().stop().destroy();
        }
        // Compared against an empty list so a failure prints every missing screen at once.
        assertEquals(new ArrayList<>(), missing);
        // Leftover keys are titles whose screen never appeared among the manifest's activities.
        assertTrue("screens not in the manifest: " + titles.keySet(), titles.isEmpty());
    }

    /**
     * Depth-first search for a visible TextView whose whole text equals the title exactly, with no
     * trimming, so the leading space in " Sync Google Fit" must be present; an invisible or gone
     * view hides its whole subtree.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
