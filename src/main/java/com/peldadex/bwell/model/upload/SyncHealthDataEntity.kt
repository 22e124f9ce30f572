/*
 * Holds one set of nullable body measurements with its timestamp.
 */
package com.peldadex.bwell.model.upload

data class SyncHealthDataEntity(
    var weight: Float?,
    var bodyFat: Float?,
    var bmr: Float?,
    var boneMass: Float?,
    var timestamp: Long
)
