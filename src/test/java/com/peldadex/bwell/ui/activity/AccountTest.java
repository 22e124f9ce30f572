package com.peldadex.bwell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.peldadex.bwell.TestHost;
import com.peldadex.bwell.model.dao.user.UserDao;
import com.peldadex.server.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account jobs from the launcher, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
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
    public void logInOpensHomeWithTheHostSaved() {
        TestHost.register(server, "Ann", "ann@example.com");
        MainActivity home = TestHost.logIn("Ann");
        assertNotNull(home);
        assertEquals("Ann", UserDao.getHostUserinfos().nickName);
    }
}
