/*
 * Runs a two-step password reset. Step one collects an email or phone plus a verification code and
 * checks them with the server; on success, step two collects the new password twice and submits
 * it. One "next" button drives both steps by branching on currentFragment, and its label switches
 * between next and done. Back and the top icon return from step two to step one, or close the
 * screen from step one. If the reset account matches the locally stored host user, the saved
 * encrypted hash is rewritten too.
 */
package com.peldadex.bwell.ui.activity.findpsw;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.peldadex.bwell.R;
import com.peldadex.bwell.domain.http.BaseResponse;
import com.peldadex.bwell.model.dao.user.UserDao;
import com.peldadex.bwell.model.dao.user.Userinfos;
import com.peldadex.bwell.model.log.WriteLog;
import com.peldadex.bwell.model.okgo.HttpResponse;
import com.peldadex.bwell.model.okgo.HttpResult;
import com.peldadex.bwell.model.okgo.NetUtils;
import com.peldadex.bwell.ui.activity.base.CommonActivity1;
import com.peldadex.bwell.ui.fragment.finpsw.Fill_Psw_Fragment;
import com.peldadex.bwell.ui.fragment.finpsw.GetEmailCode_Fragment;
import com.peldadex.bwell.utils.ClickUtils;
import com.peldadex.bwell.utils.MD5Utils;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.bwell.utils.SpUtil;
import com.peldadex.bwell.utils.StringEncryptDecryptUtils;
import com.peldadex.bwell.utils.ToastUtil;
import com.peldadex.bwell.utils.UToast;
import com.peldadex.bwell.utils.ViewUtils;
import com.peldadex.sdks.utils.LogUtils;

/**
 * 忘记密码 Activity
 */
public class FindPswActivity extends CommonActivity1 {

    /**
     * Created lazily on the first displayFragment(CODE_FRAGMENT) call, which initData makes before
     * anything reads this field.
     */
    private GetEmailCode_Fragment mGetEmailCode_Fragment;
    /**
     * Stays null until the code check succeeds, so clearPsw guards against null.
     */
    private Fill_Psw_Fragment mFill_Psw_Fragment;
    /**
     * Read from the launching intent; this class only stores it.
     */
    public boolean autoFillEmailOrPhone;
    private int CODE_FRAGMENT = 1;
    private int PSW_FRAGMENT = 2;
    /**
     * Holds CODE_FRAGMENT or PSW_FRAGMENT; back and next branch on it.
     */
    private int currentFragment;
    public boolean islogin;

    /**
     * Builds the intent first, then drops the launch entirely if ClickUtils reports a fast repeat
     * click, so a double tap opens one screen.
     */
    public static void openActivity(Activity from, boolean autoFillEmailOrPhone,boolean islogin) {
        Intent intent = new Intent(from, FindPswActivity.class);
        intent.putExtra("autoFillEmailOrPhone", autoFillEmailOrPhone);
        intent.putExtra("islogin", islogin);
        if (ClickUtils.isFastClick()) return;
        from.startActivity(intent);
    }

    @Override
    protected void initData() {
        autoFillEmailOrPhone=getIntent().getBooleanExtra("autoFillEmailOrPhone", false);
        islogin=getIntent().getBooleanExtra("islogin", false);
        // Must run before the islogin branch below, because that branch dereferences
        // mGetEmailCode_Fragment, which this call creates.
        displayFragment(CODE_FRAGMENT);

        if(!islogin){
            // Reached only when islogin is false, so the argument passed is always false.
            mGetEmailCode_Fragment.setEmail(islogin);
        }
    }

