/*
 * Shows a single switch that turns Google Fit syncing on or off, keeping the switch image, the
 * stored open flag in PsUtils and the Google sign-in state in step. initView draws the switch as
 * on only when the flag is set and a signed-in account exists. It then wires the click handler,
 * which either signs out or, when no account exists, starts sign-in. The sign-in outcome comes
 * back through onActivityResult, where GoogleFitManager.handleResult calls back to store the flag
 * or revert the switch. The insert methods push fixed sample readings through the same manager.
 */
package com.peldadex.bwell.ui.activity.setting;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldadex.bwell.R;
import com.peldadex.bwell.model.googlefit.GoogleFitManager;
import com.peldadex.bwell.ui.activity.base.BaseActivity;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.bwell.utils.ToastUtil;
import com.peldadex.bwell.utils.ViewUtils;
import com.peldadex.sdks.utils.LogUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.Fitness;

public class GoogleFitActivity extends BaseActivity {


    @Override
    protected int loadLayoutById() {
        return R.layout.activity_google_fit;
    }

    ImageView google_fit_iv;
    ImageView top_iv;
    GoogleFitManager googleFitManager;
    TextView top_tv1;
    private boolean open;
    /**
     * Created while the activity is built, so delayed posts run on the main thread, where views
     * may be updated.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void initView() {
        google_fit_iv = (ImageView) findViewById(R.id.google_fit_iv);
        top_iv = (ImageView) findViewById(R.id.top_iv);
        top_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        top_tv1 = (TextView) findViewById(R.id.top_tv1);
        top_tv1.setText(" Sync Google Fit");
        ViewUtils.displayView(top_tv1);
        googleFitManager = GoogleFitManager.getInstance();
        boolean googleFitOpenFlag = PsUtils.getGoogleFitOpenFlag();
        GoogleSignInAccount googleSignInAccount = googleFitManager.getLastSignedInAccount(this);
        if (googleSignInAccount == null) {
            LogUtils.i("GoogleFitActivity", "googleSignInAccount == null");
        }else{
            LogUtils.i("GoogleFitActivity", "googleSignInAccount != null");
        }
        // Both conditions must hold: a stored flag with no account, or an account with the flag
        // off, both show the switch as closed.
        setGoogleFitIvStattion(googleFitOpenFlag&&googleSignInAccount != null);
        google_fit_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read again on each click, because sign-in callbacks may have changed
                // it since the screen opened.
                if (PsUtils.getGoogleFitOpenFlag()) {
                    setGoogleFitIvStattion(false);
                    PsUtils.setGoogleFitOpenFlag(false);
                    googleFitManager.signInOut(GoogleFitActivity.this);
                } else {
                    // The switch turns on before sign-in finishes; if sign-in fails, the failure
                    // callback in onActivityResult turns it back off.
                    setGoogleFitIvStattion(true);
                    GoogleSignInAccount googleSignInAccount = googleFitManager.getLastSignedInAccount(GoogleFitActivity.this.getApplicationContext());
                    if (googleSignInAccount == null) {
                        // The flag is not written here; only the success callback from
                        // handleResult stores it.
                        googleFitManager.signIn(GoogleFitActivity.this);
                    } else {
                        PsUtils.setGoogleFitOpenFlag(true);
                        // When an account already exists, the flag is stored at once and
                        // sunbscrerib is called directly, so no sign-in screen is shown.
                        googleFitManager.sunbscrerib(GoogleFitActivity.this);
                    }
                }
            }
        });
    }

    public void disConnect() {
        try {

            // Disables Fit on the config client for the last signed-in account; an exception is
            // only printed, so the caller gets no sign of failure.
            Fitness.getConfigClient(GoogleFitActivity.this.getApplicationContext(), GoogleSignIn.getLastSignedInAccount(GoogleFitActivity.this.getApplicationContext()))
                    .disableFit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setGoogleFitIvStattion(boolean stattion) {
        ViewUtils.setImageResource(google_fit_iv, stattion ? R.drawable.ic_slide_open : R.drawable.ic_slide_close);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is passed to handleResult along with the login
        // callback below.
        googleFitManager.handleResult(this, requestCode, data, new GoogleFitManager.LoginCallback() {
                    @Override
                    public void success() {
                        LogUtils.i("GoogleFitActivity", "GoogleFit 登录成功了");
                        setGoogleFitIvStattion(true);
                        PsUtils.setGoogleFitOpenFlag(true);
                    }

                    @Override
                    public void failure() {
                        LogUtils.i("GoogleFitActivity", "GoogleFit 登录失败了");
                        // The switch reset and the toast wait 2000 ms on mHandler, so the closed
                        // switch appears two seconds after the failure is logged.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setGoogleFitIvStattion(false);
                                ToastUtil.show(R.string.connectgoogletip);
                            }
                        }, 2000);

                    }
                }
        );
    }

    public void insertWeight(View view) {
        long current = System.currentTimeMillis();
        // The View parameter matches the signature Android uses for layout onClick handlers.
        // Writes a fixed 66.6f value over a window from now to one second later (current + 1000
        // ms); the outcome is only logged.
        googleFitManager.insertWeight(this, 66.6f, current, current + 1000, new GoogleFitManager.InsertDataCallback() {
            @Override
            public void success() {
                LogUtils.i("GoogleFitActivity", "插入体重成功了");
            }

            @Override
            public void failure(int code, String desc) {
                LogUtils.i("GoogleFitActivity", "插入体重失败了: error=" + code + "--desc=" + desc);
            }
        });
    }

    public void insertFat(View view) {
        long current = System.currentTimeMillis();
        // Same pattern as insertWeight, with the fixed value 0.88f.
        googleFitManager.insertFat(this, 0.88f, current, current + 1000, new GoogleFitManager.InsertDataCallback() {
            @Override
            public void success() {
                LogUtils.i("GoogleFitActivity", "插入Fat成功了");
            }

            @Override
            public void failure(int code, String desc) {
                LogUtils.i("GoogleFitActivity", "插入Fat失败了: error=" + code + "--desc=" + desc);
            }
        });
    }

    public void insertBmr(View view) {
        long current = System.currentTimeMillis();
        // Same pattern again with 1024f, and start and end 1000 ms apart.
        googleFitManager.insertBmr(this, 1024f, current, current + 1000, new GoogleFitManager.InsertDataCallback() {
            @Override
            public void success() {
                LogUtils.i("GoogleFitActivity", "插入BMR成功了");
            }

            @Override
            public void failure(int code, String desc) {
                LogUtils.i("GoogleFitActivity", "插入BMR失败了: error=" + code + "--desc=" + desc);
            }
        });
    }

}
