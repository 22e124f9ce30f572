package com.peldadex.bwell.model.okgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.peldadex.bwell.domain.http.LoginResponseSubInfo;
import com.peldadex.bwell.domain.http.ScaleHisListData;
import com.peldadex.bwell.domain.http.TemHisListData;
import com.peldadex.bwell.model.dao.measuredata.scale.ScaleUploadMeasureRecord;
import com.peldadex.server.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** The app's server calls, through NetUtils, against the replacement server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {

    private static final String EMAIL = "ann@example.com";
    private static final String PASSWORD = "e10adc3949ba59abbe56e057f20f883e"; // MD5 as the app sends it

    private CloudServer server;
    private final NetUtils net = NetUtils.getInstance();

    @Before
    public void pointTheAppAtTheServer() throws Exception {
        server = new CloudServer(0);
        System.setProperty("bwell.server", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("bwell.server");
        server.stop();
    }

    @Test
    public void registerWithTheMailedCodeThenLogIn() {
        Answer.Base sent = new Answer.Base();
        net.getEmailCode(this, EMAIL, 1, sent);
        assertEquals(0, sent.await().getT().resultCode);

        Answer.Register registered = new Answer.Register();
        net.registerHostUserByEmail(this, "Ann", EMAIL, server.lastCode(EMAIL), PASSWORD, 165, 0, 2, "1990-05-01", 0, "", registered);
        assertEquals(0, registered.await().getT().resultCode);

        Answer.Login wrong = new Answer.Login();
        net.login(this, "Ann", "0123456789abcdef0123456789abcdef", wrong);
        assertEquals(111, wrong.await().getT().resultCode);

        Answer.Login login = new Answer.Login();
        net.login(this, EMAIL, PASSWORD, login);
        LoginResponseSubInfo in = login.await().getT();
        assertEquals(0, in.resultCode);
        assertEquals("Ann", in.resultData.get(0).nickName);
        assertEquals(0, in.resultData.get(0).mainId);
    }

    @Test
    public void uploadedMeasurementIsOnItsPageUntilDeleted() {
        ScaleUploadMeasureRecord record = new ScaleUploadMeasureRecord();
        record.user_id = 7;
        record.weight = 61.5f;
        record.fat = 24.2f;
        record.measureTime = "2026-12-01 08:00:00";
        Answer.Base uploaded = new Answer.Base();
        net.uploadScaleData(this, record, uploaded);
        assertEquals(0, uploaded.await().getT().resultCode);

        List<ScaleHisListData.ResultDataBean.DataBean> page = page(7);
        assertEquals(1, page.size());
        assertEquals(61.5, page.get(0).getWeight(), 0.001);
        assertEquals(24.2, page.get(0).getAdiposeRate(), 0.001);

        Answer.Base deleted = new Answer.Base();
        net.deleteScaleDataById(this, page.get(0).getId(), deleted);
        assertEquals(0, deleted.await().getT().resultCode);
        assertTrue(page(7).isEmpty());
    }

    @Test
    public void pagesAreNewestFirstAndCountedFromOne() {
        for (String day : new String[]{"2026-12-02", "2026-12-03", "2026-12-01"}) {
            Answer.Base uploaded = new Answer.Base();
            net.uploadTemData(this, 7, 36.5f, 1, day + " 08:00:00", uploaded);
            assertEquals(0, uploaded.await().getT().resultCode);
        }
        // the home screen asks for startIndex 0, the lists start at 1: both are the first page
        assertEquals("[2026-12-03, 2026-12-02]", days(0, 2));
        assertEquals("[2026-12-03, 2026-12-02]", days(1, 2));
        assertEquals("[2026-12-01]", days(2, 2));
    }

    @Test
    public void callWithoutAnAnswerEndsInOnError() throws Exception {
        String closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
        for (String address : new String[]{closed, server.url() + "nowhere/"}) { // no server; an error status
            System.setProperty("bwell.server", address);
            Answer.Login login = new Answer.Login();
            net.login(this, "Ann", PASSWORD, login);
            assertFalse(login.await().isRS());
            assertNull(login.await().getT());
            assertTrue(login.await().toString().contains("onError"));
        }
    }

    @Test
    public void cancelledCallDeliversNothing() throws Exception {
        Answer.Login login = new Answer.Login();
        net.login(this, "Ann", PASSWORD, login);
        OkGo.getInstance().cancelTag(this);
        for (int i = 0; i < 50; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull(login.result);
    }

    private List<ScaleHisListData.ResultDataBean.DataBean> page(long userId) {
        Answer.Scale page = new Answer.Scale();
        net.getScaleHisDatas(this, userId, 1, 30, page);
        return page.await().getT().getResultData().getData();
    }

    private String days(int startIndex, int pageSize) {
        Answer.Tem page = new Answer.Tem();
        net.getTemHisDatas(this, 7, startIndex, pageSize, page);
        List<String> days = new ArrayList<>();
        for (TemHisListData.ResultDataBean.DataBean reading : page.await().getT().getResultData().getData()) {
            days.add(reading.testDate.substring(0, 10));
        }
        return days.toString();
    }
}
