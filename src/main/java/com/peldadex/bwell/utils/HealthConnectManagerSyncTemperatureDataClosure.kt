/*
 * Writes one body temperature reading to Health Connect. When invoked, the closure truncates the
 * millisecond timestamp to whole seconds and takes the device's offset at that instant. For a
 * positive reading, it builds a record whose unit is chosen by the unit code. It then inserts the
 * record through the manager's client and logs success, failure or any exception.
 */
package com.peldadex.bwell.utils

import androidx.health.connect.client.records.BodyTemperatureRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Temperature
import com.peldadex.bwell.model.log.WriteLog
import kotlinx.coroutines.CoroutineScope
import java.time.Instant
import java.time.ZoneOffset

internal class HealthConnectManagerSyncTemperatureDataClosure(
    private val timestamp: Long,
    private val temperature: Float,
    private val temperatureUnit: Int,
    private val measurementLocation: Int,
    private val healthConnectManager: HealthConnectManager,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val time1 = Instant.ofEpochSecond(timestamp / 1000)
        val zoneOffset: ZoneOffset =
            ZoneOffset.systemDefault().rules.getOffset(time1)
        val records: MutableList<BodyTemperatureRecord> = ArrayList()
        if (temperature > 0) {
            // unit 0 is Celsius, anything else Fahrenheit
            val temperature = if (temperatureUnit == 0) {
                Temperature.celsius(temperature.toDouble())
            } else {
                Temperature.fahrenheit(temperature.toDouble())
            }

            // The location code is passed through unchanged. A reading of 36.5 with unit 0 is
            // stored as 36.5 °C, and the same value with unit 1 as 36.5 °F.
            val record = BodyTemperatureRecord(time1, zoneOffset, Metadata.unknownRecordingMethod(), temperature, measurementLocation)
            records.add(record)
        }

        try {
            // A reading of zero or less leaves this list empty, and the method returns with no
            // log.
            if (records.isEmpty()) {
                return
            }
            healthConnectManager.healthConnectClient
                .insertRecords(records)
                .takeIf { !it.recordIdsList.isEmpty() }
                ?.let {
                    WriteLog.d(
                        "TAG",
                        "Health Connect insert temperature success"
                    )
                }
                ?: WriteLog.e(
                    "TAG",
                    "Health Connect insert temperature failed"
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
