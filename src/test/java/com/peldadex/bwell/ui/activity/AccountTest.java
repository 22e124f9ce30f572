/*
 * Robolectric tests that drive login, remembered login, registration with a mailed code, password
 * reset, logout and the server notice through the real activities. Each test talks to a
 * CloudServer that is started fresh before it and stopped after it. The helpers act like a person:
 * type checks that the field is shown, tap checks that the view is shown and enabled and idles the
 * main looper around the click, and toastOf waits for a new toast and returns its text. Most
 * assertions compare that text with a string resource. The tests decrypt the SpUtil entries "1"
 * and "2", which hold the encrypted account and the encrypted MD5 of the password.
 */
package com.peldadex.bwell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.peldadex.bwell.App;
import com.peldadex.bwell.R;
import com.peldadex.bwell.TestHost;
import com.peldadex.bwell.domain.http.AddChildrenRS;
import com.peldadex.bwell.model.dao.user.UserDao;
import com.peldadex.bwell.model.dao.user.Userinfos;
import com.peldadex.bwell.model.okgo.HttpResponse;
import com.peldadex.bwell.model.okgo.HttpResult;
import com.peldadex.bwell.model.okgo.NetUtils;
import com.peldadex.bwell.ui.activity.adduser.AddUserActivity;
import com.peldadex.bwell.ui.activity.findpsw.FindPswActivity;
import com.peldadex.bwell.ui.activity.members.MemListActivity;
import com.peldadex.bwell.ui.activity.members.UserInfoActivity;
import com.peldadex.bwell.ui.activity.setting.SettingActivity;
import com.peldadex.bwell.ui.view.CountDownTextView;
import com.peldadex.bwell.ui.view.dialog.TipDialog1;
import com.peldadex.bwell.utils.MD5Utils;
import com.peldadex.bwell.utils.SpUtil;
import com.peldadex.bwell.utils.StringEncryptDecryptUtils;
import com.peldadex.server.CloudServer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

