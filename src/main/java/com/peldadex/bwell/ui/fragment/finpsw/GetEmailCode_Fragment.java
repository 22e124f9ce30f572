/*
 * Collects a contact address and a verification code, with the address read as a phone number or
 * an email depending on PsUtils.getDisplayModel. Tapping the countdown view validates the address
 * and asks the server for a code through NetUtils. On success it restarts the countdown. initData
 * prefills the address from an encrypted value stored under the SpUtil key "0". When the hosting
 * FindPswActivity asks for autofill and a host user exists, it also locks that field. A host reads
 * the entered values back through getEmailOrPhone and getCode.
 */
package com.peldadex.bwell.ui.fragment.finpsw;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.peldadex.bwell.R;
import com.peldadex.bwell.domain.http.BaseResponse;
import com.peldadex.bwell.model.dao.user.UserDao;
import com.peldadex.bwell.model.dao.user.Userinfos;
import com.peldadex.bwell.model.log.WriteLog;
import com.peldadex.bwell.model.okgo.HttpResponse;
import com.peldadex.bwell.model.okgo.HttpResult;
import com.peldadex.bwell.model.okgo.NetUtils;
import com.peldadex.bwell.ui.activity.findpsw.FindPswActivity;
import com.peldadex.bwell.ui.fragment.BaseFragment;
import com.peldadex.bwell.ui.view.CountDownTextView;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.bwell.utils.SpUtil;
import com.peldadex.bwell.utils.StringEncryptDecryptUtils;
import com.peldadex.bwell.utils.StringUtils;
import com.peldadex.bwell.utils.ToastUtil;
import com.peldadex.bwell.utils.VerifyUtils;
import com.peldadex.bwell.utils.ViewUtils;

public class GetEmailCode_Fragment extends BaseFragment
{
    @Override
    protected int setLayoutResouceId()
    {
        return R.layout.findpsw_email;
    }

    EditText et_email_phone;
    EditText et_code;
    CountDownTextView countDownTv;
    /**
     * Set only through setEmail; initData fetches the current user only when this is false, so
     * setEmail must be called before initData to have any effect there.
     */
    boolean islongin;

