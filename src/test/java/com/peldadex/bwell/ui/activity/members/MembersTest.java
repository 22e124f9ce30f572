/*
 * Runs member management end to end against a CloudServer started for each test, with the account
 * Ann registered. It covers adding a member from the name bar, editing the host's profile, picking
 * and cropping an avatar, deleting members and the member list screen. Robolectric does not run
 * started activities or return their results, so each flow opens the queued intent with
 * TestHost.open and passes the child's result code and intent back with receiveResult. Each test
 * then checks three places: the local database through UserDao and MeasureDao, the server's family
 * list, and the screens. The crop field carries the crop intent from the cropping helper to the
 * avatar test that later opens UCropActivity with it.
 */
package com.peldadex.bwell.ui.activity.members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peldadex.bwell.R;
import com.peldadex.bwell.TestHost;
import com.peldadex.bwell.model.dao.measuredata.MeasureDao;
import com.peldadex.bwell.model.dao.user.UserDao;
import com.peldadex.bwell.model.dao.user.Userinfos;
import com.peldadex.bwell.ui.activity.HomeTest;
import com.peldadex.bwell.ui.activity.MainActivity;
import com.peldadex.bwell.ui.view.CustomDatePickerTest;
import com.peldadex.bwell.utils.BitmapUtils;
import com.peldadex.bwell.utils.SpUtil;
import com.peldadex.server.CloudServer;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.function.Consumer;

