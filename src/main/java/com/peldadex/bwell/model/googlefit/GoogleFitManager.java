/*
 * Connects the app to Google Fit: it signs the user in with Google, obtains write access for the
 * types in fitnessOptions, keeps recording subscriptions for weight, body fat, basal metabolic
 * rate, body temperature and blood pressure, and writes single measurements into the Fit history.
 * Control runs from signIn to handleResult, which calls sunbscrerib; that may open a permission
 * request whose result also comes back through handleResult and then triggers subscriptionData.
 * The subscribe* flags are shared state that the subscribe listeners set and that clearSubscribe
 * and getLastSignedInAccount partly reset. Each insert method builds a one-point DataSet, waits
 * for the history insert on a ThreadManager pool thread and reports through InsertDataCallback.
 */
package com.peldadex.bwell.model.googlefit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.os.ResultReceiver;

import com.peldadex.bwell.utils.ThreadManager;
import com.peldadex.sdks.utils.BaseHandle;
import com.peldadex.sdks.utils.LogUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.HealthDataTypes;
import com.google.android.gms.fitness.data.HealthFields;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.TimeUnit;

/**
 * Extends BaseHandle for its postDelayed, which subscribe uses to schedule retries.
 */
public class GoogleFitManager extends BaseHandle {

    private static final String TAG = "GoogleFitManager";
    /**
     * Request code that signIn passes to startActivityForResult; handleResult reads the sign-in
     * result only when requestCode equals it.
     */
    private static final int GOOGLE_SIGN_IN = 120;
    /**
     * Masking with 0xFFFF keeps the code within the lower 16 bits that support-library activities
     * allow for request codes. For example, an identity hash of 0x12345678 gives 0x5678, which is
     * 22136. The value depends on this object, so it only stays the same while the single instance
     * from getInstance is used.
     */
    public final int GOOGLE_FIT_PERMISSIONS_REQUEST_CODE = System.identityHashCode(this) & 0xFFFF;
    private static GoogleFitManager instance;
    /**
     * Each flag is set true by subscribe's success listener and false by its failure listener.
     * subscriptionData skips every type whose flag is already true.
     */
    private boolean subscribeWeight;
    private boolean subscribeBMR;
    private boolean subscribeFat;
    private boolean subscribeSTEP_COUNT_DELTA;
    private boolean subscribeDISTANCE_DELTA;
    private boolean subscribeTem;
    private boolean subscribloodpresuer;
    /**
     * Set from the sign-in intent in handleResult and refreshed from the last signed-in account in
     * sunbscrerib.
     */
    private GoogleSignInAccount signInAccount;
    /**
     * Write access for six types. hasPermissions checks this set before subscribing or retrying,
     * and requestPermissions asks the user for it.
     */
    private FitnessOptions fitnessOptions = FitnessOptions.builder()
            .addDataType(DataType.TYPE_WEIGHT, FitnessOptions.ACCESS_WRITE)
            .addDataType(DataType.TYPE_BASAL_METABOLIC_RATE, FitnessOptions.ACCESS_WRITE)
          .addDataType(DataType.TYPE_BODY_FAT_PERCENTAGE, FitnessOptions.ACCESS_WRITE)
            .addDataType(HealthDataTypes.TYPE_BLOOD_PRESSURE, FitnessOptions.ACCESS_WRITE)
            .addDataType(HealthDataTypes.TYPE_BODY_TEMPERATURE, FitnessOptions.ACCESS_WRITE)
            .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
            .build();

    ResultReceiver resultReceiver;

    private GoogleFitManager() {

    }

    /**
     * Creates the instance on the first call while instance is null and returns the cached object
     * once it is set.
     */
    public static GoogleFitManager getInstance() {
        if (instance == null) {
            synchronized (GoogleFitManager.class) {
                instance = new GoogleFitManager();
            }
        }
        return instance;
    }

    /**
     * Returns the account Google Sign-In has cached, which may be null. When it is null, the
     * weight, BMR and fat flags are reset so that the next subscriptionData requests those
     * subscriptions again.
     */
    public GoogleSignInAccount getLastSignedInAccount(Context application) {
        GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(application);
        if (googleSignInAccount == null) {
            subscribeWeight = false;
            subscribeBMR = false;
            subscribeFat = false;

        }

        return googleSignInAccount;
    }