/** The account jobs from the launcher, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Used both as the login name and as the mailbox that server.lastCode reads codes from.
     */
    private static final String ANN = "ann@example.com";
    private static final String NEW_PASSWORD = "newpass34";
    /**
     * Reassigned inside rememberedLoginGoesStraightHomeAndBackWhenItFails, so stop() always closes
     * the newest server.
     */
    private CloudServer server;

    @Before
    public void start() throws Exception {
        // Each test gets an empty server, and no account exists until TestHost.register runs.
        server = TestHost.startServer();
    }

    @After
    public void stop() {
        TestHost.stop(server);
    }

    @Test
    public void startShowsTheLoginScreen() {
        // Nothing is remembered yet, so the login screen stays put and starts no other activity.
        LoginActivity login = TestHost.launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // The app's static context field must point at the Robolectric application itself.
        assertSame(RuntimeEnvironment.getApplication(), App.mApplicationContecx);
        assertTrue(login.findViewById(R.id.et_name_login).isShown());
        assertTrue(login.findViewById(R.id.et_psw_login).isShown());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void logInChecksTheFieldsAndTheAccountThenOpensHome() {
        TestHost.register(server, "Ann", ANN);
        AtomicReference<HttpResult<AddChildrenRS>> added = new AtomicReference<>();
        // Adds a sub-user "Kid" on the server before any login, so the later login must bring it
        // into UserDao as a non-host user linked to Ann.
        NetUtils.getInstance().addSubUser(this, 1, "Kid", "2015-05-05", 120, 0, 1, 0, "", new HttpResponse<AddChildrenRS>() {
            @Override
            public void result(HttpResult<AddChildrenRS> result) {
                added.set(result);
            }
        });
        // The callback runs asynchronously, so the test waits until it has stored a result.
        TestHost.waitFor(() -> added.get() != null);
        LoginActivity login = TestHost.launch();
        // Each call overwrites both fields. The four failures give four different toasts: empty
        // name, then empty password, then wrong password, then unknown name.
        assertEquals(text(R.string.Nikename_email_cannot_be_empty), logInAs(login, "", ""));
        assertEquals(text(R.string.The_password_cannot_be_empty), logInAs(login, "Ann", ""));
        assertEquals(text(R.string.psw_error), logInAs(login, "Ann", "wrong12"));
        assertEquals(text(R.string.mail_nickname_no_exist), logInAs(login, "Nobody", TestHost.PASSWORD));
        Set<Thread> uploading = uploadThreads();
        // Logs in by email rather than by nickname, so both forms are accepted.
        assertEquals(text(R.string.dlchg), logInAs(login, ANN, TestHost.PASSWORD));

        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(home.getBooleanExtra("needLogin", true));
        assertTrue(login.isFinishing());
        Userinfos host = UserDao.getHostUserinfos();
        assertEquals("Ann", host.nickName);
        Userinfos kid = UserDao.getUserinfosByNickName("Kid");
        assertFalse(kid.isHost);
        assertEquals(host.user_id, kid.host_id);
        // Checks that the stored value under "2" is not the plain password.
        assertNotEquals(TestHost.PASSWORD, SpUtil.readString("2"));
        assertEquals(ANN, StringEncryptDecryptUtils.decryptStr(SpUtil.readString("1")));
        assertEquals(MD5Utils.getMd5(TestHost.PASSWORD), StringEncryptDecryptUtils.decryptStr(SpUtil.readString("2")));
        assertFalse(uploading.containsAll(uploadThreads()));
    }

    @Test
    public void rememberedLoginGoesStraightHomeAndBackWhenItFails() throws Exception {
        TestHost.register(server, "Ann", ANN);
        TestHost.logIn("Ann");
        // restart only succeeds if a password is remembered. MainActivity then logs in by itself,
        // which produces the toast.
        Intent home = restart();
        assertTrue(home.getBooleanExtra("needLogin", false));
        assertEquals(text(R.string.dlchg), toastOf(() -> TestHost.open(home)));

        TestHost.stop(server); // a server that no longer knows the account
        // Assigned to the field so that @After stops this server, not the stopped one.
        server = TestHost.startServer();
        // Lets the lambda pass the opened activity back out of toastOf.
        AtomicReference<MainActivity> again = new AtomicReference<>();
        assertEquals(text(R.string.dlshb), toastOf(() -> again.set(TestHost.open(restart()))));
        assertTrue(again.get().isFinishing());
        assertNull(SpUtil.readString("2"));
        assertEquals(LoginActivity.class.getName(), shadowOf(again.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerWithTheMailedCodeThenLogInWithIt() {
        TestHost.register(server, "Bob", "bob@example.com");
        LoginActivity login = TestHost.launch();
        login.register(null);
        ShadowActivity.IntentForResult sent = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).getNextStartedActivity(); // the same start
        AddUserActivity add = TestHost.open(sent.intent);
        // 5 ft 11 in is 71 in, about 180.3 cm, which matches the height of 180 asserted at the
        // end.
        type(add, R.id.et_ft, "5");
        type(add, R.id.et_in, "11");
        tap(add, R.id.next_bt);
        tap(add, R.id.rb_female);
        tap(add, R.id.next_bt);
        tap(add, R.id.next_bt);
        tap(add, R.id.role_yes_bt_tv);
        type(add, R.id.et_name_adduser, "Bob");
        type(add, R.id.et_email_phone, "cat@example.com");
        type(add, R.id.et_psw1, TestHost.PASSWORD);
        type(add, R.id.et_psw2, TestHost.PASSWORD);
        // A zero life makes the code sent next expire at once. The correct code is then refused
        // with a different toast from the wrong one.
        server.codeLifeMillis = 0;
        assertEquals(text(R.string.yxyzhmyjfschg), toastOf(add, R.id.countDownTv));
        String code = server.lastCode("cat@example.com");
        // otherThan gives a wrong code with the same six-digit shape.
        type(add, R.id.et_code, otherThan(code));
        assertEquals(text(R.string.yxyzhmcw), toastOf(add, R.id.ed_infoname_register));
        type(add, R.id.et_code, code);
        assertEquals(text(R.string.yxyzhmyjshx), toastOf(add, R.id.ed_infoname_register));

        server.codeLifeMillis = 600_000;
        // Moves the saved send time back so the code button can be used again, then asks for a
        // fresh code that lives ten minutes.
        waitForCodeButton(add);
        assertEquals(text(R.string.yxyzhmyjfschg), toastOf(add, R.id.countDownTv));
        type(add, R.id.et_code, server.lastCode("cat@example.com"));
        assertEquals(text(R.string.nchhzhyxyjcz), toastOf(add, R.id.ed_infoname_register));
        type(add, R.id.et_name_adduser, "Cat");
        assertEquals(text(R.string.zhcchg), toastOf(add, R.id.ed_infoname_register));
        // Lets the delayed finish of the screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(add.isFinishing());

        TestHost.pause();
        // Hands the sign-up result back to the login screen, as the framework would. The login
        // screen then logs in with the new account asynchronously, hence the wait below.
        shadowOf(login).receiveResult(sent.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        TestHost.pause();
        TestHost.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        Userinfos host = UserDao.getHostUserinfos();
        assertEquals("Cat", host.nickName);
        assertEquals("cat@example.com", host.email);
        assertEquals(180, host.height);
        assertEquals(1, host.sex);
        assertEquals(1, host.athlete);
    }

    @Test
    public void forgotPasswordSetsANewOne() {
        TestHost.register(server, "Ann", ANN);
        LoginActivity login = TestHost.launch();
        login.forgetPsw(null);
        FindPswActivity find = TestHost.open(shadowOf(login).getNextStartedActivity());
        type(find, R.id.et_email_phone, ANN);
        server.codeLifeMillis = 0;
        assertEquals(text(R.string.yxyzhmyjfschg), toastOf(find, R.id.countDownTv));
        String code = server.lastCode(ANN);
        type(find, R.id.et_code, otherThan(code));
        assertEquals(text(R.string.login_email_code_error), toastOf(find, R.id.next_bt));
        type(find, R.id.et_code, code);
        assertEquals(text(R.string.login_email_code_invalid_no), toastOf(find, R.id.next_bt));
        server.codeLifeMillis = 600_000;
        waitForCodeButton(find);
        resetPassword(find, NEW_PASSWORD);

        // After the reset only the new password works.
        assertEquals(text(R.string.psw_error), logInAs(login, "Ann", TestHost.PASSWORD));
        assertEquals(text(R.string.dlchg), logInAs(login, "Ann", NEW_PASSWORD));

        // the server gone: the code check ends in "network error", on the same step
        shadowOf(login).clearNextStartedActivities();
        TestHost.pause();
        login.forgetPsw(null);
        // A second reset screen is filled in with the earlier code. The server is stopped just
        // before the tap, so the request itself fails.
        FindPswActivity offline = TestHost.open(shadowOf(login).getNextStartedActivity());
        type(offline, R.id.et_email_phone, ANN);
        type(offline, R.id.et_code, code);
        server.stop();
        assertEquals(text(R.string.Network_connection_error), toastOf(offline, R.id.next_bt));
    }

    @Test
    public void passwordChangedFromSettingsAndProfileIsRemembered() {
        TestHost.register(server, "Ann", ANN);
        MainActivity home = TestHost.logIn("Ann");
        openDrawer(home);
        tap(home, R.id.m_ll_setting_ll);
        SettingActivity settings = TestHost.open(shadowOf(home).getNextStartedActivity());
        tap(settings, R.id.st_set_account_ll);
        FindPswActivity find = TestHost.open(shadowOf(settings).getNextStartedActivity());
        // The settings route opens the reset screen already filled with the account email.
        assertEquals(ANN, ((EditText) find.findViewById(R.id.et_email_phone)).getText().toString());
        resetPassword(find, NEW_PASSWORD);
        assertEquals(MD5Utils.getMd5(NEW_PASSWORD), StringEncryptDecryptUtils.decryptStr(SpUtil.readString("2")));

        openDrawer(home);
        tap(home, R.id.m_ll_membermanager_ll);
        // Member management is started for a result, but only its intent is needed here.
        MemListActivity members = TestHost.open(shadowOf(home).getNextStartedActivityForResult().intent);
        // Gives the list time to load before its first row is clicked.
        TestHost.pause();
        shadowOf((ListView) members.findViewById(R.id.listView)).performItemClick(0);
        UserInfoActivity profile = TestHost.open(shadowOf(members).getNextStartedActivity());
        tap(profile, R.id.userinfo_findpsw_ll);
        find = TestHost.open(shadowOf(profile).getNextStartedActivity());
        EditText email = find.findViewById(R.id.et_email_phone);
        assertEquals(ANN, email.getText().toString());
        // From the profile the email is shown but cannot be edited.
        assertFalse(email.isEnabled());
        resetPassword(find, "third56x");
        assertEquals(MD5Utils.getMd5("third56x"), StringEncryptDecryptUtils.decryptStr(SpUtil.readString("2")));
        Intent next = restart();
        // The remembered login uses the third password and must succeed.
        assertEquals(text(R.string.dlchg), toastOf(() -> TestHost.open(next)));
    }

    @Test
    public void logOutForgetsThePassword() {
        TestHost.register(server, "Ann", ANN);
        MainActivity home = TestHost.logIn("Ann");
        openDrawer(home);
        tap(home, R.id.m_ll_setting_ll);
        SettingActivity settings = TestHost.open(shadowOf(home).getNextStartedActivity());
        // Asks for confirmation in a dialog, and its positive button is tapped next.
        settings.exitLogin(null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.addname_positionbt));
        // Logout clears the stored password, starts the login screen and finishes both home and
        // settings.
        assertNull(SpUtil.readString("2"));
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertTrue(settings.isFinishing());

        TestHost.pause();
        LoginActivity login = TestHost.launch();
        // After a relaunch the name stays filled in but the password is empty, so no automatic
        // login happens.
        assertEquals("Ann", ((EditText) login.findViewById(R.id.et_name_login)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.et_psw_login)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void homeShowsTheServerNoticeOnEachRefresh() {
        TestHost.register(server, "Ann", ANN);
        server.notice = "Maintenance tonight";
        MainActivity home = TestHost.logIn("Ann");
        Dialog notice = waitForNotice(null);
        assertEquals("Maintenance tonight", ((TextView) notice.findViewById(R.id.tipdia_tv)).getText().toString());
        tap(notice.findViewById(R.id.tipdia_bt));
        assertFalse(notice.isShowing());

        server.notice = "Back online";
        ((SmartRefreshLayout) home.findViewById(R.id.refreshLayout)).autoRefresh();
        // Passing the old dialog makes the wait ignore it, even if it is still the latest.
        Dialog next = waitForNotice(notice);
        assertEquals("Back online", ((TextView) next.findViewById(R.id.tipdia_tv)).getText().toString());
    }

    /**
     * Resolves through the application, so expected texts come from the same resources the app
     * uses.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Adds one and wraps at a million, keeping six digits: "123456" gives "123457", and "999999"
     * gives "000000". The code must be numeric, or parseInt throws.
     */
    private static String otherThan(String code) {
        return String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);
    }

    private static void type(android.app.Activity screen, int id, String text) {
        EditText field = screen.findViewById(id);
        // Fails fast if the screen is not at the step the test expects.
        assertTrue(field.isShown());
        field.setText(text);
    }

    private static void tap(android.app.Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    /** A person's tap: only on a shown, enabled view, with pauses around it. */
    private static void tap(View view) {
        assertTrue(view.isShown() && view.isEnabled());
        TestHost.pause();
        shadowOf(Looper.getMainLooper()).idle(); // what came while the person looked
        view.performClick();
        // Runs the work that the click posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        TestHost.pause();
    }

    /** What the app says (its next toast) after the action. */
    private static String toastOf(Runnable action) {
        // Counting first means an earlier toast is never taken as the answer. The wait ends only
        // when a new toast has been shown, and the method then returns what TestHost.toast gives.
        int shown = ShadowToast.shownToastCount();
        action.run();
        TestHost.waitFor(() -> ShadowToast.shownToastCount() > shown);
        return TestHost.toast();
    }

    private static String toastOf(android.app.Activity screen, int id) {
        return toastOf(() -> tap(screen, id));
    }

    private static String logInAs(LoginActivity login, String name, String password) {
        type(login, R.id.et_name_login, name);
        type(login, R.id.et_psw_login, password);
        return toastOf(() -> {
            // Pauses before the login, as a person would.
            TestHost.pause();
            login.login(null); // the answer may come at once
        });
    }

    /** The app started again from the launcher (a new process); returns the home screen it goes straight to. */
    private static Intent restart() {
        // Ends the process first so that the launch starts from stored preferences only. The
        // assertion then requires the launcher to forward straight to home.
        TestHost.endProcess();
        TestHost.pause();
        Intent home = shadowOf(TestHost.launch()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        return home;
    }

    /** Taps the menu icon; Robolectric draws no frames, so the drawer's slide is finished at once. */
    private static void openDrawer(MainActivity home) {
        tap(home, R.id.m_menu_iv);
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // Runs whatever the open drawer posted before its items are tapped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Two minutes pass: the code button, which counts them from the sending time it saved, can be used again. */
    private static void waitForCodeButton(android.app.Activity screen) {
        // Subtracts two minutes from the saved send time; for example 1,000,000 ms becomes 880,000
        // ms. The button then finds its countdown over and enables itself, which the wait polls
        // for.
        SpUtil.writeLong(CountDownTextView.LAST_SEND_CODE_TIME, SpUtil.readLong(CountDownTextView.LAST_SEND_CODE_TIME) - 120_000);
        TestHost.waitFor(() -> screen.findViewById(R.id.countDownTv).isEnabled());
    }

    /** On the reset screen: asks for the code, types it from the server's mail, then the new password twice. */
    private void resetPassword(FindPswActivity find, String password) {
        // Always reads Ann's mailbox, so this helper suits only the ANN account.
        assertEquals(text(R.string.yxyzhmyjfschg), toastOf(find, R.id.countDownTv));
        type(find, R.id.et_code, server.lastCode(ANN));
        tap(find, R.id.next_bt);
        // The code check goes to the server, so the password fields appear only after it answers.
        TestHost.waitFor(() -> find.findViewById(R.id.et_psw1) != null && find.findViewById(R.id.et_psw1).isShown());
        type(find, R.id.et_psw1, password);
        type(find, R.id.et_psw2, password);
        assertEquals(text(R.string.Modify_Success), toastOf(find, R.id.next_bt));
        // A successful change closes the reset screen.
        assertTrue(find.isFinishing());
    }

    private static Dialog waitForNotice(Dialog shown) {
        // Three conditions: the dialog is a TipDialog1, it is not the previous one, and it is
        // showing.
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TipDialog1
                && ShadowDialog.getLatestDialog() != shown && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static Set<Thread> uploadThreads() {
        // Threads are matched by class name, since the upload thread class is only known by name
        // here.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().endsWith("UploadUtils$UploadThread")).collect(Collectors.toSet());
    }
}
