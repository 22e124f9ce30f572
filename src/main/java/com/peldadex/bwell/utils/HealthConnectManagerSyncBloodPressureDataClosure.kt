/*
 * Writes one blood pressure reading to Health Connect, checking both values before anything is
 * built. When invoked, the closure truncates the millisecond timestamp to whole seconds and
 * resolves the device's offset at that instant. If either value is outside its accepted range, it
 * returns silently. Otherwise it inserts a single record in millimetres of mercury through the
 * manager's client and logs the outcome.
 */
package com.peldadex.bwell.utils

import androidx.health.connect.client.records.BloodPressureRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Pressure
import com.peldadex.bwell.model.log.WriteLog
import kotlinx.coroutines.CoroutineScope
import java.time.Instant
import java.time.ZoneOffset

internal class HealthConnectManagerSyncBloodPressureDataClosure(
    private val timestamp: Long,
    private val systolic: Int,
    private val diastolic: Int,
    private val healthConnectManager: HealthConnectManager
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val time1 = Instant.ofEpochSecond(timestamp / 1000)
        val zoneOffset: ZoneOffset =
            ZoneOffset.systemDefault().rules.getOffset(time1)
        val records: MutableList<BloodPressureRecord> = java.util.ArrayList()
        // Bounds are inclusive: 20 and 200 pass, while 19 or 201 returns without writing or
        // logging anything.
        if (systolic < 20 || systolic > 200) {
            return
        }
        // Also inclusive, from 10 to 180: a reading of 120/80 passes both checks, while 120/5 is
        // dropped here.
        if (diastolic < 10 || diastolic > 180) {
            return
        }
        val pressureSystolic: Pressure = Pressure.millimetersOfMercury(systolic.toDouble())
        val pressureDiastolic: Pressure = Pressure.millimetersOfMercury(diastolic.toDouble())
        val record = BloodPressureRecord(
            time = time1,
            zoneOffset = zoneOffset,
            systolic = pressureSystolic,
            diastolic = pressureDiastolic,
            metadata = Metadata.unknownRecordingMethod()
        )
        records.add(record)

        try {
            if (records.isEmpty()) {
                return
            }
            healthConnectManager.healthConnectClient
                .insertRecords(records)
                .takeIf { !it.recordIdsList.isEmpty() }
                ?.let {
                    WriteLog.d(
                        "TAG",
                        "Health Connect insert blood pressure success"
                    )
                }
                ?: WriteLog.e(
                    "TAG",
                    "Health Connect insert blood pressure failed"
                )
        } catch (throwable: Exception) {
            // Exceptions from the insert are printed and logged, and invoke still returns normally
            // to the caller.
            throwable.printStackTrace()
            WriteLog.e(
                "TAG",
                "error :${throwable.printStackTrace()}"
            )
        }
    }
}