    /**
     * Starts the Google sign-in screen with email requested. handleResult is the method here that
     * reads a result carrying GOOGLE_SIGN_IN, so the activity has to forward its onActivityResult
     * there.
     */
    public void signIn(final Activity activity) {
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        GoogleSignInClient client = GoogleSignIn.getClient(activity, googleSignInOptions);
        Intent signInIntent = client.getSignInIntent();
        activity.startActivityForResult(signInIntent, GOOGLE_SIGN_IN);
    }

    /**
     * Signs out with the same options as signIn. The completion listener does nothing and is tied
     * to the activity, so it is dropped when that activity stops.
     */
    public void signInOut(final Activity activity) {
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        GoogleSignIn.getClient(activity, googleSignInOptions).signOut()
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                    }
                });
    }

    /**
     * 登录回调
     */
    public interface LoginCallback {
        /**
         * Called by handleResult once the sign-in result reports success, before the account is
         * read and subscriptions start.
         */
        void success();

        /**
         * Called when the result is null or unsuccessful, or when reading the account throws
         * ApiException. The subscribe flags are cleared in each of these cases.
         */
        void failure();
    }

    /**
     * Handles two request codes in order: the Fit permission result first, then the sign-in
     * result. loginCallback must be non-null whenever requestCode is GOOGLE_SIGN_IN, because one
     * of its methods is always called on that path. For example, a permission result with access
     * granted runs subscriptionData and then returns at the next check.
     */
    public void handleResult(Activity activity, int requestCode, Intent data, LoginCallback loginCallback) {
        // Success is judged by asking hasPermissions again, not by a result code, so a denied or
        // cancelled dialog simply skips subscribing.
        if (requestCode == GOOGLE_FIT_PERMISSIONS_REQUEST_CODE && GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(activity), fitnessOptions)) {
            subscriptionData(activity);
        }
        // Every other request code stops here, including the permission result just handled.
        if (requestCode != GOOGLE_SIGN_IN)
            return;
        try {
            // The sign-in result can be null, so both status logging and the success test guard
            // against it.
            GoogleSignInResult googleSignInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (googleSignInResult != null) {
                LogUtils.i(TAG, "googleSignInResult.getStatus()=" + googleSignInResult.getStatus());
                LogUtils.i(TAG, "googleSignInResult.getStatus().getStatusMessage()=" + googleSignInResult.getStatus().getStatusMessage());
                LogUtils.i(TAG, "googleSignInResult.getStatus().getStatusCode()=" + googleSignInResult.getStatus().getStatusCode());
            }
            if (googleSignInResult != null && googleSignInResult.isSuccess()) {
                LogUtils.i(TAG, "----谷歌登录成功");
                loginCallback.success();
                // getResult(ApiException.class) rethrows a failed sign-in task as ApiException,
                // which the catch below reports as failure.
                signInAccount = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                // Resets the weight, BMR, fat and temperature flags so that sunbscrerib subscribes
                // those four again for the new account. Blood pressure is requested only if its
                // own flag is still false.
                clearSubscribe();
                sunbscrerib(activity);
            } else {
                loginCallback.failure();
                clearSubscribe();
                LogUtils.i(TAG, "----谷歌登录失败");
            }

        } catch (ApiException e) {
            LogUtils.i(TAG, "谷歌登录失败 code=" + e.getStatusCode());
            loginCallback.failure();
            clearSubscribe();
        }
    }

    /**
     * Resets four of the five flags that subscriptionData checks. The blood-pressure flag keeps
     * its value.
     */
    private void clearSubscribe() {
        subscribeWeight = false;
        subscribeBMR = false;
        subscribeFat = false;
        subscribeTem = false;
    }

    /**
     * Reloads the cached account into signInAccount and does nothing when no one is signed in. If
     * Fit access is missing it opens the permission dialog. Either way it then calls
     * subscriptionData.
     */
    public void sunbscrerib(final Activity activity) {
        signInAccount = GoogleSignIn.getLastSignedInAccount(activity.getBaseContext());
        if (signInAccount == null) {
            return;
        }


        // The dialog's outcome arrives in handleResult with GOOGLE_FIT_PERMISSIONS_REQUEST_CODE,
        // which subscribes again if access was granted.
        if (!GoogleSignIn.hasPermissions(signInAccount, fitnessOptions)) {
            GoogleSignIn.requestPermissions(
                    activity,
                    GOOGLE_FIT_PERMISSIONS_REQUEST_CODE,
                    signInAccount,
                    fitnessOptions);
            // Runs without waiting for the dialog. Subscriptions attempted before access is
            // granted fail, and subscribe's failure listener does not retry them because
            // hasPermissions is still false.
            subscriptionData(activity);
        } else {
            subscriptionData(activity);
        }

    }

    /**
     * Issues one asynchronous subscribe per type whose flag is false. Flags change only later in
     * the listeners, so two calls in quick succession send duplicate requests for the same type.
     */
    private void subscriptionData(Activity activity) {
        if (!subscribeWeight) {
            subscribe(activity, DataType.TYPE_WEIGHT);
        }
        if (!subscribeFat) {
            subscribe(activity, DataType.TYPE_BODY_FAT_PERCENTAGE);
        }
        if (!subscribeBMR) {
            subscribe(activity, DataType.TYPE_BASAL_METABOLIC_RATE);
        }
        if (!subscribeTem) {
            subscribe(activity, HealthDataTypes.TYPE_BODY_TEMPERATURE);
        }
        if (!subscribloodpresuer) {
            subscribe(activity, HealthDataTypes.TYPE_BLOOD_PRESSURE);

        }
    }


    /**
     * Subscribes the Recording API to one data type for the last signed-in account and returns
     * quietly if there is none. Success and failure only update the matching flag, and a failure
     * may schedule a retry.
     */
    private void subscribe(Activity activity, final DataType dataType) {
        GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(activity.getBaseContext());
        if (googleSignInAccount == null) {
            return;
        }
        Fitness.getRecordingClient(activity, googleSignInAccount)
                .subscribe(dataType)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // Reference comparison works because subscribe is private and is only
                        // given the static constants from subscriptionData or the retry below. Any
                        // other DataType would change no flag.
                        if (DataType.TYPE_WEIGHT == dataType) {
                            subscribeWeight = true;
                            LogUtils.i(TAG, "--------订阅weight成功");
                        } else if (DataType.TYPE_BASAL_METABOLIC_RATE == dataType) {
                            subscribeBMR = true;
                            LogUtils.i(TAG, "--------订阅BMR成功");
                        } else if (DataType.TYPE_BODY_FAT_PERCENTAGE == dataType) {
                            subscribeFat = true;
                            LogUtils.i(TAG, "--------订阅Fat成功");
                        } else if (HealthDataTypes.TYPE_BODY_TEMPERATURE == dataType) {
                            LogUtils.i(TAG, "--------订阅TEMPERATURE成功");
                            subscribeTem = true;
                        } else if (HealthDataTypes.TYPE_BLOOD_PRESSURE == dataType) {
                            subscribloodpresuer = true;
                            LogUtils.i(TAG, "--------订阅BLOOD_PRESSURE成功");

                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if (DataType.TYPE_WEIGHT == dataType) {
                    subscribeWeight = false;
                    LogUtils.i(TAG, "--------订阅weight失败");
                } else if (DataType.TYPE_BASAL_METABOLIC_RATE == dataType) {
                    subscribeBMR = false;
                    LogUtils.i(TAG, "--------订阅BMR失败");
                } else if (DataType.TYPE_BODY_FAT_PERCENTAGE == dataType) {
                    subscribeFat = false;
                    LogUtils.i(TAG, "--------订阅Fat失败");
                } else if (HealthDataTypes.TYPE_BODY_TEMPERATURE == dataType) {
                    LogUtils.i(TAG, "--------订阅TEMPERATURE失败");
                    subscribeTem = false;
                } else if (HealthDataTypes.TYPE_BLOOD_PRESSURE == dataType) {
                    LogUtils.i(TAG, "--------订阅BLOOD_PRESSURE失败");
                    subscribloodpresuer = false;
                }


                // A retry happens only while access is held. Without it a failure ends the chain
                // until handleResult or sunbscrerib calls subscriptionData again.
                if (!GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(activity), fitnessOptions)) {
                    return;
                }
                // retry the subscription after a short delay
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each retry is a fresh call with the same type and activity. A type that
                        // keeps failing is tried every 3000 ms for as long as access stays
                        // granted, and a later success sets its flag.
                        subscribe(activity, dataType);
                    }
                }, 3000);
            }
        });

    }

    /**
     * Builds one raw DataSource from the context's package, the given type and a fixed stream
     * name. It then adds a single point covering start to end, both in milliseconds. value must be
     * an Integer or a Float, since any other boxed type fails the Float cast with
     * ClassCastException.
     */
    private DataSet createDataForRequest(Context context, final DataType dataType, Field field, Object value, long start, long end) {
        DataSource dataSource = new DataSource.Builder()
                .setAppPackageName(context)
                .setDataType(dataType)
                .setStreamName("streamName")
                .setType(DataSource.TYPE_RAW)
                .build();

        DataSet dataSet = DataSet.create(dataSource);
        DataPoint dataPoint = dataSet.createDataPoint()
                .setTimeInterval(start, end, TimeUnit.MILLISECONDS);
        // Calories expended and heart rate are always written as float. No caller in this class
        // passes either type, so for them the Integer or Float check below decides.
        if (dataType == DataType.TYPE_CALORIES_EXPENDED || dataType == DataType.TYPE_HEART_RATE_BPM) {
            dataPoint.getValue(field).setFloat((Float) value);
        } else {
            // For example, insertStepData passes an int, which is autoboxed to Integer and stored
            // with setInt. insertWeight passes a float such as 70.5f, which becomes a Float and is
            // stored with setFloat.
            if (value instanceof Integer) {
                dataPoint.getValue(field).setInt((Integer) value);
            } else {
                dataPoint.getValue(field).setFloat((Float) value);
            }
        }
        dataSet.add(dataPoint);
        return dataSet;
    }

    /**
     * Same construction as createDataForRequest, but value is always cast to Float, and on the
     * else branch a second field is filled as an int. insertTemperature is its only caller.
     */
    private DataSet createDataForRequestTem(Context context, final DataType dataType, Field field, Field field1, Object value, long start, long end) {
        DataSource dataSource = new DataSource.Builder()
                .setAppPackageName(context)
                .setDataType(dataType)
                .setStreamName("streamName")
                .setType(DataSource.TYPE_RAW)
                .build();

        DataSet dataSet = DataSet.create(dataSource);
        DataPoint dataPoint = dataSet.createDataPoint()
                .setTimeInterval(start, end, TimeUnit.MILLISECONDS);
        if (dataType == DataType.TYPE_CALORIES_EXPENDED || dataType == DataType.TYPE_HEART_RATE_BPM) {
            dataPoint.getValue(field).setFloat((Float) value);
        } else {
            // field1 receives an int, so it must be an integer-format field of dataType.
            dataPoint.getValue(field).setFloat((Float) value);
            // measurement location
            dataPoint.getValue(field1).setInt(8);
        }
        dataSet.add(dataPoint);
        return dataSet;
    }

    /**
     * 数据插入完成回调
     */
    public interface InsertDataCallback {
        /**
         * 成功
         **/
        void success();

        /**
         * 失败
         **/
        void failure(int code, String message);
    }

    /**
     * The sign-in check runs on the caller's thread, so failure code 1 is reported there. success
     * and the code-2 failures run on the pool thread. The step count is written as a single delta
     * over lastUploadTime to currentUploadTime. Unlike the other insert methods, the history
     * client is built from the activity itself.
     */
    public void insertStepData(final Activity activity, final int stepAllCount, final long lastUploadTime, final long currentUploadTime, final InsertDataCallback insertDataCallback) {
        final Context context = activity.getApplicationContext();
        final GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(context);
        if (googleSignInAccount == null) {
            insertDataCallback.failure(1, "请先登录Google");
            return;
        }
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                DataSet dataSet = createDataForRequest(context, DataType.TYPE_STEP_COUNT_DELTA, Field.FIELD_STEPS, stepAllCount, lastUploadTime, currentUploadTime);
                Task<Void> task = Fitness.getHistoryClient(activity, googleSignInAccount).insertData(dataSet);
                long startTime = System.currentTimeMillis();
                // Polls without blocking on the Task: it checks completion, sleeps 300 ms and
                // stops once 10000 ms have passed, which is about 34 sleeps. The insert is not
                // cancelled on timeout and may still finish afterwards.
                while (true) {
                    if (task.isComplete()) {
                        break;
                    }
                    SystemClock.sleep(300);
                    if (System.currentTimeMillis() - startTime >= 10 * 1000) {
                        break;
                    }
                }
                // A completed, successful insert gives success(). One that finished with an error
                // gives code 2 with the exception text. One still running after the wait gives
                // code 2 with the timeout message.
                if (task.isSuccessful()) {
                    insertDataCallback.success();
                } else if (task.isComplete()) {
                    insertDataCallback.failure(2, String.valueOf(task.getException()));
                } else {
                    insertDataCallback.failure(2, "insertStepData插入时间超时");
                }

            }
        });

    }

    /**
     * Same flow as insertStepData. The float value is boxed to Float and written into
     * FIELD_WEIGHT. The history client uses the application context, while createDataForRequest
     * receives the original context for the package name.
     */
    public void insertWeight(final Context context, final float value, final long lastUploadTime, final long currentUploadTime, final InsertDataCallback insertDataCallback) {
        final Context application = context.getApplicationContext();
        final GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(application);
        if (googleSignInAccount == null) {
            insertDataCallback.failure(1, "请先登录Google");
            return;
        }

        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                final DataSet dataSet = createDataForRequest(context, DataType.TYPE_WEIGHT, Field.FIELD_WEIGHT, value, lastUploadTime, currentUploadTime);
                Task<Void> task = Fitness.getHistoryClient(application, googleSignInAccount).insertData(dataSet);
                long startTime = System.currentTimeMillis();
                while (true) {
                    if (task.isComplete()) {
                        break;
                    } else {
                        SystemClock.sleep(300);
                    }
                    if (System.currentTimeMillis() - startTime >= 10 * 1000) {
                        break;
                    }
                }

                if (task.isSuccessful()) {
                    insertDataCallback.success();
                } else if (task.isComplete()) {
                    insertDataCallback.failure(2, String.valueOf(task.getException()));
                } else {
                    insertDataCallback.failure(2, "insertWeight插入时间超时");
                }
            }
        });


    }

    /**
     * Same flow as insertWeight, with the float stored in FIELD_PERCENTAGE of a body-fat point.
     */
    public void insertFat(final Context context, final float value, final long lastUploadTime, final long currentUploadTime, final InsertDataCallback insertDataCallback) {
        final Context application = context.getApplicationContext();
        final GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(application);
        if (googleSignInAccount == null) {
            insertDataCallback.failure(1, "请先登录Google");
            return;
        }


        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                final DataSet dataSet = createDataForRequest(context, DataType.TYPE_BODY_FAT_PERCENTAGE, Field.FIELD_PERCENTAGE, value, lastUploadTime, currentUploadTime);
                Task<Void> task = Fitness.getHistoryClient(application, googleSignInAccount).insertData(dataSet);
                long startTime = System.currentTimeMillis();
                while (true) {
                    if (task.isComplete()) {
                        break;
                    } else {
                        SystemClock.sleep(300);
                    }
                    if (System.currentTimeMillis() - startTime >= 10 * 1000) {
                        break;
                    }
                }

                if (task.isSuccessful()) {
                    insertDataCallback.success();
                } else if (task.isComplete()) {
                    insertDataCallback.failure(2, String.valueOf(task.getException()));
                } else {
                    insertDataCallback.failure(2, "insertFat插入时间超时");
                }
            }
        });


    }

    /**
     * Same flow as insertWeight, with the float stored in FIELD_CALORIES of a basal-metabolic-rate
     * point.
     */
    public void insertBmr(final Context context, final float value, final long lastUploadTime, final long currentUploadTime, final InsertDataCallback insertDataCallback) {
        final Context application = context.getApplicationContext();
        final GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(application);
        if (googleSignInAccount == null) {
            insertDataCallback.failure(1, "请先登录Google");
            return;
        }

        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                final DataSet dataSet = createDataForRequest(context, DataType.TYPE_BASAL_METABOLIC_RATE, Field.FIELD_CALORIES, value, lastUploadTime, currentUploadTime);
                Task<Void> task = Fitness.getHistoryClient(application, googleSignInAccount).insertData(dataSet);
                long startTime = System.currentTimeMillis();
                while (true) {
                    if (task.isComplete()) {
                        break;
                    } else {
                        SystemClock.sleep(300);
                    }
                    if (System.currentTimeMillis() - startTime >= 10 * 1000) {
                        break;
                    }
                }

                if (task.isSuccessful()) {
                    insertDataCallback.success();
                } else if (task.isComplete()) {
                    insertDataCallback.failure(2, String.valueOf(task.getException()));
                } else {
                    insertDataCallback.failure(2, "insertBmr插入时间超时");
                }
            }
        });


    }

    /**
     * Writes a blood-pressure point with only the systolic field set. The diastolic value goes
     * through insertDIASTOLIC as a separate DataSet and insert.
     */
    public void insertSYSTOLIC(final Context context, final float value, final long lastUploadTime, final long currentUploadTime, final InsertDataCallback insertDataCallback) {
        final Context application = context.getApplicationContext();
        final GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(application);
        if (googleSignInAccount == null) {
            insertDataCallback.failure(1, "请先登录Google");
            return;
        }

        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                final DataSet dataSet = createDataForRequest(context, HealthDataTypes.TYPE_BLOOD_PRESSURE,
                        HealthFields.FIELD_BLOOD_PRESSURE_SYSTOLIC, value, lastUploadTime, currentUploadTime);
                Task<Void> task = Fitness.getHistoryClient(application, googleSignInAccount).insertData(dataSet);
                long startTime = System.currentTimeMillis();
                while (true) {
                    if (task.isComplete()) {
                        break;
                    } else {
                        SystemClock.sleep(300);
                    }
                    if (System.currentTimeMillis() - startTime >= 10 * 1000) {
                        break;
                    }
                }

                if (task.isSuccessful()) {
                    insertDataCallback.success();
                } else if (task.isComplete()) {
                    insertDataCallback.failure(2, String.valueOf(task.getException()));
                } else {
                    insertDataCallback.failure(2, "insertSYSTOLIC插入时间超时");
                }
            }
        });


    }

    /**
     * Same as insertSYSTOLIC, but it sets only the diastolic field, and its timeout message reuses
     * the systolic text.
     */
    public void insertDIASTOLIC(final Context context, final float value, final long lastUploadTime, final long currentUploadTime, final InsertDataCallback insertDataCallback) {
        final Context application = context.getApplicationContext();
        final GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(application);
        if (googleSignInAccount == null) {
            insertDataCallback.failure(1, "请先登录Google");
            return;
        }


        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                final DataSet dataSet = createDataForRequest(context, HealthDataTypes.TYPE_BLOOD_PRESSURE,
                        HealthFields.FIELD_BLOOD_PRESSURE_DIASTOLIC, value, lastUploadTime, currentUploadTime);
                Task<Void> task = Fitness.getHistoryClient(application, googleSignInAccount).insertData(dataSet);
                long startTime = System.currentTimeMillis();
                while (true) {
                    if (task.isComplete()) {
                        break;
                    } else {
                        SystemClock.sleep(300);
                    }
                    if (System.currentTimeMillis() - startTime >= 10 * 1000) {
                        break;
                    }
                }

                if (task.isSuccessful()) {
                    insertDataCallback.success();
                } else if (task.isComplete()) {
                    insertDataCallback.failure(2, String.valueOf(task.getException()));
                } else {
                    insertDataCallback.failure(2, "insertSYSTOLIC插入时间超时");
                }
            }
        });


    }

    /**
     * Uses createDataForRequestTem, so the point carries the float temperature together with the
     * int measurement-location field. The same 10000 ms wait and code-2 reporting apply.
     */
    public void insertTemperature(final Context context, final float value, final long lastUploadTime, final long currentUploadTime, final InsertDataCallback insertDataCallback) {
        final Context application = context.getApplicationContext();
        final GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(application);
        if (googleSignInAccount == null) {
            insertDataCallback.failure(1, "请先登录Google");
            return;
        }


        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                final DataSet dataSet = createDataForRequestTem(context, HealthDataTypes.TYPE_BODY_TEMPERATURE,
                        HealthFields.FIELD_BODY_TEMPERATURE, HealthFields.FIELD_BODY_TEMPERATURE_MEASUREMENT_LOCATION, value, lastUploadTime, currentUploadTime);
                Task<Void> task = Fitness.getHistoryClient(application, googleSignInAccount).insertData(dataSet);
                long startTime = System.currentTimeMillis();
                while (true) {
                    if (task.isComplete()) {
                        break;
                    } else {
                        SystemClock.sleep(300);
                    }
                    if (System.currentTimeMillis() - startTime >= 10 * 1000) {
                        break;
                    }
                }

                if (task.isSuccessful()) {
                    insertDataCallback.success();
                } else if (task.isComplete()) {
                    insertDataCallback.failure(2, String.valueOf(task.getException()));
                } else {
                    insertDataCallback.failure(2, "insertSYSTOLIC插入时间超时");
                }
            }
        });


    }

}
