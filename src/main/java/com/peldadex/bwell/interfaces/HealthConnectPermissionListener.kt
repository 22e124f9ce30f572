/*
 * Declares callbacks for reporting whether Health Connect permissions were granted or denied.
 */
package com.peldadex.bwell.interfaces

interface HealthConnectPermissionListener {

    fun onGranted()

    fun onDenied(always: Boolean = false)
}
