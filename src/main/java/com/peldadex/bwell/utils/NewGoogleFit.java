/*
 * Writes one body weight value to the Google Fit history of the last signed-in account. The
 * constructor sets write access to the weight type. buildFitnessBody either requests that access
 * or inserts a single point stamped with the current time. Unlike the other helpers, it fills the
 * point through the set's own factory and does not attach listeners to the insert.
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
import com.google.android.gms.tasks.Task;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NewGoogleFit {
    /**
     * The low 16 bits of the identity hash are kept for the request code. For example, 0x7A3B10F2
     * becomes 0x10F2 (4338).
     */
    public final int GOOGLE_FIT_PERMISSIONS_REQUEST_CODE = System.identityHashCode(this) & 0xFFFF;
    private Activity context;
    private FitnessOptions fitnessOptions;
    private static final String LOG_TAG = "NewGoogleFit";

    public NewGoogleFit(Activity context) {
        this.context = context;

        fitnessOptions = FitnessOptions.builder()
                .addDataType(DataType.TYPE_WEIGHT, FitnessOptions.ACCESS_WRITE)
                .build();
    }

    public boolean isGooglePlayOK() {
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

        // This flag is shared with the other Fit helpers through the same preference key.
        return Boolean.parseBoolean(SpUtil.readString("cur_google_fit", "false"));
    }

    public void setGoogleFitEnable(boolean enable) {
        SpUtil.writeString("cur_google_fit", enable + "");
    }

    /**
     * 将用户的体重同步到GoogleFit上
     */
    public void buildFitnessBody(float result) {
        // If write access is missing, this only asks for it and the weight is not saved.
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

            // Failures reported later through the returned Task are not seen.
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
        long endTime = cal.getTimeInMillis();

        DataSource dataSource = new DataSource.Builder()
                .setAppPackageName(context)
                .setDataType(DataType.TYPE_WEIGHT)
                .setStreamName(LOG_TAG + " - weight")
                .setType(DataSource.TYPE_RAW)
                .build();

        // An empty set is created first so the point can come from createDataPoint, which ties it
        // to the same source.
        DataSet dataSet = DataSet.create(dataSource);

        DataPoint dataPoint = dataSet.createDataPoint().setTimestamp(endTime, TimeUnit.MILLISECONDS);
        // The weight is written into FIELD_WEIGHT unchanged.
        dataPoint.getValue(Field.FIELD_WEIGHT).setFloat(result);

        dataSet.add(dataPoint);

        Task<Void> response = Fitness.getHistoryClient(context, GoogleSignIn.getLastSignedInAccount(context)).insertData(dataSet);
        // This is logged as soon as the request is issued, not when it completes. The toString
        // value describes the Task object, not the insert outcome.
        Log.i(LOG_TAG, "+++上传成功！+++" + response.toString());
    }

}
