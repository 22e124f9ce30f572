/*
 * Writes body temperature readings to the Google Fit history of the last signed-in Google account,
 * using write access to the body temperature type set up in the constructor. buildFitnessBody
 * checks that access first and either asks for it through connect or inserts the reading
 * asynchronously through insertBodyData. Whether the feature is switched on is kept apart from
 * that access, as a string flag stored through SpUtil. disConnect turns Fit off for the account.
 */
package com.peldadex.bwell.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.peldadex.sdks.bean.tem.TemMesureResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.HealthDataTypes;
import com.google.android.gms.fitness.data.HealthFields;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TemGoogleFit {

    /**
     * Masking the identity hash to its low 16 bits keeps the code within 0 to 65535, the range
     * Android accepts for activity request codes; for example, a hash of 0x12345678 gives 0x5678.
     */
    public final int GOOGLE_FIT_PERMISSIONS_REQUEST_CODE = System.identityHashCode(this)&0xffff;//由实例哈希值生成的请求码

    private static final String LOG_TAG = "BloodPresueGoogleFit";
    /**
     * Both the permission check and the permission request use this one set of options, so both
     * cover exactly the same data type and access.
     */
    private FitnessOptions fitnessOptions;
    private Activity context;

    public TemGoogleFit(Activity context) {
        this.context = context;
        fitnessOptions = FitnessOptions.builder()
                .addDataType(HealthDataTypes.TYPE_BODY_TEMPERATURE, FitnessOptions.ACCESS_WRITE)
                .build();
    }

    public boolean isGooglePlayOK() {
        // This is true only when the last signed-in account already holds every permission in
        // fitnessOptions.
        return GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(context), fitnessOptions);
    }

    public boolean isGoogleFitInstall() {
        // Each installed package is compared by name in turn; a null list or no match gives false.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                if (packageInfo.packageName.equals("com.google.android.apps.fitness")) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isGoogleFitEnable() {
        // The flag is stored as text, so a missing key falls back to "false", and any value other
        // than "true" in any letter case reads as false.
        return Boolean.parseBoolean(SpUtil.readString("cur_google_fit", "false"));
    }

    public void setGoogleFitEnable(boolean enable) {
        SpUtil.writeString("cur_google_fit", enable + "");
    }


    /**
     * 同步体温数据到googlefit
     */
    public void buildFitnessBody(TemMesureResult result) {
        if (!isGooglePlayOK()) {//没有授权，先连接
            // The reading passed in is not kept here, so after the user grants access the caller
            // has to call this method again to send it.
            connect();
        } else {
            insertBodyData(result);//上传数据
        }

    }


    public void connect() {
        GoogleSignIn.requestPermissions(
                context,
                GOOGLE_FIT_PERMISSIONS_REQUEST_CODE,
                GoogleSignIn.getLastSignedInAccount(context),
                fitnessOptions);
    }

    public void disConnect() {
        // Any exception from building the client is printed and then dropped, and the Task that
        // disableFit returns is never watched, so the caller learns of no failure.
        try {
            Fitness.getConfigClient(context, GoogleSignIn.getLastSignedInAccount(context)).disableFit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Inserts a body temperature reading into the Google Fit platform.
     */
    private void insertBodyData(TemMesureResult result) {


        // The data point is timestamped one hour before now.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        long endTime = cal.getTimeInMillis();
        // For example, a current time of 14:30 gives 13:30 as startTime, and only that earlier
        // value is used for the point's timestamp.
        cal.add(Calendar.HOUR_OF_DAY, -1);
        long startTime = cal.getTimeInMillis();
        // Create a data source
        DataSource dataSource = new DataSource.Builder()
                .setDataType(HealthDataTypes.TYPE_BODY_TEMPERATURE)
                .setAppPackageName(context)
                .setStreamName(LOG_TAG + " - Tem")
                .setType(DataSource.TYPE_RAW)
                .build();

        // For the measurement location, com_2 equal to 0 sets 8, and any other value sets 3.
        DataPoint stepPoint = DataPoint.builder(dataSource)
                .setTimestamp(startTime, TimeUnit.MILLISECONDS)
                .setField(HealthFields.FIELD_BODY_TEMPERATURE, result.temperature)
                .setField(HealthFields.FIELD_BODY_TEMPERATURE_MEASUREMENT_LOCATION, result.com_2 == 0 ? 8 : 3)//测量部位代码
                .build();

        // Create a data set
        DataSet stepDataSet = DataSet.builder(dataSource)
                .add(stepPoint)
                .build();

        // Then, invoke the History API to insert the data.

        Fitness.getHistoryClient(context, GoogleSignIn.getLastSignedInAccount(context))
                .insertData(stepDataSet)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // A failed insert is only logged, with the exception text added, and it is
                        // never retried or reported back to the caller.
                        Log.i(LOG_TAG, "+++上传体温失败！+++"+e);
                    }
                })
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.i(LOG_TAG, "+++上传体温成功！+++");
                    }
                });
    }


}
