/*
 * Writes one blood oxygen reading to Health Connect as an oxygen saturation record. When invoked,
 * the closure converts the millisecond timestamp to an instant with the device's offset at that
 * moment. It builds a record only for a positive value, inserts it through the manager's client,
 * and logs success, failure or any thrown exception.
 */
package com.peldadex.bwell.utils

import androidx.health.connect.client.records.OxygenSaturationRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Percentage
import com.peldadex.bwell.model.log.WriteLog
import kotlinx.coroutines.CoroutineScope
import java.time.Instant
import java.time.ZoneOffset

internal class HealthConnectManagerSyncBloodOxygenDataClosure(
    private val timestamp: Long,
    private val bloodOxygen: Float,
    private val healthConnectManager: HealthConnectManager
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Integer division drops the sub-second part, so a timestamp of 5999 ms becomes 5 seconds.
        val time1 = Instant.ofEpochSecond(timestamp / 1000)
        val zoneOffset: ZoneOffset =
            ZoneOffset.systemDefault().rules.getOffset(time1)
        val records: MutableList<OxygenSaturationRecord> = ArrayList()
        // A zero or negative reading leaves the list empty, so the early return below skips the
        // insert with no log.
        if (bloodOxygen > 0) {
            val percentage = Percentage(bloodOxygen.toDouble())
            val record = OxygenSaturationRecord(time1, zoneOffset, percentage, Metadata.unknownRecordingMethod())
            records.add(record)
        }

        try {
            if (records.isEmpty()) {
                return
            }
            // An insert that returns no record ids is logged as a failure. Exceptions are logged
            // here rather than rethrown.
            healthConnectManager.healthConnectClient
                .insertRecords(records)
                .takeIf { !it.recordIdsList.isEmpty() }
                ?.let {
                    WriteLog.d(
                        "TAG",
                        "Health Connect insert blood oxygen success"
                    )
                }
                ?: WriteLog.e(
                    "TAG",
                    "Health Connect insert blood oxygen failed"
                )
        } catch (throwable: Exception) {
            throwable.printStackTrace()
            WriteLog.e(
                "TAG",
                "error :${throwable.printStackTrace()}"
            )
        }
    }
}
