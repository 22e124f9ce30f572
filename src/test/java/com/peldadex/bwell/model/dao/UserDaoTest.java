/*
 * Saves the members of one account in the local database the way the login does, then reads them
 * back through UserDao. saveMember builds one Userinfos row from a user id and a main id. login
 * empties the table before saving three rows, so repeated logins leave exactly three. The tests
 * check the host lookups, the lookup by nickname and an update in place. They also check how the
 * current member, whose id SpUtil keeps under "3", falls back to the host when it is unset or its
 * row is deleted.
 */
package com.peldadex.bwell.model.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.peldadex.bwell.model.dao.base.DbFlowDao;
import com.peldadex.bwell.model.dao.user.UserDao;
import com.peldadex.bwell.model.dao.user.Userinfos;
import com.peldadex.bwell.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Members in the local database that the app opens at its start (App, ComLib), through UserDao and DbFlowDao. */
@RunWith(RobolectricTestRunner.class)
public class UserDaoTest {
    private static final long HOST = 21, CHILD = 35, PARTNER = 36;

    /** One member of the login reply, stored as LoginActivity.saveUserDatas stores it. */
    private static void saveMember(long userId, long mainId, String nickName, float weight) {
        Userinfos userinfos = new Userinfos();
        // A row is the host only when it has a positive id and no main id: saveMember(HOST, 0,
        // ...) gives isHost true and host_id 21, while saveMember(CHILD, HOST, ...) gives isHost
        // false and host_id 21.
        userinfos.isHost = userId > 0 && mainId == 0;
        userinfos.host_id = userinfos.isHost ? userId : mainId;
        userinfos.user_id = userId;
        userinfos.nickName = nickName;
        userinfos.email = nickName + "@mail.example";
        userinfos.height = 170;
        userinfos.birthday = "1990-04-12";
        userinfos.sex = 1;
        userinfos.athlete = 1;
        userinfos.currentWeight = weight;
        userinfos.targetWeight = 60.5f;
        userinfos.save();
    }

    private static void login() {
        // Emptying the table first is what keeps the count at 3 after the second login, not 6.
        DbFlowDao.deleteTable(Userinfos.class);
        // The child is saved before the host, so the later check that getAllUserinfos2 lists "mum"
        // first shows that the host leads that list whatever the save order.
        saveMember(CHILD, HOST, "kid", 30.5f);
        saveMember(HOST, 0, "mum", 62.5f);
        saveMember(PARTNER, HOST, "dad", 80.25f);
    }

    @Test
    public void loggedInMembersAreReadBack() {
        login();
        login(); // a second login replaces the members
        assertEquals(3, UserDao.getAllUserinfos().size());
        assertEquals(HOST, UserDao.getHostId());
        Userinfos host = UserDao.getHostUserinfos();
        assertEquals("mum", host.nickName);
        assertTrue(host.isHost);
        assertEquals("mum", UserDao.getAllUserinfos2().get(0).nickName);

        Userinfos dad = UserDao.getUserinfosByNickName("dad");
        assertEquals(PARTNER, dad.user_id);
        assertFalse(dad.isHost);
        assertEquals(HOST, dad.host_id);
        assertEquals(80.25f, dad.currentWeight, 0f);
        assertEquals(60.5f, dad.targetWeight, 0f);
        assertEquals("1990-04-12", dad.birthday);
        assertEquals(170, dad.height);
        assertNull(dad.photo);

        dad.currentWeight = 79f; // as ScaleMainActivity does after a weighing
        // update() rewrites the existing row; the count still being 3 afterwards shows that no
        // second row was added.
        assertTrue(dad.update());
        assertEquals(79f, UserDao.getUserinfos(PARTNER).currentWeight, 0f);
        assertEquals(3, UserDao.getAllUserinfos().size());
    }

    @Test
    public void currentMemberFallsBackToTheHost() {
        // On an empty table both lookups give null and getHostId gives -1.
        assertNull(UserDao.getCurrentUseUser());
        assertNull(UserDao.getHostUserinfos());
        assertEquals(-1, UserDao.getHostId());
        login();
        // With nothing yet under "3" the current member is the host, and the read with default -2
        // shows the host's id has been stored there.
        assertEquals(HOST, UserDao.getCurrentUseUser().user_id);
        assertEquals(HOST, SpUtil.readLong("3", -2L));
        SpUtil.writeLong("3", CHILD);
        Userinfos kid = UserDao.getCurrentUseUser();
        assertEquals("kid", kid.nickName);
        assertTrue(kid.delete()); // as UserInfoActivity deletes a member
        // Once the chosen member's row is gone, the lookup returns the host and stores the host's
        // id under "3" again.
        assertEquals(HOST, UserDao.getCurrentUseUser().user_id);
        assertEquals(HOST, SpUtil.readLong("3", -2L));
    }
}
