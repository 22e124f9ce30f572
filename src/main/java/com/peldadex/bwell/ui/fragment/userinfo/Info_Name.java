/*
 * Registration or add-user screen that takes a nickname and an optional avatar and, for a new
 * account, an email, a verification code and a password typed twice. The host activity's parameter
 * 1 picks the mode: nonzero hides the account fields and checks the nickname against local users,
 * zero validates email, code and passwords instead. The avatar comes from the gallery or the
 * camera, goes through AvatarUtils.startLubanCompression, and comes back in the crop launcher,
 * which keeps it as a Bitmap. After every check passes, register sends command 3 to the host,
 * which reads the values back through the public getters.
 */
package com.peldadex.bwell.ui.fragment.userinfo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.peldadex.bwell.R;
import com.peldadex.bwell.domain.http.BaseResponse;
import com.peldadex.bwell.model.cmd.ICmd;
import com.peldadex.bwell.model.dao.user.UserDao;
import com.peldadex.bwell.model.log.WriteLog;
import com.peldadex.bwell.model.okgo.HttpResponse;
import com.peldadex.bwell.model.okgo.HttpResult;
import com.peldadex.bwell.model.okgo.NetUtils;
import com.peldadex.bwell.ui.fragment.BaseFragment;
import com.peldadex.bwell.ui.view.CountDownTextView;
import com.peldadex.bwell.ui.view.PhotoPopupWindow;
import com.peldadex.bwell.ui.view.dialog.TipDialog2;
import com.peldadex.bwell.utils.AvatarUtils;
import com.peldadex.bwell.utils.BitmapUtils;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.bwell.utils.StringUtils;
import com.peldadex.bwell.utils.ToastUtil;
import com.peldadex.bwell.utils.VerifyUtils;
import com.peldadex.bwell.utils.ViewUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.List;

/**
 * 名字设置
 */
public class Info_Name extends BaseFragment {


    LinearLayout ll_name_adduser;
    EditText et_name_adduser;
    EditText et_email_phone;
    CountDownTextView countDownTv;
    EditText et_code;
    EditText et_psw1;
    EditText et_psw2;
    TextView ed_infoname_register;

    LinearLayout ll_email_phone,ll_code,ll_psw1,ll_psw2;
    int whichAdd;
    ImageView pd_iv;
    /**
     * Set only by a successful crop result; null until then, in which case getPhoto returns an
     * empty string.
     */
    Bitmap photo;


    /**
     * Created in launchCamera just before the camera starts; the camera callback relies on it
     * being non-null.
     */
    private File mPhotoFile;
    private PhotoPopupWindow mPhotoPopupWindow;

