/*
 * Shows the member list and lets the user open an existing member or create a new one. initData
 * builds the MemberManagerAdapter and routes item clicks: rows with a negative user_id open a
 * nickname dialog, and other rows open UserInfoActivity for that id. A new member is started by
 * launching UserInfoActivity with the typed nickname. A result code of 34 refreshes the list,
 * passes the new id to this activity's caller and closes. EventBus messages addressed to this TAG
 * also refresh the list, so registering in initData must stay paired with unregistering in
 * onDestroy.
 */
package com.peldadex.bwell.ui.activity.members;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldadex.bwell.R;
import com.peldadex.bwell.adapters.MemberManagerAdapter;
import com.peldadex.bwell.model.dao.user.UserDao;
import com.peldadex.bwell.model.dao.user.Userinfos;
import com.peldadex.bwell.model.eventbus.CommonEventBus;
import com.peldadex.bwell.model.log.WriteLog;
import com.peldadex.bwell.ui.activity.base.BaseActivity;
import com.peldadex.bwell.ui.view.dialog.AddNameDialog;
import com.peldadex.bwell.utils.ToastUtil;
import com.peldadex.bwell.utils.ViewUtils;
import com.peldadex.sdks.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会员管理
 */
public class MemListActivity extends BaseActivity implements View.OnClickListener {
    ImageView top_iv;
    TextView top_tv1;
    TextView top_tv2;
    ListView listView;
    public static final int REQUEST_CODE_MemListActivity = 0x43;
    MemberManagerAdapter managerAdapter;

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_mem_list;
    }

    @Override
    protected void FV() {
        top_iv = findViewById(R.id.top_iv);
        top_tv1 = findViewById(R.id.top_tv1);
        top_tv2 = findViewById(R.id.top_tv2);
        listView = findViewById(R.id.listView);
    }

    @Override
    protected void setListener() {
        top_iv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Registration happens before the adapter is built, so an event can arrive while
        // managerAdapter is still null; the event handler checks for that.
        EventBus.getDefault().register(this);
        ViewUtils.displayView(top_tv1);
        ViewUtils.setTextViewStr(top_tv1, getResources().getString(R.string.chy));
        managerAdapter = new MemberManagerAdapter(this);
        listView.setAdapter(managerAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as an index into the adapter's data list.
                Userinfos userinfos = (Userinfos) managerAdapter.getDatas().get(position);
                WriteLog.i(TAG, userinfos.toString());
                long userId = userinfos.user_id;
                // A negative user_id marks a row that stands for adding a member rather than a
                // stored user.
                if (userId < 0) {
                    //添加会员
                    showNameDialog();
                } else {
                    //打开会员信息
                    UserInfoActivity.open(MemListActivity.this,userId);
                }
            }
        });

    }

    private void showNameDialog() {
        AddNameDialog addNameDialog = new AddNameDialog(this);
        addNameDialog.show();
        addNameDialog.setListener(new AddNameDialog.ICancelOkBtListener() {
            @Override
            public void cancel(Dialog dialog) {
                LogUtils.i(TAG, "----关闭");
                dialog.cancel();
            }

            @Override
            public void ok(Dialog dialog, String str) {
                LogUtils.i(TAG, "----确定 str = " + str);
                // Checks run in order: empty, longer than 20 characters, then already used by a
                // stored user. Any failure shows a toast and returns before dialog.cancel(), so
                // the dialog stays open for another try.
                if (TextUtils.isEmpty(str)) {
                    ToastUtil.show(R.string.Nikename_cannot_be_empty);
                    return;
                } else if (str.toString().length() > 20) {
                    ToastUtil.show(R.string.nikename_over_tip);
                    return;
                }else if (icContainName(str)) {
                    ToastUtil.show(R.string.nchhzhyxyjcz);
                    return;
                }
                Intent intent2 = new Intent(MemListActivity.this, UserInfoActivity.class);
                // Passes userId -2 with the nickname instead of a stored id; request code 10 is
                // not checked in onActivityResult, which looks only at the result code.
                intent2.putExtra("userId", -2);
                intent2.putExtra("nickname", str);
                startActivityForResult(intent2, 10);
                dialog.cancel();
            }
        });
    }

    /**
     * Returns true whenever UserDao finds a user for this nickname, which makes the dialog reject
     * it.
     */
    public boolean icContainName(String nikename) {
        boolean flag = false;
        Userinfos userinfos = UserDao.getUserinfosByNickName(nikename);
        if (userinfos != null) {
            flag = true;
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_iv) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEventBus commonEventBus) {
        // Each event names its receivers; events whose whichReceive does not contain this TAG are
        // ignored.
        if (!commonEventBus.whichReceive.contains(TAG)) return;
        WriteLog.i(TAG, TAG + "--onEventMainThread接收到CommonEventBus信息--" + commonEventBus.toString());
        // Commands 4 and 6 both reload the adapter's users.
        if (4 == commonEventBus.cmd) {
            LogUtils.i(TAG, TAG + "--onEventMainThread接收到 更新用户信息成功 的指令");
            if (managerAdapter != null) {
                managerAdapter.displayUserinfos();
            }
        } else if (6 == commonEventBus.cmd) {
            LogUtils.i(TAG, TAG + "--onEventMainThread接收到 删除了一个子用户 的指令,请求重新刷新列表");
            if (managerAdapter != null) {
                managerAdapter.displayUserinfos();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WriteLog.i(TAG, TAG + "--onActivityResult--resultCode = " + resultCode);

        // Result code 34 is handled whatever the request code. The new id comes from addSubUserId,
        // or -1 when absent, and is returned with the same code 34 so this activity's own caller
        // receives it.
        if (resultCode == 34) {
            LogUtils.i(TAG, TAG + "--onActivityResult--添加子用户成功界面出来");
            if (managerAdapter != null) managerAdapter.displayUserinfos();
            Intent intent = new Intent();
            intent.putExtra("addSubUserId",data.getLongExtra("addSubUserId",-1L));
            setResult(34, intent);
            finish();
        }
    }

}
