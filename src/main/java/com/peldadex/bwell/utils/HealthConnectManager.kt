/*
 * Writes the app's body measurements to Health Connect and handles the permission and setup
 * screens around that. A host activity owns the client, the permission launcher and the coroutine
 * scopes. checkPermissionsAndRun asks which permissions are granted and, if any are missing,
 * starts the system request; either way the outcome reaches healthConnectPermissionListener. Each
 * sync method starts an IO coroutine on the given activity's lifecycleScope. Weight, body fat and
 * BMR records are built here, while temperature, blood oxygen and blood pressure work is passed to
 * closure objects that get the timestamp, the values and this manager.
 */
package com.peldadex.bwell.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.PermissionController
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.BasalMetabolicRateRecord
import androidx.health.connect.client.records.BloodPressureRecord
import androidx.health.connect.client.records.BodyFatRecord
import androidx.health.connect.client.records.BodyTemperatureRecord
import androidx.health.connect.client.records.OxygenSaturationRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.WeightRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Mass
import androidx.health.connect.client.units.Percentage
import androidx.health.connect.client.units.Power
import androidx.lifecycle.lifecycleScope
import com.peldadex.bwell.interfaces.HealthConnectPermissionListener
import com.peldadex.bwell.model.log.WriteLog
import com.peldadex.bwell.model.upload.SyncHealthDataEntity
import com.peldadex.bwell.ui.activity.base.BaseActivity
import java.time.Instant
import java.time.ZoneOffset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * registerForActivityResult must be called before the activity reaches STARTED, so this manager
 * has to be built while the activity is being created.
 */
class HealthConnectManager(val activity: BaseActivity) {

    /**
     * Created on first access, so building the manager does not touch Health Connect until a
     * permission check or insert needs the client.
     */
    internal val healthConnectClient by lazy { HealthConnectClient.getOrCreate(activity) }

    private val requestPermissionActivityContract =
        PermissionController.createRequestPermissionResultContract()

    private val requestPermissions =
        activity.registerForActivityResult(requestPermissionActivityContract) { granted ->
            if (granted.containsAll(PERMISSIONS)) {
                healthConnectPermissionListener?.onGranted()
            } else {
                healthConnectPermissionListener?.onDenied(granted.isEmpty())
            }
        }

    /**
     * Must be set before checkPermissionsAndRun; while it is null, permission results are dropped
     * without notice.
     */
    var healthConnectPermissionListener :HealthConnectPermissionListener? = null

    companion object {
        /**
         * Write permissions only, one per record type this manager inserts; nothing is ever read
         * back from Health Connect.
         */
        val PERMISSIONS: Set<String> =
            setOf(
                HealthPermission.getWritePermission(WeightRecord::class), HealthPermission.getWritePermission(
                    BodyFatRecord::class
                ), HealthPermission.getWritePermission(BasalMetabolicRateRecord::class), HealthPermission.getWritePermission(
                    BodyTemperatureRecord::class
                ), HealthPermission.getWritePermission(OxygenSaturationRecord::class), HealthPermission.getWritePermission(
                    BloodPressureRecord::class
                )
            )

        const val DEFAULT_PROVIDER_PACKAGE_NAME = "com.google.android.apps.healthdata"
        const val HEALTH_CONNECT_SETTINGS_ACTION_ABOVE34 = "android.health.connect.action.HEALTH_HOME_SETTINGS"
        const val HEALTH_CONNECT_SETTINGS_ACTION_BELOW34 = "androidx.health.ACTION_HEALTH_CONNECT_SETTINGS"
        /**
         * Devices at this API level or higher use the platform settings action, and older ones use
         * the androidx action.
         */
        const val MIN_HEALTH_CONNECT_SYSTEM_SDK = 34
        const val NOT_SUPPORTED_URL: String = "https://developer.android.com/health-connect"
    }