    /**
     * Activity-result launchers must be registered before the fragment is started, so all three
     * are created as field initializers.
     */
    private final ActivityResultLauncher<Intent> cropImageLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    final Intent data = result.getData();
                    if (data == null) {
                        return;
                    }
                    // UCrop.getOutput gives the cropped image's URI; AvatarUtils turns it into
                    // base64, which is decoded back into the kept Bitmap.
                    final Uri resultUri = UCrop.getOutput(data);
                    String base64 = AvatarUtils.convertUriToBase64(mActivity, resultUri);
                    if (!TextUtils.isEmpty(base64)) {
                        // If the base64 is empty, the avatar and the shown image stay as they
                        // were.
                        photo = BitmapUtils.base64ToBitmap(base64);
                        Glide.with(mActivity).load(resultUri)
                                .placeholder(R.drawable.ic_head)
                                .error(R.drawable.ic_head)
                                .into(pd_iv);
                    }
                } else if (result.getResultCode() == UCrop.RESULT_ERROR) {
                    final Intent data = result.getData();
                    if (data == null) {
                        return;
                    }
                    // Shows the crop library's error message if it has one, else a generic
                    // message.
                    final Throwable cropError = UCrop.getError(data);
                    if (cropError != null) {
                        ToastUtil.show(cropError.getMessage());
                    } else {
                        ToastUtil.show(getResources().getString(R.string.unexpected_error));
                    }
                }
            });

    /**
     * The camera writes its photo into mPhotoFile through EXTRA_OUTPUT; on RESULT_OK that file
     * goes to compression, whose output, if started, returns through cropImageLauncher.
     */
    private ActivityResultLauncher<Intent> cameraLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK && mPhotoFile != null) {
                    AvatarUtils.startLubanCompression(mActivity, mPhotoFile, cropImageLauncher);
                }
            }
    );

    /**
     * PickVisualMedia returns a null URI when the user leaves the picker without choosing, so only
     * a real choice goes on to compression and cropping.
     */
    private final ActivityResultLauncher<PickVisualMediaRequest> pickMedia =
            registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
                if (uri != null) {
                    AvatarUtils.startLubanCompression(mActivity, uri, cropImageLauncher);
                }
            });

    @Override
    protected int setLayoutResouceId() {
        return R.layout.info_name;
    }

    @Override
    protected void initView() {
        ll_name_adduser = findViewById(R.id.ll_name_adduser);
        et_name_adduser =  findViewById(R.id.et_name_adduser);
        et_email_phone = findViewById(R.id.et_email_phone);
        countDownTv =  findViewById(R.id.countDownTv);
        et_code = findViewById(R.id.et_code);
        et_psw1 = findViewById(R.id.et_psw1);
        et_psw2 = findViewById(R.id.et_psw2);
        ed_infoname_register= findViewById(R.id.ed_infoname_register);
        ll_email_phone= findViewById(R.id.ll_email_phone);
        ll_code= findViewById(R.id.ll_code);
        ll_psw1= findViewById(R.id.ll_psw1);
        ll_psw2= findViewById(R.id.ll_psw2);
        pd_iv = findViewById(R.id.pd_iv);

        if(getActivity()!=null) {
            ICmd cmd = (ICmd) getActivity();
            // whichAdd stays at 0 if no activity is attached.
            whichAdd = (int) cmd.getParameter(1);
        }
        if(whichAdd!=0){ //添加用户 不需要判断
            ViewUtils.setLLMarginTop(ll_name_adduser,188);
            ViewUtils.setTextViewStr(ed_infoname_register,getResources().getString(R.string.Done));
            ViewUtils.goneView(ll_email_phone);
            ViewUtils.goneView(ll_code);
            ViewUtils.goneView(ll_psw1);
            ViewUtils.goneView(ll_psw2);
        }else{
            // In registration mode, the code button and code row are shown only when the display
            // model is not 0.
            if(PsUtils.getDisplayModel()!=0){
                ViewUtils.displayView(countDownTv);
                ViewUtils.displayView(ll_code);
            }

        }
    }

    @Override
    protected void setListener() {
        countDownTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getEmailPhoneCodeFromNet();
            }
        });


        ed_infoname_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                register();
            }
        });

        pd_iv.setOnClickListener(view -> {
            // The popup's first listener opens the gallery and the second asks for camera
            // permission; each first dismisses the popup if it is showing.
            mPhotoPopupWindow = new PhotoPopupWindow(mActivity, v -> {
                if (mPhotoPopupWindow.isShowing()) {
                    mPhotoPopupWindow.dismiss();
                }
                AvatarUtils.openSystemGallery(pickMedia);
            }, v -> {
                if (mPhotoPopupWindow.isShowing()) {
                    mPhotoPopupWindow.dismiss();
                }
                cameraPermission();
            });

            //显示窗口
            View rootview = LayoutInflater.from(mActivity).inflate(R.layout.info_name, null);
            mPhotoPopupWindow.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        });

    }


    /**
     * Checks run in this order and stop at the first failure: nickname present, at most 20
     * characters, then the mode-specific checks, then the network check. Only after all of them
     * pass is the host told to go on.
     */
    private void register(){

        PsUtils.getDisplayModel();

        String name = et_name_adduser.getText().toString().trim();
        if (TextUtils.isEmpty(name)) { //昵称不能为空
            ToastUtil.show(R.string.Nikename_cannot_be_empty);
            return ;
        }
        if(name.length() >20){  //昵称不能超过20个字符!
            ToastUtil.show(R.string.nikename_over_tip);
            return ;
        }

        if(whichAdd!=0){ //添加用户 不需要判断
            // A non-null match from UserDao means a local user already has this nickname.
            if(UserDao.getUserinfosByNickName(name)!=null){
                ToastUtil.show(R.string.yhnchyzhy); //用户昵称已经存在
                return ;
            }
        }else{
            // In registration mode the email/code pair and then the two passwords must both pass
            // the PsUtils checks.
            if(!PsUtils.checkEmailPhoneOrCode(et_email_phone.getText().toString().trim(),et_code.getText().toString().trim())){
                return;
            }
            if(!PsUtils.checkPsws(et_psw1.getText().toString().trim(),et_psw2.getText().toString().trim())){
                return;
            }
        }

        if(!PsUtils.checkNet()){
            return;
        }

        if(getActivity()!=null) {
            ICmd cmd = (ICmd) getActivity();
            // Command 3 hands control to the host activity, which then reads the getters below.
            cmd.cmd(3);
        }
    }

    public String getName(){
        return et_name_adduser.getText().toString().trim();
    }
    public String getPhoto(){
        // Re-encodes the kept Bitmap on every call, so the result is the cropped image rather than
        // the original file.
        if(photo!=null)return BitmapUtils.bitmapToBase64(photo);
        return "";
    }
    public String getEmailOrPhone(){
        return et_email_phone.getText().toString().trim();
    }
    public String getCode(){
        return et_code.getText().toString().trim();
    }
    public String getPsw(){
        return et_psw1.getText().toString().trim();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ViewUtils.setTextViewHintStr(et_email_phone , StringUtils.getResStr(R.string.email));
        ViewUtils.setTextViewHintStr(et_code , StringUtils.getResStr(R.string.yxyzhm));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets AvatarUtils release its per-activity state once this view is gone.
        AvatarUtils.cleanup(mActivity);
    }

    /**
     * Empties both password fields.
     */
    public void clearPsw(){
        ViewUtils.setTextViewStr(et_psw1,"");
        ViewUtils.setTextViewStr(et_psw2,"");
    }

    private void getEmailPhoneCodeFromNet(){
        // Always requests an email code with the trimmed text from the email/phone field.
        PsUtils.getDisplayModel();
        String emailOrPhone = et_email_phone.getText().toString().trim();
        getEmailCodeFromNet(emailOrPhone);
    }

    /**
     * Rejects an empty or invalid mobile number and an unavailable network before the request,
     * each with its own toast.
     */
    private void getPhoneCodeFromNet(String phone){

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(R.string.shjhmbnwk);
            return;
        }
        if (!VerifyUtils.isMobile(phone)) {
            ToastUtil.show(R.string.qshrzhqdshjhm);
            return;
        }

        if (!NetUtils.available()) {
            ToastUtil.show(R.string.Network_error);
            return;
        }

        // The loading dialog stays up until the callback, which closes it before handling any
        // result.
        showLoadingDialog("");
        NetUtils.getInstance().getPhoneCode(this, phone, 1, new HttpResponse<BaseResponse>() {
            @Override
            public void result(HttpResult<BaseResponse> result) {
                WriteLog.i(TAG, "获取手机验证码 " + result.toString());
                dissLoadingDialog();
                if (result.isRS()) {
                    BaseResponse t = result.getT();
                    // Only resultCode 0 starts the resend countdown on the code button; all other
                    // codes just show a toast.
                    if (t.resultCode == 0) {
                        ToastUtil.show(R.string.shjyzhmfschg);
                        if(countDownTv!=null) {
                            countDownTv.init();
                            countDownTv.click();
                        }
                    }else if(t.resultCode == 104){ //手机号未注册
                        ToastUtil.show(R.string.shjhmwzhc);
                    }else if(t.resultCode == 110){ //服务器发生异常
                        ToastUtil.show(R.string.An_exception_occurred_on_the_server);
                    }else if(t.resultCode ==  102){ //该手机号已经注册
                        ToastUtil.show(R.string.phoen_numbner);
                    } else {
                        ToastUtil.show(R.string.shjyzhmfsshb);
                    }
                } else {
                    ToastUtil.show(R.string.Network_connection_error);
                }
            }
        });
    }

    /**
     * Same flow as the phone request, but checks email format and shows email-specific messages.
     */
    private void getEmailCodeFromNet(String email){

        if (TextUtils.isEmpty(email)) { //邮箱不能为空
            ToastUtil.show(R.string.Email_must_not_be_empty);
            return;
        }
        if(!VerifyUtils.emailFormat(email)){  //邮箱格式不对
            ToastUtil.show(R.string.Incorrect_email_format);
            return;
        }

        if (!NetUtils.available()) {
            ToastUtil.show(R.string.Network_error);
            return;
        }

        showLoadingDialog("");
        NetUtils.getInstance().getEmailCode(this, email, 1, new HttpResponse<BaseResponse>() {
            @Override
            public void result(HttpResult<BaseResponse> result) {

                // Closes the dialog first, so it goes away on success, server error and network
                // failure alike.
                dissLoadingDialog();
                WriteLog.i(TAG, "获取邮箱验证码 " + result.toString());
                if (result.isRS()) {
                    BaseResponse t = result.getT();
                    // Success starts the countdown on countDownTv; the null check skips it if the
                    // view is no longer there.
                    if (t.resultCode == 0) {
                        ToastUtil.show(R.string.yxyzhmyjfschg);
                        if(countDownTv!=null) {
                            countDownTv.init();
                            countDownTv.click();
                        }
                    }else if(t.resultCode == 104){ //邮箱未注册
                        ToastUtil.show(R.string.yxwzhc);
                    }else if(t.resultCode == 110){ //服务器发生异常
                        ToastUtil.show(R.string.An_exception_occurred_on_the_server);
                    }else if(t.resultCode ==  102){ //该邮箱已经存在
                        ToastUtil.show(R.string.email_registered);
                    } else {
                        ToastUtil.show(R.string.yxyzhmyjfsshb);
                    }
                } else {
                    ToastUtil.show(R.string.Network_connection_error);
                }
            }
        });
    }

    /**
     * Asks for CAMERA through XXPermissions; the camera opens only when every requested permission
     * is granted.
     */
    private void cameraPermission() {
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A partial grant is treated like a denial and shows the settings prompt.
                        if (all) {
                            Log.d("TAG", "==获取所有权限成功==");
                            launchCamera();
                        } else {
                            Log.d("TAG", "==获取部分权限成功==");
                            grantPermission(permissions);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        OnPermissionCallback.super.onDenied(permissions, never);
                        // Both a permanent and a one-time denial lead to the same settings prompt.
                        if (never) {
                            Log.e("TAG", "==被永久拒绝授权==");
                            grantPermission(permissions);
                        } else {
                            Log.e("TAG", "==获取权限失败==");
                            grantPermission(permissions);
                        }
                    }
                });
    }

    /**
     * Opens the camera only if the device reports some camera; otherwise it shows a failure toast.
     */
    private void launchCamera() {
        final PackageManager pm = mActivity.getPackageManager();
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try {
                mPhotoFile = AvatarUtils.getCacheFile(mActivity);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The authority must match a FileProvider declared in the manifest, or
                // getUriForFile throws IllegalArgumentException and the catch below stops the
                // launch.
                Uri imageUri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileProvider", mPhotoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                cameraLauncher.launch(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.show(getString(R.string.failed_start_camera));
        }
    }

    /**
     * Shows a dialog that cannot be dismissed by back or outside taps; its OK button opens the
     * system permission page for the given permissions.
     */
    private void grantPermission(List<String> list) {
        TipDialog2 tipDialog2 = new TipDialog2(mActivity, getResources().getString(R.string.permission_grant_failed));
        tipDialog2.setCancelable(false);
        tipDialog2.setListener(new TipDialog2.ICancelOkBtListener() {
            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void ok(Dialog dialog, String phone) {
                dialog.dismiss();
                XXPermissions.startPermissionActivity(mActivity, list);
            }
        });
        tipDialog2.show();
    }

}
