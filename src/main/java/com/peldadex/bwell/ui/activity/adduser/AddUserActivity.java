/*
 * Runs a step-by-step form that collects height, sex, birthday, an athlete flag and name details
 * for a new host or sub user, then registers that user with the server. Each step is a fragment
 * placed in R.id.container and shown one at a time; next() and back() move the currentFragment
 * index, while the athlete and name steps advance through the ICmd callbacks cmd() and
 * getParameter(). done() reads every step's fragment, so all five steps must have been shown
 * before it runs. Callers start the activity through openActivity(), which supplies the intent
 * extras that initData() reads, and a successful registration returns result code 33 or 34.
 */
package com.peldadex.bwell.ui.activity.adduser;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.peldadex.bwell.R;
import com.peldadex.bwell.domain.http.AddChildrenRS;
import com.peldadex.bwell.domain.http.RegisterResponse;
import com.peldadex.bwell.domain.user.UserInitInfo;
import com.peldadex.bwell.model.cmd.ICmd;
import com.peldadex.bwell.model.dao.user.UserDao;
import com.peldadex.bwell.model.dao.user.Userinfos;
import com.peldadex.bwell.model.log.WriteLog;
import com.peldadex.bwell.model.okgo.HttpResponse;
import com.peldadex.bwell.model.okgo.HttpResult;
import com.peldadex.bwell.model.okgo.NetUtils;
import com.peldadex.bwell.ui.activity.base.CommonActivity1;
import com.peldadex.bwell.ui.fragment.userinfo.Info_Athlete;
import com.peldadex.bwell.ui.fragment.userinfo.Info_Birthday;
import com.peldadex.bwell.ui.fragment.userinfo.Info_Height;
import com.peldadex.bwell.ui.fragment.userinfo.Info_Name;
import com.peldadex.bwell.ui.fragment.userinfo.Info_Sex;
import com.peldadex.bwell.ui.view.birth.Birthday;
import com.peldadex.bwell.utils.MD5Utils;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.bwell.utils.ToastUtil;
import com.peldadex.bwell.utils.ViewUtils;
import com.peldadex.sdks.utils.LogUtils;

import java.util.Calendar;

/**
 * 添加用户信息填写界面
 */
public class AddUserActivity extends CommonActivity1 implements ICmd {
    /**
     * 填写副用户信息
     */
    public static final int RESULTCODE_ADD_SUB_SUCCESS=34;
    /**
     * 填写主用户信息
     */
    public static final int RESULTCODE_ADD_HOST_SUCCESS=33;
    /**
     * Values of whichAdd: done() sends 1 to registerSubUser and 0 to registerHostUser, and 0 is
     * also the default when the intent has no extra.
     */
    public static final int ADD_SUB_USER=1;
    public static final int ADD_HOST_USER=0;
    /**
     * Read from the "whichAdd" extra in initData() and handed to the step fragments through
     * getParameter(1).
     */
    public int whichAdd;
    /**
     * The step fragments stay null until their step is first displayed and are then kept, so the
     * values entered in them survive moving back and forth.
     */
    private Info_Height mInfo_Height;
    private Info_Sex mInfo_Sex;
    private Info_Birthday mInfo_Birthday;
    private Info_Athlete mInfo_Athlete;
    private Info_Name mInfo_Name;
    /**
     * Starts at 0, which is HEIGHT_FRAGMENT, so initData() opens on the height step.
     */
    private int currentFragment;
    /**
     * Step indices in display order; back() goes to currentFragment-1, so the values must stay 0
     * to 4 with no gaps.
     */
    private int HEIGHT_FRAGMENT=0,SEX_FRAGMENT=1,BIRTHDAY_FRAGMENT=2,ATHLETE_FRAGMENT=3,NAME_FRAGMENT=4;
    /**
     * Serialized into the intent by openActivity(); cmd() overwrites its athlete field, and done()
     * reads athlete from here, not from a fragment.
     */
    public UserInitInfo userInitInfo;//初始化用户信息