    /**
     * Hides both steps, then adds the chosen fragment on first use or shows the existing one, so a
     * fragment keeps its entered text across back and next.
     */
    private void displayFragment(int which) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Null fragments are passed on the first call, before either has been created.
        hideAllFragment(transaction, mGetEmailCode_Fragment, mFill_Psw_Fragment);
        int container = R.id.container;
        if (which == CODE_FRAGMENT) {
            if (mGetEmailCode_Fragment == null) {
                transaction.add(container, mGetEmailCode_Fragment = new GetEmailCode_Fragment());
            } else {
                transaction.show(mGetEmailCode_Fragment);
            }
            ViewUtils.setTextViewStr(next_bt, getResources().getString(R.string.next));
        } else if (which == PSW_FRAGMENT) {
            if (mFill_Psw_Fragment == null) {
                transaction.add(container, mFill_Psw_Fragment = new Fill_Psw_Fragment());
            } else {
                transaction.show(mFill_Psw_Fragment);
            }
            ViewUtils.setTextViewStr(next_bt, getResources().getString(R.string.Done));
        }
        // Set before commit so back and next see the new step at once.
        currentFragment = which;
        transaction.commit();
    }

    /**
     * From step two, clears the password fields and reuses displayFragment to show step one again,
     * keeping the entered email or phone and code.
     */
    private void back() {
        if (currentFragment == CODE_FRAGMENT) {//验证码
            finish();
        } else if (currentFragment == PSW_FRAGMENT) {//密码
            clearPsw();
            displayFragment(CODE_FRAGMENT);
        }
    }

    private void clearPsw() {
        if (mFill_Psw_Fragment != null) mFill_Psw_Fragment.clearPsw();
    }

    @Override
    protected void top_iv_click() {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void next_bt_click() {
        next();
    }

    /**
     * On step one, validates the input, then verifies the code remotely; any other step goes
     * straight to submission.
     */
    private void next() {
        if (currentFragment == CODE_FRAGMENT) {//验证码
            String emailOrPhone = mGetEmailCode_Fragment.getEmailOrPhone();
            String code = mGetEmailCode_Fragment.getCode();
            if (!PsUtils.checkEmailPhoneOrCode(emailOrPhone, code)) return;
            // A code of exactly six characters, such as "123456", goes to the server; "12345" only
            // shows a local error toast.
            if (code.length() == 6) {
                checkCodeIndiv(emailOrPhone,code);
            } else {
                ToastUtil.show(R.string.Wrong_verification_codet);
            }
        } else {
            done();
        }
    }


    /**
     * 验证码校验（忘记密码）
     */
    private void checkCodeIndiv(String email,String ecode) {
        // The dialog is dismissed in the callback before the result is inspected, so it also
        // closes on network failure.
        showLoadingDialog("");
        int modelType = 2;//忘记密码
        // The callback's handling of code 0 is the only way to reach step two.
        NetUtils.getInstance().checkEmailValidateRJ(this, email, modelType, ecode, new HttpResponse<BaseResponse>() {
            @Override
            public void result(HttpResult<BaseResponse> result) {
                BaseResponse response = result.getT();
                dissLoadingDialog();
                // A failed request or a missing body is reported as a connection error and ends
                // handling.
                if (!result.isRS() || response == null) {
                    ToastUtil.show(R.string.Network_connection_error);
                    return;
                }
                if (response.resultCode == 0) {
                    LogUtils.i(TAG, "验证码正确");
                    displayFragment(PSW_FRAGMENT);
                } else if (response.resultCode == 106) {
                    LogUtils.i(TAG, "验证码失效");
                    UToast.ShowShort(FindPswActivity.this,getResources().getString(R.string.login_email_code_invalid_no));
                } else if (response.resultCode == 107) {
                    LogUtils.i(TAG, "验证码错误");
                    UToast.ShowShort(FindPswActivity.this,getResources().getString(R.string.login_email_code_error));
                } else if (response.resultCode == 117) {
                    LogUtils.i(TAG, "邮箱不存在");
                    // Result codes not listed here produce neither a message nor a step change.
                    UToast.ShowShort(FindPswActivity.this,getResources().getString(R.string.login_email_account_not));
                }
            }
        });
    }


    /**
     * Reads the email or phone and the code again from step one, because the hidden fragment still
     * holds them.
     */
    private void done() {
        String psw1 = mFill_Psw_Fragment.getPsw1();
        String psw2 = mFill_Psw_Fragment.getPsw2();
        if (!PsUtils.checkPsws(psw1, psw2)) return;
        String emailOrPhone = mGetEmailCode_Fragment.getEmailOrPhone();
        String code = mGetEmailCode_Fragment.getCode();
        if (!PsUtils.checkNet()) return;
        // A model of 0 sends the reset by phone and 1 by email; any other value sends nothing.
        int model = PsUtils.getDisplayModel();
        if (model == 0) {
            setPswByPhone(emailOrPhone, psw1, code);
        } else if (1 == model) {
            setPswByEmail(emailOrPhone, psw1, code);
        }
    }

    /**
     * Sends the MD5 of the new password with the code; on result code 0, updates the local copy,
     * shows success and closes the activity.
     */
    private void setPswByEmail(String email, String firstPassword, String code) {
        NetUtils.getInstance().setPswByEmail(FindPswActivity.this, email, MD5Utils.getMd5(firstPassword), code, new HttpResponse<BaseResponse>() {
            @Override
            public void result(HttpResult<BaseResponse> result) {
                WriteLog.i(TAG, "--setPswByEmail--" + result.toString());
                if (result.isRS()) {
                    BaseResponse response = result.getT();
                    if (response.resultCode == 0) {
                        // Passes the plain password, because updateLoginPsw hashes it itself.
                        updateLoginPsw(email, firstPassword, 1);
                        ToastUtil.show(R.string.Modify_Success);
                        finish();
                    } else if (response.resultCode == 117) {
                        ToastUtil.show(R.string.yxwzhc);
                    } else if (response.resultCode == 106) {
                        ToastUtil.show(R.string.yxyzhmyjshx);
                    } else if (response.resultCode == 107) {
                        ToastUtil.show(R.string.yxyzhmcw);
                    } else if (response.resultCode == 110) {
                        ToastUtil.show(R.string.An_exception_occurred_on_the_server);
                    } else {
                        ToastUtil.show(R.string.Modify_Failed);
                    }
                } else {
                    ToastUtil.show(R.string.Network_connection_error);
                }
            }
        });
    }

    /**
     * Mirrors setPswByEmail for phone accounts, with phone-specific messages for codes 117, 106
     * and 107.
     */
    private void setPswByPhone(String phone, String firstPassword, String phoneCode) {
        NetUtils.getInstance().setPswByPhone(FindPswActivity.this, phone, MD5Utils.getMd5(firstPassword), phoneCode, new HttpResponse<BaseResponse>() {
            @Override
            public void result(HttpResult<BaseResponse> result) {
                WriteLog.i(TAG, result.toString());
                if (result.isRS()) {
                    BaseResponse response = result.getT();
                    int code = response.resultCode;
                    if (code == 0) {
                        // A modelType of 0 makes updateLoginPsw compare against the host user's
                        // mobilePhone.
                        updateLoginPsw(phone, firstPassword, 0);
                        ToastUtil.show(R.string.Modify_Success);
                        finish();
                    } else if (code == 117) {
                        ToastUtil.show(R.string.shjhmwzhc);
                    } else if (code == 106) {
                        ToastUtil.show(R.string.shjyzhmyjshx);
                    } else if (code == 107) {
                        ToastUtil.show(R.string.shjyzhmcw);
                    } else if (code == 110) {
                        ToastUtil.show(R.string.An_exception_occurred_on_the_server);
                    } else {
                        ToastUtil.show(R.string.Modify_Failed);
                    }
                } else {
                    ToastUtil.show(R.string.Network_connection_error);
                }
            }
        });
    }

    /**
     * 若修改的是当前主用户的账号，更新本地保存的登录密码（MD5）
     * modelType: 0 手机, 1 邮箱
     */
    private void updateLoginPsw(String userName, String password, int modelType) {
        // With no host user stored, nothing local is changed.
        Userinfos userinfos = UserDao.getHostUserinfos();
        if (userinfos == null) return;
        String mobilePhone = userinfos.mobilePhone;
        String email = userinfos.email;
        // TextUtils.equals treats two nulls as equal and one null as unequal, so a missing phone
        // or email on the host user blocks the write unless userName is null too.
        if (modelType == 0 && TextUtils.equals(userName, mobilePhone)) {
            // Stores the encrypted MD5 of the new password under key "2", replacing the previous
            // value.
            SpUtil.writeString("2", StringEncryptDecryptUtils.encryptStr(MD5Utils.getMd5(password)));
        } else if (modelType == 1 && TextUtils.equals(userName, email)) {
            SpUtil.writeString("2", StringEncryptDecryptUtils.encryptStr(MD5Utils.getMd5(password)));
        }
    }


}
