/*
 * Signs a user in against the server and caches the returned account profiles locally. initData
 * reads encrypted values saved under preference keys "1" and "2"; when both are present it fills
 * the fields and opens MainActivity straight away. login validates the input, hashes the password
 * with MD5 and calls NetUtils. On result code 0 it stores the profiles through saveUserDatas,
 * saves the encrypted name and hash, and moves to MainActivity. onActivityResult lets a screen
 * that returns code 33 supply credentials and start the same login path.
 */
package com.peldadex.bwell.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.peldadex.bwell.App;
import com.peldadex.bwell.R;
import com.peldadex.bwell.domain.http.LoginResponseSubInfo;
import com.peldadex.bwell.model.dao.base.DbFlowDao;
import com.peldadex.bwell.model.dao.user.Userinfos;
import com.peldadex.bwell.model.log.WriteLog;
import com.peldadex.bwell.model.okgo.HttpResponse;
import com.peldadex.bwell.model.okgo.HttpResult;
import com.peldadex.bwell.model.okgo.NetUtils;
import com.peldadex.bwell.model.upload.UploadUtils;
import com.peldadex.bwell.ui.activity.adduser.AddUserActivity;
import com.peldadex.bwell.ui.activity.base.BaseActivity;
import com.peldadex.bwell.ui.activity.findpsw.FindPswActivity;
import com.peldadex.bwell.utils.AvatarUtils;
import com.peldadex.bwell.utils.ClickUtils;
import com.peldadex.bwell.utils.MD5Utils;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.bwell.utils.SpUtil;
import com.peldadex.bwell.utils.StringEncryptDecryptUtils;
import com.peldadex.bwell.utils.StringUtils;
import com.peldadex.bwell.utils.ToastUtil;
import com.peldadex.bwell.utils.ViewUtils;
import com.peldadex.sdks.utils.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

public class LoginActivity extends BaseActivity {

