/*
 * Test screen with two handlers that take a View. One saves 50 Userinfos objects, and the other
 * loads every Userinfos through DbFlowDao and logs each one.
 */
package com.peldadex.bwell.ui.activity.base;

import android.view.View;

import com.peldadex.bwell.R;
import com.peldadex.bwell.model.dao.base.DbFlowDao;
import com.peldadex.bwell.model.dao.user.Userinfos;
import com.peldadex.bwell.model.log.WriteLog;

import java.util.List;

public class TestActivity extends BaseActivity {

    /**
     * This static field hides BaseActivity's instance TAG, so the logs here use this fixed string.
     */
    public static final String TAG = "TestActivity";

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_test;
    }

    public void dbFlow_insertData(View view) {

        for (int i = 0; i < 50; i++) {
            Userinfos userinfos = new Userinfos();
            // Nicknames run from "nickName = 0" to "nickName = 49".
            userinfos.nickName = "nickName = "+i;
            userinfos.save();
        }
    }

    public void dbFlow_queryData(View view) {

        List<Userinfos> datas = DbFlowDao.getAllDatas(Userinfos.class);
        for (int i = 0; i < datas.size(); i++) {
            WriteLog.i(TAG,datas.get(i).toString());
        }

    }

}
