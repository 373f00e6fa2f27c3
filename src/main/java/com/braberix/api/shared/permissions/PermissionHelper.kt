/*
 * Checks and requests Android runtime permissions for Bluetooth, external storage and location on
 * behalf of an Activity. The request methods choose a permission set by SDK level and pass it to
 * requestPermissions. That method drops the permissions already granted and, if any are left,
 * starts the system dialog with the group's request code. True means nothing was missing at call
 * time. False means a dialog was started, or the SDK level skipped the request, and the user's
 * answer arrives later in the activity's onRequestPermissionsResult under that code.
 */
package com.braberix.api.shared.permissions

import android.Manifest.permission
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionHelper {

    /**
     * Request codes passed to ActivityCompat.requestPermissions, one per permission group, so the
     * result callback can tell which group was asked for.
     */
    private const val EXTERNAl_PERMISSION_REQUEST_CODE = 101
    private const val BLUETOOTH_PERMISSION_REQUEST_CODE = 102
    private const val LOCATION_PERMISSION_REQUEST_CODE = 100

    /**
     * Returns true only when the activity is non-null and every permission in the SDK-dependent
     * set is granted; the first missing one returns false at once, and since the set is never
     * empty the flag is always set by the end.
     */
    fun checkBluetoothPermissions(activity: Activity?): Boolean {
        var isBluetoothPermissionGranted = false
        // From Android 12 (S) Bluetooth uses the runtime permissions SCAN and CONNECT; older
        // levels use the install-time BLUETOOTH and BLUETOOTH_ADMIN.
        val permissions: Array<String> = if (VERSION.SDK_INT >= VERSION_CODES.S) {
            arrayOf(
                permission.BLUETOOTH_SCAN,
                permission.BLUETOOTH_CONNECT
            )
        } else {
            arrayOf(
                permission.BLUETOOTH,
                permission.BLUETOOTH_ADMIN
            )
        }
        for (perm in permissions) {
            if (activity == null || ContextCompat.checkSelfPermission(
                    activity,
                    perm
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
            isBluetoothPermissionGranted = true
        }
        return isBluetoothPermissionGranted
    }

    /**
     * Returns null for a null activity; on S and above it returns true if SCAN and CONNECT are
     * already granted, or false once a dialog was started; below S it requests nothing and returns
     * false.
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    fun requestBluetoothPermissions(activity: Activity?): Boolean? {
        var isBluetoothPermissionGranted: Boolean = false
        if (activity != null) {
            if (VERSION.SDK_INT >= VERSION_CODES.S) {
                isBluetoothPermissionGranted = requestPermissions(
                    arrayOf(
                        permission.BLUETOOTH_SCAN,
                        permission.BLUETOOTH_CONNECT
                    ), activity, BLUETOOTH_PERMISSION_REQUEST_CODE
                )
            }
            return isBluetoothPermissionGranted
        }
        return null
    }

    /**
     * Same shape as the Bluetooth request, but storage is only requested from M (API 23), so
     * below that false is returned without a dialog.
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    fun requestExternalStoragePermissions(activity: Activity?): Boolean? {
        var isStoragePermissionGranted = false
        if (activity != null) {
            if (VERSION.SDK_INT >= VERSION_CODES.M) {
                isStoragePermissionGranted = requestPermissions(
                    arrayOf(
                        permission.WRITE_EXTERNAL_STORAGE,
                        permission.READ_EXTERNAL_STORAGE
                    ), activity, EXTERNAl_PERMISSION_REQUEST_CODE
                )
            }
            return isStoragePermissionGranted
        }
        return null
    }

    /**
     * Requests fine and coarse location from M (API 23) on; below that it returns false without a
     * dialog, and null for a null activity.
     */
    @SuppressWarnings("unused", "BooleanMethodIsAlwaysInverted")
    fun requestLocationPermissions(activity: Activity?): Boolean? {
        var isLocationPermissionGranted: Boolean = false
        if (activity != null) {
            if (VERSION.SDK_INT >= VERSION_CODES.M) {
                isLocationPermissionGranted = requestPermissions(
                    arrayOf(
                        permission.ACCESS_FINE_LOCATION,
                        permission.ACCESS_COARSE_LOCATION
                    ), activity, LOCATION_PERMISSION_REQUEST_CODE
                )
            }
            return isLocationPermissionGranted
        }
        return null
    }

    /**
     * Below M (API 23) permissions are granted at install, so no check is made and true is
     * returned. Otherwise only the ungranted ones are requested: with CONNECT granted and SCAN
     * not, only SCAN goes to the dialog and the result is false. The user's answer is not awaited.
     */
    internal fun requestPermissions(
        permissions: Array<String>, callingActivity: Activity,
        requestCode: Int
    ): Boolean {
        var result = true
        if (VERSION.SDK_INT >= VERSION_CODES.M) {
            val listPermissionsNeeded = ArrayList<String>()
            for (perm in permissions) {
                if (ContextCompat.checkSelfPermission(
                        callingActivity,
                        perm
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    listPermissionsNeeded.add(perm)
                }
            }
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(
                    callingActivity, listPermissionsNeeded.toTypedArray(),
                    requestCode
                )
                result = false
            }
        }
        return result
    }
}