    /**
     *
     * @param whichAdd 0,添加本用户 1，添加副用户
     */
    public static void openActivity(Activity activity, int whichAdd, UserInitInfo userInitInfo){
        Intent intent=new Intent(activity,AddUserActivity.class);
        intent.putExtra("whichAdd",whichAdd);
        // With no caller values the defaults are athlete 0, height 170, sex 0 and a birthday
        // exactly 30 years before today: if today is day D of month M in year Y, the birthday is
        // D, M, Y-30.
        if(userInitInfo==null) {
            int year = Calendar.getInstance().get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so 1 is added to store a 1-to-12 month.
            int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
            int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            Birthday birthday = new Birthday();
            birthday.setYear(year - 30);
            birthday.setMonth(month);
            birthday.setDay(day);
            userInitInfo = new UserInitInfo();
            userInitInfo.athlete = 0;
            userInitInfo.height = 170;
            userInitInfo.sex = 0;
            userInitInfo.birthday = birthday;
        }

        intent.putExtra("userInitInfo",userInitInfo);
        // Request code 10; the caller receives 33 or 34 in its onActivityResult, or a cancelled
        // result if the user backs out of the first step.
        activity.startActivityForResult(intent,10);
    }

    @Override
    protected void initData() {
        whichAdd=getIntent().getIntExtra("whichAdd",ADD_HOST_USER);
        userInitInfo=(UserInitInfo)getIntent().getSerializableExtra("userInitInfo");
        displayFragment(currentFragment);
    }

    /**
     * 显示fragment
     */
    private void displayFragment(int which){
        // A single transaction hides every created fragment, then adds or shows only the requested
        // one.
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        hideAllFragment(beginTransaction,mInfo_Height,mInfo_Sex,mInfo_Birthday,mInfo_Athlete,mInfo_Name);
        if(which==HEIGHT_FRAGMENT){
            // First visit adds a new instance to the container; later visits only show the
            // existing one.
            if(mInfo_Height==null) {
                mInfo_Height=new Info_Height();
                beginTransaction.add(R.id.container,mInfo_Height);
            }
            else beginTransaction.show(mInfo_Height);
            ViewUtils.displayView(next_bt);
            ViewUtils.setTextViewStr(next_bt,getResources().getString(R.string.next));
        }else if(which==SEX_FRAGMENT){
            if(mInfo_Sex==null) {
                mInfo_Sex=new Info_Sex();
                beginTransaction.add(R.id.container,mInfo_Sex);
            }
            else beginTransaction.show(mInfo_Sex);
            ViewUtils.displayView(next_bt);
            ViewUtils.setTextViewStr(next_bt,getResources().getString(R.string.next));
        }else if(which==BIRTHDAY_FRAGMENT){
            if(mInfo_Birthday==null) {
                mInfo_Birthday=new Info_Birthday();
                beginTransaction.add(R.id.container,mInfo_Birthday);
            }
            else beginTransaction.show(mInfo_Birthday);
            ViewUtils.displayView(next_bt);
            ViewUtils.setTextViewStr(next_bt,getResources().getString(R.string.next));
        }else if(which==ATHLETE_FRAGMENT){
            if(mInfo_Athlete==null) {
                mInfo_Athlete=new Info_Athlete();
                beginTransaction.add(R.id.container,mInfo_Athlete);
            }
            else beginTransaction.show(mInfo_Athlete);
            // The next button is hidden on the athlete and name steps because those steps advance
            // through cmd() instead of next().
            ViewUtils.goneView(next_bt);
        }else if(which==NAME_FRAGMENT){
            if(mInfo_Name==null) {
                mInfo_Name=new Info_Name();
                beginTransaction.add(R.id.container,mInfo_Name);
            }
            else beginTransaction.show(mInfo_Name);
            ViewUtils.goneView(next_bt);
        }
        // The index is updated whenever displayFragment runs, so back() and next() always see the
        // step now on screen.
        currentFragment=which;
        beginTransaction.commit();
    }
    private void back(){
        // Back on the first step finishes without calling setResult, so the caller gets
        // RESULT_CANCELED.
        if(currentFragment==HEIGHT_FRAGMENT){
            finish();
        }else if(currentFragment<=NAME_FRAGMENT){
            if(currentFragment==NAME_FRAGMENT) {
                // Leaving the name step clears its password so it is not kept when the user
                // returns.
                clearPsw();
            }
            displayFragment(currentFragment-1);
        }
    }

