/*
 * Shows and edits one member profile, either an existing row loaded by the userId extra or a new
 * sub-user when no row is found, and saves it to the server and the local database. initData fills
 * the views from the stored Userinfos and copies the fields into userInitInfo, which the per-field
 * editors then change through onActivityResult. baocun sends that working copy either as an update
 * or as a new sub-user, and changes the local row only after the server answers with resultCode 0.
 * Avatar changes go through gallery or camera, then compression, then crop, and end in the photo
 * Bitmap. Deleting a sub-user removes it remotely first, then its measurement records and its
 * local row.
 */
package com.peldadex.bwell.ui.activity.members;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.peldadex.bwell.App;
import com.peldadex.bwell.R;
import com.peldadex.bwell.domain.http.AddChildrenRS;
import com.peldadex.bwell.domain.http.BaseResponse;
import com.peldadex.bwell.domain.user.UserInitInfo;
import com.peldadex.bwell.model.dao.base.DbFlowDao;
import com.peldadex.bwell.model.dao.measuredata.MeasureDao;
import com.peldadex.bwell.model.dao.user.UserDao;
import com.peldadex.bwell.model.dao.user.Userinfos;
import com.peldadex.bwell.model.eventbus.CommonEventBus;
import com.peldadex.bwell.model.eventbus.EventBusUtil;
import com.peldadex.bwell.model.log.WriteLog;
import com.peldadex.bwell.model.okgo.HttpResponse;
import com.peldadex.bwell.model.okgo.HttpResult;
import com.peldadex.bwell.model.okgo.NetUtils;
import com.peldadex.bwell.ui.activity.base.BaseActivity;
import com.peldadex.bwell.ui.activity.findpsw.FindPswActivity;
import com.peldadex.bwell.ui.view.PhotoPopupWindow;
import com.peldadex.bwell.ui.view.birth.Birthday;
import com.peldadex.bwell.ui.view.dialog.TipDialog2;
import com.peldadex.bwell.utils.AvatarUtils;
import com.peldadex.bwell.utils.BitmapUtils;
import com.peldadex.bwell.utils.ClickUtils;
import com.peldadex.bwell.utils.NumUtils;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.bwell.utils.SpecialText;
import com.peldadex.bwell.utils.StringUtils;
import com.peldadex.bwell.utils.ThreadManager;
import com.peldadex.bwell.utils.ToastUtil;
import com.peldadex.bwell.utils.UToast;
import com.peldadex.bwell.utils.ViewUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Of these, only the back button, the delete button and the avatar get click listeners in
     * setListener.
     */
    ImageView top_iv, top_iv2,pd_iv;
    TextView top_tv1,
            userinfo_name_tv,
            userinfo_height_tv,
            userinfo_sex_tv,
            userinfo_athlete_tv,
            userinfo_birthday_tv;
    /**
     * Working copy of the edited fields; editor results change only this object, and the stored
     * row is left alone until a save succeeds.
     */
    public UserInitInfo userInitInfo;
    TextView userinfo_bc_tv;
    TextView userinfo_tip_tv;
    ImageView userinfo_sex_jiantou_iv;
    LinearLayout userinfo_findpsw_ll;
    /**
     * Current avatar as a Bitmap; it is set from the loaded photo or from a crop result, and
     * baocun sends it as base64.
     */
    Bitmap photo;
    /**
     * True when no stored row exists for userId, so saving registers a new sub-user instead of
     * updating an existing one.
     */
    boolean isAdd = false;
    private long userId;//用户Id
    private Userinfos userinfos;
    /**
     * Puts only the userId extra, so the "nickname" extra read in initData is null on this path
     * and a new user starts with no name.
     */
    public static void open(Context context,long userId) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("userId",userId);
        context.startActivity(intent);
    }

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void FV() {
        top_iv = findViewById(R.id.top_iv);
        top_tv1 = findViewById(R.id.top_tv1);
        top_iv2 = findViewById(R.id.top_iv2);
        userinfo_name_tv = findViewById(R.id.userinfo_name_tv);
        userinfo_height_tv = findViewById(R.id.userinfo_height_tv);
        userinfo_sex_tv = findViewById(R.id.userinfo_sex_tv);
        userinfo_athlete_tv = findViewById(R.id.userinfo_athlete_tv);
        userinfo_birthday_tv = findViewById(R.id.userinfo_birthday_tv);
        userinfo_tip_tv = findViewById(R.id.userinfo_tip_tv);
        userinfo_sex_jiantou_iv = findViewById(R.id.userinfo_sex_jiantou_iv);
        userinfo_bc_tv = findViewById(R.id.userinfo_bc_tv);
        userinfo_findpsw_ll = findViewById(R.id.userinfo_findpsw_ll);
        pd_iv = findViewById(R.id.pd_iv);
    }

    @Override
    protected void setListener() {
        top_iv.setOnClickListener(this);
        top_iv2.setOnClickListener(this);
        pd_iv.setOnClickListener(this);
    }
    @Override
    protected void initData() {
        ViewUtils.displayView(top_tv1);
        ViewUtils.displayView(top_iv2);
        ViewUtils.setImageResource(top_iv2,R.drawable.ic_delete);
        // A missing extra yields -2; if no row is found for the id, the screen switches to add
        // mode.
        userId = getIntent().getLongExtra("userId",-2);
        userinfos = UserDao.getUserinfos(userId);
        if(userinfos == null){
            isAdd = true;
            ViewUtils.goneView(top_iv2);
            // Defaults for a new member: not an athlete, born 1990-10-16, 170 cm; sex is whatever
            // Userinfos starts with.
            userinfos = new Userinfos();
            userinfos.athlete = 0;
            userinfos.birthday = "1990-10-16";
            userinfos.height = 170;
            userinfos.nickName = getIntent().getStringExtra("nickname");
            ViewUtils.setTextViewStr(top_tv1,getResources().getString(R.string.tjyh)) ;
        }else{
            ViewUtils.setTextViewStr(top_tv1,getResources().getString(R.string.grzl)) ;
            isAdd = false;
        }
        // The sex arrow is hidden when editing, because userinfo_sex_ll only lets sex change in
        // add mode.
        if(!isAdd){
            userinfo_sex_jiantou_iv.setVisibility(View.GONE);
        }
        userInitInfo = new UserInitInfo();
        userInitInfo.userid = userId;
        userInitInfo.athlete = userinfos.athlete;
        userInitInfo.sex = userinfos.sex;
        userInitInfo.birthday = Birthday.getBirthday(userinfos.birthday);
        userInitInfo.height = userinfos.height;
        userInitInfo.name = userinfos.nickName;

        ViewUtils.setTextViewStr(userinfo_name_tv,userinfos.nickName);
        // Unit model 0 shows feet and inches. With 170 cm: ft = (int)(170 / 30.48) = 5; the
        // remainder is (170 - 152.4) / 2.54 ≈ 6.93 inches, which NumUtils.floatToInt turns into
        // the inch count, giving 5′ plus that count and ″.
        if (PsUtils.getHeightUnitModel() == 0) {
            int ft = (int) (userInitInfo.height / 30.48f);
            float inDiff = (userInitInfo.height - ft * 12 * 2.54f) / 2.54f;
            String in = String.valueOf(NumUtils.floatToInt(inDiff));
            String strHeigt = ft+"′"+in+"″";
            ViewUtils.setTextViewStr(userinfo_height_tv,strHeigt);
        }else{
            ViewUtils.setTextViewStr(userinfo_height_tv,userinfos.height+"cm");
        }
        ViewUtils.setTextViewStr(userinfo_sex_tv,userinfos.sex==0?getResources().getString(R.string.man):getResources().getString(R.string.woman));
        ViewUtils.setTextViewStr(userinfo_athlete_tv,userinfos.athlete==0?getResources().getString(R.string.No):getResources().getString(R.string.Yes));//0 代表否
        ViewUtils.setTextViewStr(userinfo_birthday_tv,userinfos.birthday);
        // The birthday must be "yyyy-MM-dd": "1990-10-16" splits into year 1990, month 10 and day
        // 16 for localized formatting, and any other shape makes parseInt or the array index
        // throw.
        if(!TextUtils.isEmpty(userinfos.birthday)){
            String[] birthday = userinfos.birthday.split("-");
            String internationalBirDay = SpecialText.internationalDateMedium(App.mApplicationContecx,
                    Integer.parseInt(birthday[0]),
                    Integer.parseInt(birthday[1]),
                    Integer.parseInt(birthday[2]));
            ViewUtils.setTextViewStr(userinfo_birthday_tv,internationalBirDay);
        }
        // Non-host members lose the tip and the find-password row; the host loses the delete
        // button, so only an existing non-host member can be deleted.
        if(!userinfos.isHost){
            ViewUtils.goneView(userinfo_tip_tv);
            ViewUtils.goneView(userinfo_findpsw_ll) ;
        }else{
            ViewUtils.goneView(top_iv2);
        }
        String photoData= userinfos.photo;
        // The stored photo is empty (default head icon), an http URL (loaded by Glide), or else
        // treated as base64 and decoded directly.
        if (TextUtils.isEmpty(photoData)){
            ViewUtils.setImageResource(pd_iv, R.drawable.ic_head);
        }else if (photoData.startsWith("http")){
            // A CustomTarget is used so the loaded Bitmap is also kept in photo; a plain ImageView
            // target would show the image without setting photo, and a later save would send
            // whatever photo held before.
            Glide.with(this)
                    .asBitmap()
                    .placeholder(R.drawable.ic_head)
                    .error(R.drawable.ic_head)
                    .load(photoData)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                           photo = resource;
                            pd_iv.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });


        }else {
            // The stored base64 is decoded once into photo and once more for the ImageView.
            photo = BitmapUtils.base64ToBitmap(photoData);
            pd_iv.setImageBitmap(BitmapUtils.base64ToBitmap(photoData));
        }
        // 注册系统图库选择结果
        pickMedia = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
            if (uri != null) {
                AvatarUtils.startLubanCompression(this, uri, cropImageLauncher);
            }
        });

        // 注册裁剪结果处理
        cropImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // Crop success gives an output Uri that is read as base64; only a non-empty result
            // replaces photo. The Uri itself is shown with Glide.
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                if (data == null) return;
                // 使用UCrop.getOutput()获取裁剪结果
                Uri outputUri = UCrop.getOutput(data);
                // 处理裁剪后的图片（如保存或显示）
                String base64 = AvatarUtils.convertUriToBase64(this, outputUri);
                if (!TextUtils.isEmpty(base64)){
                    photo = BitmapUtils.base64ToBitmap(base64);
                    Glide.with(this)
                            .load(outputUri)
                            .placeholder(R.drawable.ic_head)
                            .error(R.drawable.ic_head)
                            .into(pd_iv);
                }

            } else if (result.getResultCode() == UCrop.RESULT_ERROR) {
                Intent data = result.getData();
                if (data == null) return;
                // 使用UCrop.getError()获取错误信息
                Throwable error = UCrop.getError(data);
                if (error != null) {
                    ToastUtil.show(error.getMessage());
                } else {
                    ToastUtil.show(getResources().getString(R.string.unexpected_error));
                }
            }
        });

        // 注册相机结果处理
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // mPhotoFile is the file launchCamera handed to the camera app; it is null if creating
            // it failed, and then the result is dropped.
            if (result.getResultCode() == Activity.RESULT_OK && mPhotoFile != null) {
                AvatarUtils.startLubanCompression(this, mPhotoFile, cropImageLauncher);
            }
        });

    }
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.top_iv) {
            finish();
        }else if (viewId == R.id.top_iv2){
            showDeleteDialog();
        }else if (viewId==R.id.pd_iv){
            // A new popup is built on each avatar tap; each button first dismisses it, then starts
            // the gallery picker or the camera permission flow.
            mPhotoPopupWindow = new PhotoPopupWindow(UserInfoActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //相册
                   if (mPhotoPopupWindow.isShowing()){
                       mPhotoPopupWindow.dismiss();
                   }
                    AvatarUtils.openSystemGallery(pickMedia);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //相机
                    if (mPhotoPopupWindow.isShowing()){
                        mPhotoPopupWindow.dismiss();
                    }
                    cameraPermission();
                }
            });
            // The popup is anchored at the bottom centre, using a freshly inflated view as the
            // anchor.
            View view = LayoutInflater.from(this).inflate(R.layout.info_name, null);
            mPhotoPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
    private ActivityResultLauncher<PickVisualMediaRequest> pickMedia;
    private ActivityResultLauncher<Intent> cropImageLauncher;
    private ActivityResultLauncher<Intent> cameraLauncher;
    private PhotoPopupWindow mPhotoPopupWindow;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets AvatarUtils release what it holds for this activity once the screen is gone.
        AvatarUtils.cleanup(this);
    }

    /**
     * 当用户点击删除子用户按钮时，弹出对话框提示用户是否删除
     */
    private void showDeleteDialog() {
        // The member currently in use cannot be deleted; the check compares ids before any dialog
        // is shown.
        Userinfos currentUseUser = UserDao.getCurrentUseUser();
        if (userId == currentUseUser.user_id){
            ToastUtil.show(R.string.zhzshydyhbnshch);
            return;
        }
        String strTip = StringUtils.getResStr(R.string.deleteSubInfoTip);
        // The confirmation text is built by formatting the member's nickname into the
        // deleteSubInfoTip string.
        TipDialog2 tipDialog2 = new TipDialog2(this,String.format(strTip, userinfos.nickName));
        tipDialog2.setListener(new TipDialog2.ICancelOkBtListener() {
            @Override
            public void cancel(Dialog dialog) {
                dialog.cancel();
            }

            @Override
            public void ok(Dialog dialog, String content) {
                dialog.cancel();
                deleteSubUser(userId);//删除子用户
            }
        });
        tipDialog2.show();

    }

    /**
     * 删除子用户
     */
    private void deleteSubUser(long userId) {
        // The loading dialog stays up until the callback; on failure the screen stays open and
        // only a toast is shown.
        showLoadingDialog("");
        NetUtils.getInstance().deleteUserById(this, userId, new HttpResponse<BaseResponse>() {
            @Override
            public void result(HttpResult<BaseResponse> httpResult) {
                dissLoadingDialog();
                WriteLog.i(TAG, "删除用户信息 userinfos=" + userinfos + "----httpResult = " + httpResult);
                if (httpResult.isRS()) {
                    BaseResponse baseResponse = httpResult.getT();
                    // Local data is removed only after the server confirms with resultCode 0, so a
                    // failed request leaves the member intact on both sides.
                    if (baseResponse.resultCode == 0) {
                        //删除数据库
                        ThreadManager.getShortPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                List temData = MeasureDao.getTemUploadMeasureRecords(userId);
                                List bpmData = MeasureDao.getBpmUploadMeasureRecords(userId);
                                List scaleData = MeasureDao.getScaleUploadMeasureRecords(userId);
                                List oxygenData = MeasureDao.getOxygenUploadMeasureRecords(userId);
                                DbFlowDao.deleteAllDatas(temData);
                                DbFlowDao.deleteAllDatas(bpmData);
                                DbFlowDao.deleteAllDatas(scaleData);
                                DbFlowDao.deleteAllDatas(oxygenData);
                            }
                        });
                        // The row is looked up again instead of reusing userinfos; a null result
                        // means nothing is left to delete locally.
                        Userinfos user = UserDao.getUserinfos(userId);
                        if (user != null) {
                            user.delete();
                        }
                        // Event code 6 with target "MemListActivity" tells the member list that
                        // this user was removed.
                        EventBusUtil.sendCommonEventBus(TAG,"MemListActivity", 6,"删除子用户成功");

                        ToastUtil.show(R.string.shanchuchg);
                        finish();
                    }else{
                        ToastUtil.show(R.string.shanchushb);
                    }
                }else{
                    ToastUtil.show(R.string.shanchushb);
                }
            }
        });

    }
    private File mPhotoFile;
    /**
     * Returned by registerSubUser through setResult, together with the new id in the
     * "addSubUserId" extra.
     */
    public static final int RESULTCODE_ADD_SUB_SUCCESS = 34;

    /**
     * The public (View) handlers follow the android:onClick form; the integers 0 to 4 passed to
     * openActivity come back as requestCode in onActivityResult, which uses them to pick the field
     * to update.
     */
    public void userinfo_name_ll(View view) {
        UserFillDataActivity.openActivity(this, 0,userInitInfo);
    }

    public void userinfo_height_ll(View view) {
        UserFillDataActivity.openActivity(this, 1,userInitInfo);
    }

    public void userinfo_sex_ll(View view) {
        // Sex can be chosen only while adding; for an existing member a tip is shown instead.
        if (isAdd){
            UserFillDataActivity.openActivity(this, 2,userInitInfo);
        }else {
            ToastUtil.show(getResources().getString(R.string.select_gender_tip));
        }
    }

    public void userinfo_athlete_ll(View view) {
        UserFillDataActivity.openActivity(this, 3,userInitInfo);
    }

    public void userinfo_birthday_ll(View view) {
        UserFillDataActivity.openActivity(this, 4,userInitInfo);
    }

    /**
     * Checks the working copy, then registers a new sub-user or updates the existing one; both
     * paths send the avatar as base64 from photo.
     */
    public void baocun(View view) {
        final long userId = userinfos.user_id;
        final String nickname = userInitInfo.name;
        // The nickname must be non-null, non-empty and at most 20 characters; height must be
        // non-zero. Each failure shows a toast and sends nothing.
        if(nickname == null || nickname .equals("")){
            UToast.ShowShort(this, getResources().getString(R.string.Nikename_cannot_be_empty));
            return;
        }else{
            if(nickname .length() > 20){
                UToast.ShowShort(this,getResources().getString(R.string.nikename_over_tip));
                return;
            }
        }


        final int height = userInitInfo.height;
        if(height == 0){
            UToast.ShowShort(this,getResources().getString(R.string.height_empty_hint));
            return;
        }
        // The birthday is formatted back to a string by the Birthday object, and that same string
        // is later written to the local row.
        final String birthday = userInitInfo.birthday.getFatterDay();
        final int role = userInitInfo.athlete;
        // The map is built in both modes, but only the update request below sends it; the
        // "profession" key carries the athlete flag.
        Map<String,Serializable> map = new HashMap<>();
        map.put("userId" ,userId);
        map.put("nickname" ,nickname);
        map.put("height" ,height);
        map.put("birthday" ,birthday);
        map.put("profession" ,role);
        map.put("photo" , BitmapUtils.bitmapToBase64(photo));
        if (isAdd){
            //先添加userinfo
            registerSubUser(UserDao.getHostId(),height,userInitInfo.sex,birthday,role,nickname, BitmapUtils.bitmapToBase64(photo));
        }else {
            //需要修改网络 数据库的userinfo
            showLoadingDialog("");
            NetUtils.getInstance().updateInfo(this, map, new HttpResponse<BaseResponse>() {
                @Override
                public void result(HttpResult<BaseResponse> httpResult) {
                    WriteLog.i(TAG,"updateInfo"+httpResult.toString());
                    dissLoadingDialog();
                    if (httpResult.isRS()) {
                        BaseResponse baseResponse = httpResult.getT();
                        // The local row is changed only here, after resultCode 0, so a failed save
                        // leaves the stored profile as it was; resultCode 112 gets its own
                        // message, and anything else gets the generic failure toast.
                        if (baseResponse.resultCode == 0) {
                            ToastUtil.show(R.string.bcchg);
                            //需要同步修改本地数据库的userInfo
                            userinfos.nickName = nickname;
                            userinfos.height = height;
                            userinfos.birthday = birthday;
                            userinfos.athlete = role;
                            userinfos.photo = BitmapUtils.bitmapToBase64(photo);
                            userinfos.update();

                            // The event is addressed to "MainActivity#" plus the MemListActivity
                            // class name with code 4, and carries the userId as content so
                            // receivers know which member changed.
                            CommonEventBus commonEventBus = new CommonEventBus(TAG, "MainActivity#" + MemListActivity.class.getName(), 4, "userId = " + userId);
                            commonEventBus.setContent(userId);
                            EventBus.getDefault().post(commonEventBus);
                            finish();
                        }else if (baseResponse.resultCode==112){
                            ToastUtil.show(R.string.yhnchyzhy);
                        }else{
                            ToastUtil.show(R.string.bcshb);
                        }
                    }else {
                        ToastUtil.show(R.string.bcshb);
                    }
                }
            });
        }
    }

    /**
     * 添加子用户
     */
    private void registerSubUser(long hostId,int height,int sex,String birthday,int athlete,String pname,String photo) {
        showLoadingDialog("");
        NetUtils.getInstance().addSubUser(this, hostId,pname,birthday, height,0,sex,athlete,photo, new HttpResponse<AddChildrenRS>() {
            @Override
            public void result(HttpResult<AddChildrenRS> httpResult) {
                dissLoadingDialog();
                if (httpResult.isRS()){
                    AddChildrenRS bean = httpResult.getT();
                    // Only resultCode 0 counts as success; the new user's id from the response is
                    // then used as the local primary id.
                    boolean isSaveSocketServerSuccess = bean.resultCode == 0;
                    if (isSaveSocketServerSuccess){
                        ToastUtil.show(R.string.tjyhchg);
                        long addSubUserId = bean.getResultData().getUserId();
                        // An empty or null photo is stored as "" so the local row never holds null
                        // from this path.
                        if (!TextUtils.isEmpty(photo)){
                            saveSubUser2Db(hostId,addSubUserId,pname,height,sex,birthday,athlete,photo);
                        }else {
                            saveSubUser2Db(hostId,addSubUserId,pname,height,sex,birthday,athlete,"");
                        }
                        //添加成功后，需要在主界面自动生成
                        Intent intent = new Intent();
                        intent.putExtra("addSubUserId",addSubUserId);
                        // The caller gets the new id through the result Intent; finishing right
                        // after hands that result back.
                        setResult(RESULTCODE_ADD_SUB_SUCCESS,intent);
                        finish();
                    }else{
                        ToastUtil.show(R.string.tjyhshb);
                    }
                }else {
                    ToastUtil.show(R.string.tjyhshb);
                }
            }
        });
    }

    /**
     * 保存添加的子用户到数据库
     */
    private void saveSubUser2Db(long hostId,long user_id,String nickName,int height,int sex,String birthday,int professional,String photo) {
        // This local Userinfos hides the field of the same name, so the screen's loaded row is not
        // touched.
        Userinfos userinfos = new Userinfos();
        userinfos.host_id = hostId;
        userinfos.user_id = user_id;
        userinfos.nickName = nickName;
        userinfos.height = height;
        userinfos.sex = sex;
        userinfos.birthday = birthday;
        userinfos.athlete = professional;
        // Rows saved here are always marked as non-host sub-users of hostId.
        userinfos.isHost=false;
        userinfos.photo = photo;
        userinfos.save();
    }

    /**
     * Last string returned by a field editor; it is reset on every result.
     */
    String value;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        value = null;
        // A null Intent makes getStringExtra throw; the exception is logged and value stays null,
        // so the result is ignored.
        try {
            value = data.getStringExtra("value");
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        if (!TextUtils.isEmpty(value)){
            if(requestCode == 0){
                ViewUtils.setTextViewStr(userinfo_name_tv,value);
                userInitInfo.name = value;
            }else if(requestCode == 1){
                // Height comes back in centimetres as text and is shown with the same feet/inch
                // arithmetic as in initData when unit model 0 is active.
                userInitInfo.height = NumUtils.string2Int(value);
                if (PsUtils.getHeightUnitModel() == 0) {
                    int ft = (int) (userInitInfo.height / 30.48f);
                    float inDiff = (userInitInfo.height - ft * 12 * 2.54f) / 2.54f;
                    String in = String.valueOf(NumUtils.floatToInt(inDiff));
                    String strHeigt = ft+"′"+in+"″";
                    ViewUtils.setTextViewStr(userinfo_height_tv,strHeigt);
                }else{
                    ViewUtils.setTextViewStr(userinfo_height_tv,NumUtils.string2Int(value) + "cm");
                }
            }else if(requestCode == 2){
                userInitInfo.sex = NumUtils.string2Int(value);
                ViewUtils.setTextViewStr(userinfo_sex_tv,userInitInfo.sex == 0?getResources().getString(R.string.man):getResources().getString(R.string.woman));
            }else if(requestCode == 3){
                userInitInfo.athlete = NumUtils.string2Int(value);
                ViewUtils.setTextViewStr(userinfo_athlete_tv,userInitInfo.athlete == 0?getResources().getString(R.string.No):getResources().getString(R.string.Yes));
            }else if(requestCode == 4){
                // The raw "yyyy-MM-dd" text is set first and then replaced by the localized form;
                // a value of another shape makes parseInt or the split index throw.
                ViewUtils.setTextViewStr(userinfo_birthday_tv,value);
                userInitInfo.birthday =  Birthday.getBirthday(value);
                if(!TextUtils.isEmpty(value)){
                    String[] birthday = value.split("-");
                    String internationalBirDay = SpecialText.internationalDateMedium(App.mApplicationContecx,
                            Integer.parseInt(birthday[0]),
                            Integer.parseInt(birthday[1]),
                            Integer.parseInt(birthday[2]));
                    ViewUtils.setTextViewStr(userinfo_birthday_tv, internationalBirDay);
                }
            }
        }
    }

    /**
     * Opens password recovery; the row for it is visible only for the host.
     */
    public void userinfo_findPsw_ll(View view) {
        FindPswActivity.openActivity(this,true,false);
    }
    /**
     * 授权权限
     */
    private void cameraPermission() {
        // Requests CAMERA with XXPermissions; only a full grant starts the camera, and partial
        // grant or denial both lead to grantPermission.
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        // With a single permission requested, all is true on a normal grant; a
                        // partial grant still goes to the settings prompt.
                        if (all) {
                            Log.d("TAG", "==获取所有权限成功==");
                            launchCamera();
                        } else {
                            Log.d("TAG", "==获取部分权限成功==");
                            grantPermission(permissions);
                        }
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                        OnPermissionCallback.super.onDenied(permissions, never);
                        // Permanent and temporary denial are handled the same way: both show the
                        // settings prompt.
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
     * 使用系统相机启动相机功能
     */
    private void launchCamera() {
        // 检查是否有可用相机
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            // 创建相机启动Intent
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // Any failure here, such as building the FileProvider Uri, is only printed, and the
            // camera is not opened.
            try {
                // 获取缓存文件
                mPhotoFile = AvatarUtils.getCacheFile(this);

                // 添加FLAG_GRANT_READ_URI_PERMISSION，确保相机应用有读取权限
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // 添加文件路径信息
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", mPhotoFile));

                // 使用ActivityResultLauncher处理结果
                cameraLauncher.launch(cameraIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 提示用户设备没有可用相机
            ToastUtil.show(getString(R.string.failed_start_camera));
        }
    }

    /**
     * Shows a dialog that cannot be cancelled by back or an outside tap; OK opens the permission
     * settings page for the given permissions, and cancel only closes it.
     */
    private void grantPermission(final List<String> permissions) {
        TipDialog2 tipDialog2 = new TipDialog2(this, getResources().getString(R.string.permission_grant_failed));
        tipDialog2.setCancelable(false);
        tipDialog2.setListener(new TipDialog2.ICancelOkBtListener() {
            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void ok(Dialog dialog, String content) {
                dialog.dismiss();
                XXPermissions.startPermissionActivity(UserInfoActivity.this, permissions);
            }
        });
        tipDialog2.show();
    }




}