    /**
     * Any failure, such as an unavailable client, counts as not granted, which makes
     * checkPermissionsAndRun launch a request.
     */
    suspend fun hasAllPermissions(permissions: Set<String>): Boolean = try {
        healthConnectClient.permissionController.getGrantedPermissions()
            .containsAll(permissions)
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    /**
     * When everything is granted the listener is called at once; otherwise the answer comes later
     * through the launcher callback registered above.
     */
    suspend fun checkPermissionsAndRun() {


        if (!hasAllPermissions(PERMISSIONS)) {

            requestPermissions.launch(PERMISSIONS)
        } else {

            healthConnectPermissionListener?.onGranted()
        }
    }


    /**
     * Millisecond input is cut to whole seconds by integer division, so 1700000000999 becomes
     * 1700000000 s. The offset comes from the device's default zone at that instant, which keeps
     * daylight-saving changes correct.
     */
    private suspend fun savaHealthConnect(
        weight: Float?,
        bodyFat: Float?,
        bmr: Float?,
        boneMass: Float?,
        timestamp: Long
    ) {
        // timestamp is in milliseconds
        val time: Instant = Instant.ofEpochSecond(timestamp / 1000)
        val zoneOffset = ZoneOffset.systemDefault().rules.getOffset(time)
        val recordsList = mutableListOf<Record>()
        // Null, zero and negative values are skipped, so a reading with only weight set gives a
        // single record.
        if (weight != null && weight > 0) {

            recordsList.add(
                WeightRecord(time, zoneOffset, Mass.kilograms(weight.toDouble()), Metadata.unknownRecordingMethod())
            )
        }
        if (bodyFat != null && bodyFat > 0) {
            recordsList.add(
                BodyFatRecord(time, zoneOffset, Percentage(bodyFat.toDouble()), Metadata.unknownRecordingMethod())
            )
        }
        if (bmr != null && bmr > 0) {
            recordsList.add(
                BasalMetabolicRateRecord(time, zoneOffset, Power.kilocaloriesPerDay(bmr.toDouble()), Metadata.unknownRecordingMethod())
            )
        }
        try {

            // Returning here skips the insert call completely when no value qualified.
            if (recordsList.isEmpty()) {
                return
            }
            val response = healthConnectClient.insertRecords(
                recordsList
            )
            // Success is judged only by whether any record ids came back.
            if (response.recordIdsList.isNotEmpty()) {
                WriteLog.d("TAG", "Health Connect insert " + recordsList.size + " success")

            } else {
                WriteLog.e("TAG", "Health Connect insert failed")
            }
        } catch (e: Exception) {
            // Insert errors are logged and swallowed, so the launched Job still completes
            // normally.
            e.printStackTrace()
            e.printStackTrace()
            WriteLog.e("TAG", "error :" + Unit)
        }
    }



    /**
     * Runs on the passed activity's lifecycleScope rather than on the constructor's activity, so
     * destroying that activity cancels the write; the returned Job lets the caller cancel or wait.
     */
    fun syncHealthConnect(activity: BaseActivity, syncData: SyncHealthDataEntity): Job {
        return activity.lifecycleScope.launch(Dispatchers.IO) {
            savaHealthConnect(
                syncData.weight,
                syncData.bodyFat,
                syncData.bmr,
                syncData.boneMass,
                syncData.timestamp
            )
        }


    }

    fun syncTemperatureData(
        activity: BaseActivity,
        temperature: Float,
        temperatureUnit: Int = 0,
        measurementLocation:Int = 3,
        timestamp:Long
    ) {
        // No Job is returned, so only the passed activity's lifecycle can cancel this write.
        activity.lifecycleScope.launch(
            Dispatchers.IO,
            block = HealthConnectManagerSyncTemperatureDataClosure(
                timestamp,
                temperature,
                temperatureUnit,
                measurementLocation,
                this@HealthConnectManager
            )
        )
    }
    fun syncBloodOxygenData(
        activity: BaseActivity,
        bloodOxygen: Float,
        timestamp:Long
    ) {
        activity.lifecycleScope.launch(
            Dispatchers.IO,
            block = HealthConnectManagerSyncBloodOxygenDataClosure(
                timestamp,
                bloodOxygen,
               this@HealthConnectManager
            )
        )
    }

    fun syncBloodPressureData(
        activity: BaseActivity,
        systolic:Int,diastolic:Int,
        timestamp:Long
    ) {
        activity.lifecycleScope.launch(
            Dispatchers.IO,
            block = HealthConnectManagerSyncBloodPressureDataClosure(
                timestamp,
                systolic,diastolic,
               this@HealthConnectManager
            )
        )
    }

    /**
     * Returns one of HealthConnectClient's SDK status constants; check it before using the client
     * on devices where the provider may be missing.
     */
    fun getHealthConnectClientStatus(): Int {

        return HealthConnectClient.getSdkStatus(activity)

    }


    /**
     * Has no backing field; each read and write goes straight to PsUtils.
     */
    var healthConnectOpenFlag: Boolean
        get() = PsUtils.getHealthConnectOpenFlag()
        set(openFlag) {
            PsUtils.setHealthConnectOpenFlag(openFlag)
        }

    /**
     * Also implements View.OnClickListener, so the same object can be set on a plain view as well
     * as used as a text span.
     */
    class HealthConnectWebClickable(private val context: Context) : ClickableSpan(),
        View.OnClickListener {
        override fun onClick(view: View) {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(NOT_SUPPORTED_URL)
            )
            // NEW_TASK is needed because the context may not be an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = true
        }
    }

    class InstallHealthConnectAppClickable(private val context: Context) : ClickableSpan(),
        View.OnClickListener {
        override fun onClick(view: View) {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                // Limits the intent to the Play Store app, so it opens only there and not in a
                // browser.
                intent.setPackage("com.android.vending")
                intent.data = Uri.parse(
                    "market://details?id=com.google.android.apps.healthdata&url=healthconnect://onboarding"
                )
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("overlay", true)
                intent.putExtra(
                    "callerId",
                    context.packageName
                )
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = true
        }
    }

    fun goToHealthConnectSettings() {
        try {
            // Uses the same SDK 34 split as the constants above; an unknown action is caught
            // below, so the call then does nothing.
            val settingsAction = if (Build.VERSION.SDK_INT >= MIN_HEALTH_CONNECT_SYSTEM_SDK) {
                HEALTH_CONNECT_SETTINGS_ACTION_ABOVE34
            } else {
                HEALTH_CONNECT_SETTINGS_ACTION_BELOW34
            }
            val intent = Intent(settingsAction)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