    /**
     * Both fields are assigned in FV and stay null until it has run.
     */
    EditText et_name_login;
    EditText et_psw_login;

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_login;
    }

    @Override
    protected void FV() {
        et_name_login = (EditText) findViewById(R.id.et_name_login);
        et_psw_login = (EditText) findViewById(R.id.et_psw_login);
        // These three lines only log PsUtils conversions of fixed inputs (159.9 and 72.5) and
        // change no state.
        LogUtils.i(TAG,"1111111111 = "+PsUtils.originalLbTokg(159.9F));
        LogUtils.i(TAG,"1111111111 = "+PsUtils.originalKgTolbOneNum(72.5F));
        LogUtils.i(TAG,"1111111111 = "+PsUtils.originalKgTolb(72.5F));
    }

    @Override
    protected void initData() {
        AvatarUtils.clearGlideCache(this);
        String temp_n = SpUtil.readString("1");
        String temp_p = SpUtil.readString("2");
        // The password value is looked at only when a saved name exists.
        if (!TextUtils.isEmpty(temp_n)) {
            String nname = StringEncryptDecryptUtils.decryptStr(temp_n);
            ViewUtils.setTextViewStr(et_name_login, nname);
            // MainActivity is opened with true here, while login opens it with false. This
            // activity is not finished on this path.
            if (!TextUtils.isEmpty(temp_p)) {
                String pp = StringEncryptDecryptUtils.decryptStr(temp_p);
                ViewUtils.setTextViewStr(et_psw_login, pp);
                MainActivity.openActivity(LoginActivity.this, true);
            }
            // This runs whether or not MainActivity was opened, so the password field ends up
            // empty on both paths.
            ViewUtils.setTextViewStr(et_psw_login, "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void login(View view) {
        final String name = et_name_login.getText().toString().trim();
        final String psw = et_psw_login.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(R.string.Nikename_email_cannot_be_empty);
            return;
        }
        if (TextUtils.isEmpty(psw)) {
            ToastUtil.show(R.string.The_password_cannot_be_empty);
            return;
        }
        if (!NetUtils.available()) {
            ToastUtil.show(R.string.Network_error);
            return;
        }
        // The MD5 digest, not the typed text, is sent to the server and is what gets saved under
        // key "2".
        String pp = MD5Utils.getMd5(psw);
        // The fast-click check comes after validation, so repeated taps with empty fields still
        // show their toasts.
        if (ClickUtils.isFastClick()) {
            return;
        }
        showLoadingDialog(StringUtils.getResStr(R.string.Log_in));
        NetUtils.getInstance().login(this, name, pp, new HttpResponse<LoginResponseSubInfo>() {
            @Override
            public void result(HttpResult<LoginResponseSubInfo> result) {
                // The dialog is dismissed first, so it clears on every outcome, including a failed
                // request.
                dissLoadingDialog();
                WriteLog.i(TAG, "登录 - " + result.toString());
                // resultCode is read only when isRS is true. Codes other than 0, 109, 110 and 111
                // show no message and leave the user on this screen.
                if (result.isRS()) {
                    LoginResponseSubInfo loginResponse = result.getT();
                    int resultCode = loginResponse.resultCode;
                    if (resultCode == 0) {
                        ToastUtil.show(R.string.dlchg);
                        List<LoginResponseSubInfo.ResultDataBean> resultData = loginResponse.resultData;
                        // If resultData is null or empty, saveUserDatas returns early, so existing
                        // Userinfos rows are kept.
                        saveUserDatas(resultData);
                        SpUtil.writeString("2", StringEncryptDecryptUtils.encryptStr(pp));
                        SpUtil.writeString("1", StringEncryptDecryptUtils.encryptStr(name));
                        MainActivity.openActivity(LoginActivity.this, false);
                        finish();
                    } else if (resultCode == 109) {
                        ToastUtil.show(R.string.mail_nickname_no_exist);
                    } else if (resultCode == 111) {
                        ToastUtil.show(R.string.psw_error);
                    } else if (resultCode == 110) {
                        ToastUtil.show(R.string.An_exception_occurred_on_the_server);
                    }
                } else {
                    ToastUtil.show(R.string.Network_connection_error);
                }
            }
        });

    }

    /**
     * This method is static and uses no activity state. A null or empty list leaves the table
     * untouched and starts no upload.
     */
    public static void saveUserDatas(List<LoginResponseSubInfo.ResultDataBean> resultData) {
        if (resultData == null || resultData.size() == 0) {
            return;
        }
        // The whole table is cleared before rows are written, so profiles missing from the
        // response are dropped.
        DbFlowDao.deleteTable(Userinfos.class);
        for (int i = 0; i < resultData.size(); i++) {
            LoginResponseSubInfo.ResultDataBean resultDataBean = resultData.get(i);
            String nickName = resultDataBean.nickName;
            String email = resultDataBean.email;
            String mobilePhone = resultDataBean.mobilePhone;
            String birthday = resultDataBean.birthday;
            String photo = resultDataBean.photo;
            int height = resultDataBean.height;
            long mainId = resultDataBean.mainId;
            final long userId = resultDataBean.userId;
            int impedance = resultDataBean.impedance;
            int profession = resultDataBean.profession;
            int sex = resultDataBean.sex;
            Userinfos userinfos = new Userinfos();
            // A row is the host when userId is positive and mainId is zero. For example, userId 42
            // with mainId 0 gives isHost true and host_id 42. A profile with mainId 42 gives
            // isHost false and host_id 42, which links it to that host. If several entries
            // qualify, the last one sets the crash-report user and key "0".
            if (userId > 0 && mainId == 0) {
                userinfos.isHost = true;
                userinfos.host_id = userId;
                CrashReport.setUserId(App.mApplicationContecx, String.valueOf(userId));
                CrashReport.putUserData(App.mApplicationContecx, "email", email);
                CrashReport.putUserData(App.mApplicationContecx, "mobilePhone", mobilePhone);
                CrashReport.putUserData(App.mApplicationContecx, "nickName", nickName);
                SpUtil.writeString("0", StringEncryptDecryptUtils.encryptStr(email));
            } else {
                userinfos.isHost = false;
                userinfos.host_id = mainId;
            }
            userinfos.user_id = userId;
            userinfos.nickName = nickName;
            userinfos.email = email;
            userinfos.mobilePhone = mobilePhone;
            userinfos.height = height;
            userinfos.birthday = birthday;
            userinfos.impedance = impedance;
            // The server field profession is stored in athlete.
            userinfos.athlete = profession;
            userinfos.sex = sex;
            userinfos.photo = photo;
            userinfos.targetWeight = resultDataBean.targetWeight;
            userinfos.currentWeight = resultDataBean.weight;
            userinfos.save();
        }
        // The upload starts once, after every row has been saved.
        UploadUtils.getInstance().star();
    }

    public void forgetPsw(View view) {
        FindPswActivity.openActivity(this, false, true);
    }

    public void register(View view) {
        // AddUserActivity is opened with 0 and null as its arguments.
        AddUserActivity.openActivity(this, 0, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 33 is handled, whatever the requestCode. Extras "n" and "p" fill the
        // fields, then login(null) runs the same path as a tap, since login never reads its view
        // argument.
        if (resultCode == 33) {
            String nickName = data.getStringExtra("n");
            String password = data.getStringExtra("p");
            ViewUtils.setTextViewStr(et_name_login, nickName);
            ViewUtils.setTextViewStr(et_psw_login, password);
            login(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
