/*
 * Writes one body fat percentage value to the Google Fit history of the last signed-in account. It
 * works like the blood pressure helper: a write-only scope set in the constructor gates
 * buildFitnessBody. If the scope is missing, a permission request starts. Otherwise one raw point
 * stamped with the current time is built into a set and inserted, and the outcome is only logged.
 */
package com.peldadex.bwell.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FatGoogleFit {
    /**
     * Keeps the low 16 bits so the value is a valid Activity request code. For example, 0x00C0FFEE
     * becomes 0xFFEE (65518). The Activity's result handler must match it against this same
     * instance.
     */
    public final int GOOGLE_FIT_PERMISSIONS_REQUEST_CODE = System.identityHashCode(this) & 0xFFFF;
    private Activity context;
    private FitnessOptions fitnessOptions;
    private static final String LOG_TAG = "FatGoogleFit";

    public FatGoogleFit(Activity context) {
        this.context = context;

        fitnessOptions = FitnessOptions.builder()
                .addDataType(DataType.TYPE_BODY_FAT_PERCENTAGE, FitnessOptions.ACCESS_WRITE)
                .build();
    }

    public boolean isGooglePlayOK() {
        // True only when the last signed-in account already holds write access to body fat
        // percentage.
        return GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(context), fitnessOptions);
    }

    public boolean isGoogleFitInstall() {

        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);

        if (null != pinfo) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals("com.google.android.apps.fitness")) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isGoogleFitEnable() {

        // This reads the same preference key as the other Fit helpers, so one toggle governs all
        // of them. Anything but "true" gives false.
        return Boolean.parseBoolean(SpUtil.readString("cur_google_fit", "false"));
    }

    public void setGoogleFitEnable(boolean enable) {
        SpUtil.writeString("cur_google_fit", enable + "");
    }

    /**
     * 将用户的体脂率同步到GoogleFit上
     */
    public void buildFitnessBody(float result) {
        // When access is missing, the value passed in is not written; the consent flow starts
        // instead.
        if (!isGooglePlayOK()) {
            connect();
        } else {
            insertBodyData(result);
        }
    }

    public void connect() {
        GoogleSignIn.requestPermissions(context, GOOGLE_FIT_PERMISSIONS_REQUEST_CODE,
                GoogleSignIn.getLastSignedInAccount(context),
                fitnessOptions);
    }

    public void disConnect() {
        try {

            // Only synchronous exceptions are caught here. The Task that disables Fit is left
            // unobserved.
            Fitness.getConfigClient(context, GoogleSignIn.getLastSignedInAccount(context))
                    .disableFit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Inserting data into google fit.
     */
    private void insertBodyData(float result) {
        Calendar cal = Calendar.getInstance();
        Date now = new Date();
        cal.setTime(now);
        long startTime = cal.getTimeInMillis();


        // The point and the set below are both built from this raw, app-owned source. Its stream
        // name is derived from LOG_TAG.
        DataSource dataSource =
                new DataSource.Builder()
                        .setAppPackageName(context)
                        .setDataType(DataType.TYPE_BODY_FAT_PERCENTAGE)
                        .setStreamName(LOG_TAG + " - Fat")
                        .setType(DataSource.TYPE_RAW)
                        .build();


        DataPoint dataPoint =
                DataPoint.builder(dataSource)
                        .setTimestamp(startTime, TimeUnit.MILLISECONDS)
                        .setField(Field.FIELD_PERCENTAGE, result)
                        .build();


        DataSet dataSet =
                DataSet.builder(dataSource)
                        .add(dataPoint)
                        .build();


        // The insert is asynchronous. Success and failure are only logged, with nothing reported
        // back to buildFitnessBody.
        Fitness.getHistoryClient(context, GoogleSignIn.getLastSignedInAccount(context))
                        .insertData(dataSet)
                        .addOnFailureListener(
                                new OnFailureListener() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        Log.i(LOG_TAG, "+++上传体脂失败！+++"+e);
                                    }
                                })
                        .addOnSuccessListener(
                                new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        Log.i(LOG_TAG, "+++上传体脂成功！+++");
                                    }
                                });
    }

}