/** Adding, editing, deleting and listing members and picking an avatar, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MembersTest {
    /**
     * Started fresh in start and stopped in stop, so no account or member carries over between
     * tests.
     */
    private CloudServer server;
    /**
     * Set each time cropping runs, so after both picture paths it holds the camera path's crop
     * request.
     */
    private Intent crop; // the last cut asked of the cropping screen

    @Before
    public void start() throws Exception {
        server = TestHost.startServer();
        // Every test begins with Ann as host; a test that needs a second account registers it
        // itself.
        TestHost.register(server, "Ann", "ann@example.com");
    }

    @After
    public void stop() {
        TestHost.stop(server);
    }

    @Test
    public void aMemberAddedFromTheNameBarIsSavedAndChosen() {
        // Eight members plus the host Ann make nine, so the name bar lists ten rows counting Add
        // user.
        for (int i = 1; i <= 8; i++) TestHost.addMember(server, "Ann", "Kid" + i, "2015-01-01");
        MainActivity home = TestHost.logIn("Ann");
        assertEquals(10, HomeTest.pick(home, "Add user").size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty name and an existing member's name are both refused with a toast, and the
        // dialog stays open for another try.
        for (String refused : new String[]{"", "Kid3"}) {
            type(dialog, R.id.addnamedialog_content_ed, refused);
            dialog.findViewById(R.id.addname_positionbt).performClick();
            assertEquals(refused.isEmpty() ? "Nickname cannot be empty" : "This nickname already exists", TestHost.toast());
            assertTrue(dialog.isShowing());
        }
        type(dialog, R.id.addnamedialog_content_ed, "Tom");
        dialog.findViewById(R.id.addname_positionbt).performClick();
        assertFalse(dialog.isShowing());
        Intent adding = shadowOf(home).getNextStartedActivity();
        UserInfoActivity add = TestHost.open(adding);
        assertEquals("Add user", ((TextView) add.findViewById(R.id.top_tv1)).getText().toString());
        // When adding, a sex must be chosen before saving; choosing female is what the stored sex
        // of 1 reflects.
        edit(add, R.id.userinfo_sex_ll, fill -> {
            fill.findViewById(R.id.rb_female).performClick();
            fill.findViewById(R.id.next_bt).performClick();
        });
        add.findViewById(R.id.userinfo_bc_tv).performClick();
        TestHost.waitFor(add::isFinishing);
        Userinfos tom = UserDao.getUserinfosByNickName("Tom");
        // Apart from the sex, Tom keeps the fill-in defaults the string spells out, and he is
        // linked to the host through host_id.
        assertEquals("false 170 1 1990-10-16 " + UserDao.getHostId(), tom.isHost + " " + tom.height + " " + tom.sex + " " + tom.birthday + " " + tom.host_id);
        // The server's record links Tom to Ann by mainId, the same id as the local host.
        assertEquals(UserDao.getHostId(), member(family("Ann"), "Tom").get("mainId").getAsLong());

        HomeTest.settled(home); // the home's refresh ends while the member is being added
        // Passing the add screen's result back is what makes Tom the member in use and updates the
        // name shown on home.
        shadowOf(home).receiveResult(adding, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals(tom.user_id, UserDao.getCurrentUseUser().user_id);
        TestHost.waitFor(() -> ((TextView) home.findViewById(R.id.m_name_tv)).getText().toString().equals("Tom"));
        // ten members: no more can be added
        List<String> rows = HomeTest.pick(home, "");
        assertEquals(10, rows.size());
        assertFalse(rows.contains("Add user"));
    }

    @Test
    public void anEditedProfileIsSavedOnTheServerAndShownEverywhere() {
        // Tom is a member under Ann, while Bob is the host of another account; the two names are
        // refused at different steps.
        TestHost.addMember(server, "Ann", "Tom", "2012-03-04");
        TestHost.register(server, "Bob", "bob@example.com");
        MainActivity home = TestHost.logIn("Ann");
        TestHost.pause();
        // The member list is opened first and left open, so the end of the test can check it
        // picked up the rename.
        home.findViewById(R.id.m_ll_membermanager_ll).performClick();
        MemListActivity list = TestHost.open(shadowOf(home).getNextStartedActivity());
        TestHost.pause();
        home.findViewById(R.id.m_ll_top_ic_user_ll).performClick();
        UserInfoActivity info = TestHost.open(shadowOf(home).getNextStartedActivity());
        assertEquals("Profile", ((TextView) info.findViewById(R.id.top_tv1)).getText().toString());

        // Tom is refused on the fill-in screen because he is in Ann's own family; Bob passes there
        // and is refused only by the server on save.
        edit(info, R.id.userinfo_name_ll, fill -> {
            type(fill, R.id.et_name_adduser, "Tom");
            fill.findViewById(R.id.next_bt).performClick();
            assertEquals("This nickname already exists", TestHost.toast());
            assertFalse(fill.isFinishing());
            type(fill, R.id.et_name_adduser, "Bob");
            fill.findViewById(R.id.next_bt).performClick();
        });
        edit(info, R.id.userinfo_height_ll, fill -> {
            // Five feet eleven inches is 71 inches, about 180.3 cm, which the save later stores as
            // 180.
            type(fill, R.id.et_ft, "5");
            type(fill, R.id.et_in, "11");
            fill.findViewById(R.id.next_bt).performClick();
        });
        edit(info, R.id.userinfo_athlete_ll, fill -> fill.findViewById(R.id.role_yes_bt_tv).performClick());
        edit(info, R.id.userinfo_birthday_ll, fill -> {
            shadowOf(Looper.getMainLooper()).idle();
            // Moves the month wheel two places before confirming the birthday.
            CustomDatePickerTest.drag(fill.findViewById(R.id.month_pv), 2);
            fill.findViewById(R.id.next_bt).performClick();
        });
        // the sex is chosen only when adding
        info.findViewById(R.id.userinfo_sex_ll).performClick();
        assertEquals("Please select a gender", TestHost.toast());
        assertEquals("Bob 5′11″ Yes Dec 16, 1990", texts(info, R.id.userinfo_name_tv, R.id.userinfo_height_tv,
                R.id.userinfo_athlete_tv, R.id.userinfo_birthday_tv));

        // another account's nickname: the server refuses it (112)
        info.findViewById(R.id.userinfo_bc_tv).performClick();
        // The earlier toast is still the latest, so this waits until a new toast replaces it
        // before reading the save's answer.
        TestHost.waitFor(() -> !TestHost.toast().equals("Please select a gender"));
        assertEquals("This nickname already exists", TestHost.toast());
        assertFalse(info.isFinishing());
        // The refused save must leave the local host record unchanged.
        assertEquals("Ann", UserDao.getHostUserinfos().nickName);

        edit(info, R.id.userinfo_name_ll, fill -> {
            type(fill, R.id.et_name_adduser, "Annie");
            fill.findViewById(R.id.next_bt).performClick();
        });
        info.findViewById(R.id.userinfo_bc_tv).performClick();
        TestHost.waitFor(info::isFinishing);
        Userinfos ann = UserDao.getHostUserinfos();
        assertEquals("Annie 180 1 1990-12-16", ann.nickName + " " + ann.height + " " + ann.athlete + " " + ann.birthday);
        // The family is looked up by the new name Annie, because it is keyed by the host's
        // nickname on the server.
        JsonObject onServer = member(family("Annie"), "Annie");
        // The server holds the athlete choice under profession, which is 1 for Yes.
        assertEquals("180 1 1990-12-16", onServer.get("height").getAsInt() + " " + onServer.get("profession").getAsInt() + " "
                + onServer.get("birthday").getAsString());
        TestHost.waitFor(() -> ((TextView) home.findViewById(R.id.m_name_tv)).getText().toString().equals("Annie"));
        // The list opened at the start now shows Annie in its first row, so it refreshed without
        // being reopened.
        assertEquals("Annie", HomeTest.names(list.findViewById(R.id.listView)).get(0));
    }

    /** Both ways reach the cropping screen with the picture compressed and a square cut asked for; the cut picture is saved with the profile. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // uCrop decodes the picture twice from one file descriptor, which only native graphics can
    public void anAvatarFromTheGalleryOrTheCameraIsCompressedCutSquareAndSaved() throws IOException {
        // Camera output is checked against the fileProvider authority.
        TestHost.forgetFileProviderRoots();
        MainActivity home = TestHost.logIn("Ann");
        TestHost.pause();
        home.findViewById(R.id.m_ll_top_ic_user_ll).performClick();
        UserInfoActivity info = TestHost.open(shadowOf(home).getNextStartedActivity());
        Application app = RuntimeEnvironment.getApplication();

        photoMenu(info, R.id.icon_btn_select);
        // The gallery choice must start an ACTION_PICK_IMAGES request for a result.
        Intent gallery = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_PICK_IMAGES, gallery.getAction());
        File picture = new File(app.getFilesDir(), "beach.png");
        // A blank 400 by 300 PNG in the files directory stands in for the chosen picture and is
        // returned as a file Uri.
        write(picture, 400, 300);
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The picture handed to cropping keeps its 400 by 300 size.
        assertEquals("400x300", cropping(info));

        // Granting the camera permission and the camera feature lets the camera item start a
        // capture instead of stopping short.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        photoMenu(info, R.id.icon_btn_camera);
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture writes to the EXTRA_OUTPUT Uri, so the result intent below can be null.
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.peldadex.bwell.fileProvider", shot.getAuthority());
        // Writes the shot into the cache directory under the Uri's last path segment, where the
        // app then reads it after the capture returns.
        write(new File(app.getCacheDir(), shot.getLastPathSegment()), 200, 500);
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals("200x500", cropping(info));
        // Opens the crop request saved by the camera path, so the 200 by 500 shot is what gets
        // cut.
        UCropActivity cut = TestHost.open(crop);
        // Waits until uCrop has decoded and shown the picture; tapping crop earlier would have
        // nothing to cut.
        TestHost.waitFor(() -> ((ImageView) cut.findViewById(com.yalantis.ucrop.R.id.image_view_crop)).getDrawable() != null);
        cut.findViewById(com.yalantis.ucrop.R.id.menu_crop).performClick();
        TestHost.waitFor(cut::isFinishing);
        shadowOf(info).receiveResult(crop, shadowOf(cut).getResultCode(), shadowOf(cut).getResultIntent());
        TestHost.pause();
        info.findViewById(R.id.userinfo_bc_tv).performClick();
        TestHost.waitFor(info::isFinishing);
        Bitmap sent = BitmapUtils.base64ToBitmap(member(family("Ann"), "Ann").get("photo").getAsString());
        // A square cut of a 200 by 500 picture at a 1:1 ratio is 200 by 200, and that size reaches
        // the server.
        assertEquals("200x200", sent.getWidth() + "x" + sent.getHeight());
        // The saved profile's photo string must equal the one the server received.
        assertEquals(UserDao.getUserinfos(UserDao.getHostId()).photo, member(family("Ann"), "Ann").get("photo").getAsString());
    }

    @Test
    public void aDeletedMemberLeavesTheServerAndThePhoneWithItsPendingRecords() {
        long tom = TestHost.addMember(server, "Ann", "Tom", "2012-03-04");
        long kim = TestHost.addMember(server, "Ann", "Kim", "2013-05-06");
        MainActivity home = TestHost.logIn("Ann");
        // Tom gets a scale and a thermometer record first, so the delete must also remove his
        // records waiting to upload.
        HomeTest.scale(tom, "2024-05-01 08:00:00", 40.0f, 15.0f, 17.8f);
        HomeTest.tem(tom, "2024-05-01 08:00:00", 36.8f);
        TestHost.pause();
        home.findViewById(R.id.m_ll_membermanager_ll).performClick();
        MemListActivity list = TestHost.open(shadowOf(home).getNextStartedActivity());
        UserInfoActivity info = profile(list, tom);
        info.findViewById(R.id.top_iv2).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        assertEquals("Delete member Tom?", ((TextView) sure.findViewById(R.id.dialog_tv2)).getText().toString());
        sure.findViewById(R.id.addname_positionbt).performClick();
        // Waits for both the profile to close and the pending thermometer record to go, since the
        // removal finishes after the screen starts closing.
        TestHost.waitFor(() -> info.isFinishing() && MeasureDao.getTemUploadMeasureRecord(tom) == null);
        assertNull(UserDao.getUserinfos(tom));
        assertNull(MeasureDao.getScaleUploadMeasureRecord(tom));
        assertNull(member(family("Ann"), "Tom"));
        // The list refreshed after the delete and still ends with the Add user row.
        assertEquals(List.of("Ann", "Kim", "Add user"), HomeTest.names(list.findViewById(R.id.listView)));

        // the host has no delete; the member in use can't be deleted
        assertEquals(View.GONE, profile(list, UserDao.getHostId()).findViewById(R.id.top_iv2).getVisibility());
        // Makes Kim the member in use, as the toast that follows confirms.
        SpUtil.writeLong("3", kim);
        UserInfoActivity current = profile(list, kim);
        current.findViewById(R.id.top_iv2).performClick();
        assertEquals("The user in use cannot be deleted", TestHost.toast());
        assertTrue(UserDao.getUserinfos(kim) != null && member(family("Ann"), "Kim") != null);

        // Kim deleted first from another phone: the server refuses, and she stays on this one
        SpUtil.writeLong("3", UserDao.getHostId());
        // Deletes Kim on the server directly, leaving her on the phone, so the app's own delete
        // request then fails.
        TestHost.post(server, "user/deleteChildById", "{\"userId\":" + kim + "}");
        UserInfoActivity refused = profile(list, kim);
        refused.findViewById(R.id.top_iv2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.addname_positionbt).performClick();
        TestHost.waitFor(() -> "Delete failed".equals(TestHost.toast()));
        // On a failed delete the profile stays open and Kim stays in the local database.
        assertTrue(!refused.isFinishing() && UserDao.getUserinfos(kim) != null);
    }

    @Test
    public void theMemberListShowsEveryMemberOpensTheirProfilesAndAddsOne() {
        long tom = TestHost.addMember(server, "Ann", "Tom", "2012-03-04");
        MainActivity home = TestHost.logIn("Ann");
        TestHost.pause();
        home.findViewById(R.id.m_ll_membermanager_ll).performClick();
        Intent opening = shadowOf(home).getNextStartedActivity();
        MemListActivity list = TestHost.open(opening);
        ListView rows = list.findViewById(R.id.listView);
        assertEquals(List.of("Ann", "Tom", "Add user"), HomeTest.names(rows));
        assertEquals("Tom", ((TextView) profile(list, tom).findViewById(R.id.userinfo_name_tv)).getText().toString());

        // Row 2 is the Add user row after Ann and Tom, and tapping it opens the name dialog.
        rows.performItemClick(null, 2, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.addnamedialog_content_ed, "Kim");
        dialog.findViewById(R.id.addname_positionbt).performClick();
        Intent adding = shadowOf(list).getNextStartedActivity();
        UserInfoActivity add = TestHost.open(adding);
        // Kim is saved with the fill-in defaults, as nothing is edited.
        add.findViewById(R.id.userinfo_bc_tv).performClick();
        TestHost.waitFor(add::isFinishing);
        shadowOf(list).receiveResult(adding, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // A successful add from the list closes the list, and the list's own result then goes back
        // to home.
        assertTrue(list.isFinishing());
        HomeTest.settled(home);
        shadowOf(home).receiveResult(opening, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals(UserDao.getUserinfosByNickName("Kim").user_id, UserDao.getCurrentUseUser().user_id);
        TestHost.waitFor(() -> ((TextView) home.findViewById(R.id.m_name_tv)).getText().toString().equals("Kim"));
    }

    /** Taps the member in the member list; returns the profile it opens. */
    private static UserInfoActivity profile(MemListActivity list, long userId) {
        // Matches on user_id from the adapter's data and taps that row; the returned profile is
        // whatever activity the tap queued.
        ListView rows = list.findViewById(R.id.listView);
        for (int i = 0; i < rows.getCount(); i++) {
            if (((Userinfos) list.managerAdapter.getDatas().get(i)).user_id == userId) rows.performItemClick(null, i, i);
        }
        return TestHost.open(shadowOf(list).getNextStartedActivity());
    }

    /** Taps a row of the profile, works the fill-in screen it opens and hands its answer back. */
    private static void edit(UserInfoActivity info, int row, Consumer<UserFillDataActivity> work) {
        // The fill-in screen must finish on its own before its result is passed back, so each work
        // step has to end with a confirming tap.
        info.findViewById(row).performClick();
        Intent intent = shadowOf(info).getNextStartedActivity();
        UserFillDataActivity fill = TestHost.open(intent);
        work.accept(fill);
        assertTrue(fill.isFinishing());
        shadowOf(info).receiveResult(intent, shadowOf(fill).getResultCode(), shadowOf(fill).getResultIntent());
    }

    private static void photoMenu(UserInfoActivity info, int item) {
        // Clears queued starts so the next started-for-result intent is the one this menu item
        // asks for.
        shadowOf(info).clearNextStartedActivities();
        info.findViewById(R.id.pd_iv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the compressed picture to go to the cropping screen; checks a square cut is asked for; returns the picture's size. */
    private String cropping(UserInfoActivity info) {
        // Compression runs before the crop request is started, so this polls until the request is
        // queued.
        TestHost.waitFor(() -> shadowOf(info).peekNextStartedActivityForResult() != null);
        crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        // Both ratio extras read 1.0, which is a square cut; a missing extra would read 0.0.
        assertEquals("1.0:1.0", crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0) + ":" + crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0));
        Uri input = crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // Decodes bounds only, reading the input file's size from the cache directory without
        // loading pixels.
        BitmapFactory.decodeFile(new File(info.getCacheDir(), input.getLastPathSegment()).getPath(), size);
        return size.outWidth + "x" + size.outHeight;
    }

    private static void write(File file, int width, int height) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank ARGB_8888 bitmap is enough, since only the picture's size is checked; PNG
            // output is lossless whatever quality is given.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private JsonArray family(String host) {
        return TestHost.family(server, host);
    }

    /**
     * Returns the first entry whose nickName matches, or null when no member has that name, which
     * is how deletion is checked.
     */
    private static JsonObject member(JsonArray family, String name) {
        for (JsonElement each : family) {
            if (each.getAsJsonObject().get("nickName").getAsString().equals(name)) return each.getAsJsonObject();
        }
        return null;
    }

    /**
     * One helper serves both dialogs and activities, since each has its own findViewById.
     */
    private static void type(Object screen, int id, String text) {
        EditText field = screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id);
        field.setText(text);
    }

    private static String texts(Activity activity, int... ids) {
        StringBuilder all = new StringBuilder();
        // Joins the texts with single spaces and no leading space, matching the expected strings.
        for (int id : ids) all.append(all.length() == 0 ? "" : " ").append(((TextView) activity.findViewById(id)).getText());
        return all.toString();
    }
}