    /**
     * 去除密码
     */
    private void clearPsw() {
        if(mInfo_Name!=null)  mInfo_Name.clearPsw();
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
     * 下一步
     */
    private void next() {
        //在身高页面时校验填写的身高
        if(currentFragment==HEIGHT_FRAGMENT){
            LogUtils.i(TAG,"app单位 = "+ PsUtils.getHeightUnitModel());
            String height="";
            //如果app 的单位是英制
            if(PsUtils.getHeightUnitModel()==0) {
                String height_ft=mInfo_Height.getHeight_ft();
                String height_in = mInfo_Height.getHeight_in();
                if(height_ft==null||height_ft.equals("")){
                    Toast.makeText(this,getResources().getString(R.string.height_empty_hint),Toast.LENGTH_SHORT).show();
                    return;
                }
                if(height_in==null||height_in.equals("")){
                    Toast.makeText(this,getResources().getString(R.string.height_empty_hint),Toast.LENGTH_SHORT).show();
                    return;
                }
                int ft=Integer.parseInt(height_ft);
                int in=Integer.parseInt(height_in);
                // Accepted range is 4 ft 0 in to 7 ft 2 in: 3 ft 11 in fails the foot check, 7 ft
                // 3 in fails the 7-foot check, and 6 ft 12 in fails the 0-to-11 inch check.
                if(ft<4||ft>7){
                    Toast.makeText(this,getResources().getString(R.string.Register_height_overRangeFT),Toast.LENGTH_SHORT).show();
                    return;
                }
                if(ft==7&&in>2){
                    Toast.makeText(this,getResources().getString(R.string.Register_height_overRangeIN_max),Toast.LENGTH_SHORT).show();
                    return;
                }
                if(ft!=7&&(in<0||in>11)){
                    Toast.makeText(this,getResources().getString(R.string.Register_height_overRangeIN),Toast.LENGTH_SHORT).show();
                    return;

                }
                // setFtShow() runs after the checks pass and before getHeight() is read.
                mInfo_Height.setFtShow();
                height=mInfo_Height.getHeight()+"";
                //如果app 的单位是公制
            }else if(PsUtils.getHeightUnitModel()==1){
                int height_wv = mInfo_Height.getHeight();//身高数据数值
                // When checkHeight rejects the value this method returns without a toast of its
                // own; a height of 0 passes that check but is still refused below.
                if(PsUtils.checkHeight(height_wv)){
                    height=mInfo_Height.getHeight()+"";
                    if(mInfo_Height.getHeight()==0){
                        Toast.makeText(this,getResources().getString(R.string.height_empty_hint),Toast.LENGTH_SHORT).show();
                        return;
                    }
                }else {
                    return;
                }
            }
            LogUtils.i(TAG,"填写的身高 = "+height);
            displayFragment(SEX_FRAGMENT);
        }else if(currentFragment==SEX_FRAGMENT){
            // Sex and birthday steps have no validation and always advance; the athlete step is
            // left via cmd().
            displayFragment(BIRTHDAY_FRAGMENT);
        }
        else if(currentFragment==BIRTHDAY_FRAGMENT){
            displayFragment(ATHLETE_FRAGMENT);
        }
    }

    private void done() {
        // Without a network connection done() returns immediately and nothing is sent.
        if(!PsUtils.checkNet()) return;
        //显示单位
        int which = PsUtils.getDisplayModel();
        int height=mInfo_Height.getHeight();
        int heightUnit = mInfo_Height.getHeightUnit();
        int sex=mInfo_Sex.getSelectSex();
        String birthday = mInfo_Birthday.getBirthday().getFatterDay();
        int athlete = userInitInfo.athlete;
        String nikeName=mInfo_Name.getName();
        String imgs=mInfo_Name.getPhoto();
        // The six-character code check runs before either branch, so adding a sub user also
        // requires it.
        if(mInfo_Name.getCode().length() !=6){
            ToastUtil.show(R.string.Wrong_verification_codet);
            return;
        }
        if(whichAdd==ADD_HOST_USER) {//添加本用户信息
            registerHostUser(which,height,sex,birthday,athlete,nikeName,mInfo_Name.getEmailOrPhone(),mInfo_Name.getCode(),mInfo_Name.getPsw(),imgs,heightUnit);
        }else if (whichAdd==ADD_SUB_USER){//添加副用户信息
            // The new sub user is attached to the host id stored in UserDao.
            registerSubUser(UserDao.getHostId(),height,sex,birthday,athlete,nikeName);
        }
    }

    /**
     * 添加副用户到服务器
     * @param hostId 主用户id
     * @param height 身高
     * @param sex 性别
     * @param fatterDay 生日
     * @param athlete 是否专业运动员
     * @param nickName 昵称
     */
    private void registerSubUser(final long hostId, final int height, final int sex, final String fatterDay, final int athlete, final String nickName) {
        showLoadingDialog("");
        NetUtils.getInstance().addSubUser(this, hostId, nickName, fatterDay, height, 0, sex, athlete, "", new HttpResponse<AddChildrenRS>() {
            @Override
            public void result(HttpResult<AddChildrenRS> httpResult) {
                // The loading dialog is dismissed before the result is checked, so it closes on
                // failure too.
                dissLoadingDialog();
                if(httpResult.isRS()) {
                    AddChildrenRS response = httpResult.getT();
                    // Only resultCode 0 counts as success; the server's user id is saved locally
                    // and returned to the caller under "addSubUserId" with code 34.
                    if (response.resultCode == 0) {
                        ToastUtil.show(R.string.tjyhchg);
                        long user_id = response.getResultData().getUserId();
                        saveSubUser2Db(hostId,user_id,nickName,height,sex,fatterDay,athlete);
                        Intent intent = new Intent();
                        intent.putExtra("addSubUserId",user_id);
                        setResult(RESULTCODE_ADD_SUB_SUCCESS,intent);
                        finish();
                    }else{
                        ToastUtil.show(R.string.tjyhshb);
                    }
                }else{
                    ToastUtil.show(R.string.tjyhshb);
                }
            }
        });
    }

    /**
     * 把副用户保存到本地数据库
     */
    private void saveSubUser2Db(long hostId, long user_id, String nickName, int height, int sex, String fatterDay, int athlete) {
        Userinfos userinfos = new Userinfos();
        userinfos.host_id=hostId;
        userinfos.user_id=user_id;
        userinfos.nickName=nickName;
        userinfos.height=height;
        userinfos.sex=sex;
        userinfos.birthday=fatterDay;
        userinfos.athlete=athlete;
        // isHost false marks this local row as a sub user under host_id.
        userinfos.isHost = false;
        userinfos.save();
    }

    private void registerHostUser(int which, int height, int sex, String fatterDay, int athlete, final String nickName, final String email, String code, final String psw, String imgs, int typeUnit) {
        showLoadingDialog("");
        // Only the MD5 hash of the password is sent; the plain password is kept for the result
        // intent.
        NetUtils.getInstance().registerHostUserByEmail(this, nickName,email, code, MD5Utils.getMd5(psw),height,0,sex,fatterDay,athlete,imgs, new HttpResponse<RegisterResponse>() {
            @Override
            public void result(HttpResult<RegisterResponse> response) {
                dissLoadingDialog();
                WriteLog.i(TAG,"邮箱注册回来="+response.toString());
                if(response.isRS()) {
                    RegisterResponse mRegisterResultRes=response.getT();
                    if(mRegisterResultRes.resultCode == 0){
                        ToastUtil.show(R.string.zhcchg);
                        // On success the result, nickname under "n" and unhashed password under
                        // "p", is set and the activity finishes one second after the success
                        // toast.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent=new Intent();
                                intent.putExtra("n",nickName);
                                intent.putExtra("p",psw);
                                setResult(RESULTCODE_ADD_HOST_SUCCESS,intent);
                                finish();
                            }
                        },1000);
                    }else if(mRegisterResultRes.resultCode == 106){
                        ToastUtil.show(R.string.yxyzhmyjshx);
                    }else if(mRegisterResultRes.resultCode == 107){
                        ToastUtil.show(R.string.yxyzhmcw);
                    }else if(mRegisterResultRes.resultCode == 103){
                        ToastUtil.show(R.string.nchhzhyxyjcz);
                    }else if (mRegisterResultRes.resultCode == 110){
                        ToastUtil.show(R.string.An_exception_occurred_on_the_server);
                    }else {
                        ToastUtil.show(R.string.zhcshb);
                    }

                }else {
                    ToastUtil.show(R.string.Network_connection_error);
                }
            }
        });
    }

    @Override
    public void cmd(int cmd) {
        // cmd 0 or 1 stores the athlete flag and moves to the name step; cmd 3 starts
        // registration; other values are ignored.
        if(cmd==0){
            userInitInfo.athlete=0;
            displayFragment(NAME_FRAGMENT);
        }else if(cmd==1){
            userInitInfo.athlete=1;
            displayFragment(NAME_FRAGMENT);
        }else if(cmd==3){
            done();
        }
    }

    @Override
    public Object getParameter(int cmd) {
        // Parameter 0 returns userInitInfo and 1 returns whichAdd; any other value returns null.
        if (cmd==0){
            return userInitInfo;
        }else if (cmd==1){
            return whichAdd;
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only to the name fragment, and only once it has been created.
        if(mInfo_Name!=null){
            mInfo_Name.onActivityResult(requestCode, resultCode, data);
        }
    }
}
