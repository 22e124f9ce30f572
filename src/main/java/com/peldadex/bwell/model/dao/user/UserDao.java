/*
 * Reads user rows from the Userinfos table with DBFlow Select queries and keeps no state of its
 * own. The host lookups take host_id from the first row returned, and getCurrentUseUser ties the
 * id stored through SpUtil to these lookups, falling back to the host and saving its id when the
 * stored id finds no row.
 */
package com.peldadex.bwell.model.dao.user;

import com.peldadex.bwell.utils.SpUtil;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.List;

/**
 * 用户
 */
public class UserDao {
    private static final String TAG = "UserDao";

    /**
     * 通过UserId查找用户信息
     * @param userId 用户id
     * @return 用户信息
     */
    public static Userinfos getUserinfos(long userId) {
        return new Select().from(Userinfos.class)
                .where(Userinfos_Table.user_id.eq(userId))
                .querySingle();
    }

    /**
     * 获取主人的User信息
     *
     * @return 主人的User信息，不存在返回NULL
     */
    public static Userinfos getHostUserinfos() {
        // The host id comes from whichever row the unordered query returns first; null is returned
        // when the table is empty or that host_id is zero or negative.
        List<Userinfos> lists = new Select().from(Userinfos.class).queryList();
        if (lists.size() > 0) {
            long host_id = lists.get(0).host_id;
            if (host_id > 0) {
                return new Select().from(Userinfos.class)
                        .where(Userinfos_Table.user_id.eq(host_id))
                        .querySingle();
            }
        }
        return null;
    }
    public static long getHostId(){
        List<Userinfos> lists = new Select().from(Userinfos.class).queryList();
        if (lists.size() > 0) {
            return lists.get(0).host_id;
        }
        // -1 is returned only for an empty table; a stored host_id of 0 is passed through as is.
        return -1;
    }

    public static Userinfos getUserinfosByNickName(String nickName) {
        return new Select().from(Userinfos.class)
                .where(Userinfos_Table.nickName.eq(nickName))
                .querySingle();
    }

    public static  List<Userinfos> getAllUserinfos() {
        List<Userinfos> lists = new Select().from(Userinfos.class).queryList();
        return lists;
    }

    public static List<Userinfos> getAllUserinfos2() {
        List<Userinfos> lists = new Select().from(Userinfos.class).queryList();
        if (lists.size()>0){
            for (int i = 0; i < lists.size(); i++) {
                Userinfos u = lists.get(i);
                // A row whose host_id equals its own user_id is removed from its place and
                // reinserted at index 0.
                if (u.host_id==u.user_id){
                    lists.remove(i);
                    lists.add(0,u);
                }
            }
        }
        return lists;
    }

    public static Userinfos getCurrentUseUser(){
        // -2 is used when nothing is stored under key "3", and it is then looked up like any other
        // id.
        long read = SpUtil.readLong("3", -2L);
        Userinfos ui = getUserinfos(read);
        if (ui==null){
            ui = getHostUserinfos();
            if (ui==null)return null;
            // Writing the host's user_id back lets the next call find it through the first lookup.
            SpUtil.writeLong("3", ui.user_id);
        }
        return ui;
    }
}