    @Override
    protected void initView()
    {
        et_email_phone = (EditText) findViewById(R.id.et_email_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        countDownTv = (CountDownTextView) findViewById(R.id.countDownTv);
        // The countdown view acts as the send button; the countdown itself starts only after the
        // server confirms the code was sent, not on the tap.
        countDownTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getEmailPhoneCodeFromNet();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        int displayModel = PsUtils.getDisplayModel();//，0 代表是手机号，1代表是邮箱
        Userinfos userinfos = null;
        if (!islongin)
        {
            userinfos = UserDao.getCurrentUseUser();
        }
        // The stored address is encrypted, so it is decrypted before display; a missing or empty
        // value leaves the field as the layout defines it.
        String emails = SpUtil.readString("0");
        if (!TextUtils.isEmpty(emails))
        {
            et_email_phone.setText(StringEncryptDecryptUtils.decryptStr(emails));
        }
        boolean autofillemail;
        Userinfos userinfos1 = null;
        // With no attached activity the autofill and hint steps are skipped; the cast assumes the
        // host is a FindPswActivity and would throw ClassCastException otherwise.
        if (getActivity() != null)
        {
            autofillemail = ((FindPswActivity) getActivity()).autoFillEmailOrPhone;
            userinfos1 = UserDao.getHostUserinfos();
            // Autofill needs both the activity flag and a host user; then the stored address is
            // shown and the field disabled, but if nothing is stored the field stays editable and
            // empty.
            if (autofillemail && userinfos1 != null)
            {
                Log.i(TAG, "111111111 = " + emails);
                if (!TextUtils.isEmpty(emails))
                {
                    ViewUtils.setTextViewStr(et_email_phone, StringEncryptDecryptUtils.decryptStr(emails));
                    ViewUtils.setEnabled(et_email_phone, false);
                }
            }
            else
            {
                // This branch leaves any value decrypted above in place and editable, and only
                // sets hint text on both fields.
                ViewUtils.setTextViewHintStr(et_email_phone, StringUtils.getResStr(R.string.email));
                ViewUtils.setTextViewHintStr(et_code, StringUtils.getResStr(R.string.yxyzhm));
            }
        }
    }

    public String getEmailOrPhone()
    {
        // Trimmed, so leading or trailing spaces typed by the user never reach the caller.
        return et_email_phone.getText().toString().trim();
    }

    public void setEmail(boolean longin)
    {
        islongin = longin;
    }

    public String getCode()
    {
        return et_code.getText().toString().trim();
    }

    private void getEmailPhoneCodeFromNet()
    {
        // Model 0 requests a phone code and 1 an email code; any other value sends nothing and
        // shows no message.
        int controlModel = PsUtils.getDisplayModel();
        String emailOrPhone = et_email_phone.getText().toString().trim();
        if (controlModel == 0)
        {
            getPhoneCodeFromNet(emailOrPhone);
        }
        else if (controlModel == 1)
        {
            getEmailCodeFromNet(emailOrPhone);
        }
    }

    private void getEmailCodeFromNet(String email)
    {
        // Checks run in order: empty, format, then network. Each failure toasts and returns before
        // the loading dialog opens, so the dialog appears only when a request is actually sent.
        if (TextUtils.isEmpty(email))
        {
            ToastUtil.show(R.string.Email_must_not_be_empty);
            return;
        }
        if (!VerifyUtils.emailFormat(email))
        {
            ToastUtil.show(R.string.Incorrect_email_format);
            return;
        }
        if (!NetUtils.available())
        {
            ToastUtil.show(R.string.Network_error);
            return;
        }
        showLoadingDialog("");
        NetUtils.getInstance().getEmailCode(this, email, 2, new HttpResponse<BaseResponse>()
        {
            @Override
            public void result(HttpResult<BaseResponse> result)
            {
                // Dismissing first means every outcome below, including failures, closes the
                // dialog opened before the request.
                dissLoadingDialog();
                WriteLog.i(TAG, "获取邮箱验证码 " + result.toString());
                // A false isRS is treated as a transport failure. Otherwise resultCode decides: 0
                // is success, 104 and 110 each have their own message, and every other code gets
                // the generic send-failed message.
                if (result.isRS())
                {
                    BaseResponse baseresp = result.getT();
                    if (baseresp.resultCode == 0)
                    {
                        ToastUtil.show(R.string.yxyzhmyjfschg);
                        // The null check covers a response that arrives after the view is gone;
                        // init comes before click on each success, so a second successful request
                        // restarts the countdown.
                        if (countDownTv != null)
                        {
                            countDownTv.init();
                            countDownTv.click();
                        }
                    }
                    else if (baseresp.resultCode == 104)
                    {
                        ToastUtil.show(R.string.yxwzhc);
                    }
                    else if (baseresp.resultCode == 110)
                    {
                        ToastUtil.show(R.string.An_exception_occurred_on_the_server);
                    }
                    else
                    {
                        ToastUtil.show(R.string.yxyzhmyjfsshb);
                    }
                }
                else
                {
                    ToastUtil.show(R.string.Network_connection_error);
                }
            }
        });
    }

    /**
     * Mirrors getEmailCodeFromNet, but validates with VerifyUtils.isMobile and shows
     * phone-specific messages for the same result codes.
     */
    private void getPhoneCodeFromNet(String phone)
    {
        if (TextUtils.isEmpty(phone))
        {
            ToastUtil.show(R.string.shjhmbnwk);
            return;
        }
        if (!VerifyUtils.isMobile(phone))
        {
            ToastUtil.show(R.string.qshrzhqdshjhm);
            return;
        }
        if (!NetUtils.available())
        {
            ToastUtil.show(R.string.Network_error);
            return;
        }
        showLoadingDialog("");
        NetUtils.getInstance().getPhoneCode(this, phone, 2, new HttpResponse<BaseResponse>()
        {
            @Override
            public void result(HttpResult<BaseResponse> result)
            {
                // Here the log comes before the dismiss, but as in the email path the dialog
                // closes before any toast is shown.
                WriteLog.i(TAG, "获取手机验证码 " + result.toString());
                dissLoadingDialog();
                if (result.isRS())
                {
                    BaseResponse baseresp = result.getT();
                    if (baseresp.resultCode == 0)
                    {
                        ToastUtil.show(R.string.shjyzhmfschg);
                        if (countDownTv != null)
                        {
                            countDownTv.init();
                            countDownTv.click();
                        }
                    }
                    else if (baseresp.resultCode == 104)
                    {
                        ToastUtil.show(R.string.shjhmwzhc);
                    }
                    else if (baseresp.resultCode == 110)
                    {
                        ToastUtil.show(R.string.An_exception_occurred_on_the_server);
                    }
                    else
                    {
                        ToastUtil.show(R.string.shjyzhmfsshb);
                    }
                }
                else
                {
                    ToastUtil.show(R.string.Network_connection_error);
                }
            }
        });
    }
}
