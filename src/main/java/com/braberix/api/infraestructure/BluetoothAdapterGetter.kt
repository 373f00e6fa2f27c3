/*
 * Gets the device's default Bluetooth adapter for an Activity and, along the way, starts the
 * Android prompts the SDK needs: a runtime request for whichever Bluetooth and location
 * permissions are still missing, the system dialog to turn Bluetooth on, and the AndroidSettings
 * no-location alert. Only the companion's get is callable from outside. It checks permissions,
 * requests the missing ones, then runs the enable prompt and the location check, in that order.
 * Each prompt is only started and not awaited, so the caller may receive an adapter that is still
 * off or still lacks permissions.
 */
package com.braberix.api.infraestructure

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.braberix.api.AndroidSettings

/**
 * Abstract class responsible for retrieving the default Bluetooth adapter on the device and ensuring
 * all necessary permissions and settings are enabled.
 *
 * This class provides methods to check and request required permissions, as well as functions to
 * retrieve the Bluetooth adapter and enable Bluetooth if it is not already enabled.
 *
 * @property [PERMISSIONS_REQUEST_CODE] Int constant used for requesting permissions.
 * @see [BluetoothAdapter]
 * @see [AndroidSettings]
 */
internal abstract class BluetoothAdapterGetter {

    companion object {

        /**
         * Constant for request code.
         */
        private const val PERMISSIONS_REQUEST_CODE = 100

        /**
         * Checks if the necessary permissions to use a Bluetooth device are granted.
         *
         * [Manifest.permission.BLUETOOTH_SCAN], this permission helps the application to find
         * the Bluetooth devices in its vicinity.
         * [Manifest.permission.BLUETOOTH_CONNECT], this permission helps the application to set
         * up the connection between Bluetooth devices.
         * [Manifest.permission.ACCESS_FINE_LOCATION], this permission helps the application find
         * its location via GPS.
         *
         * @param [activity] The current activity.
         * @return `true` if required permissions are granted, `false` otherwise.
         */
        private fun areRequiredPermissionsGranted(activity: Activity): Boolean {
            // The list depends on the API level. On 31 (S) and above it holds BLUETOOTH_SCAN,
            // BLUETOOTH_CONNECT and ACCESS_FINE_LOCATION, on 29 and 30 only ACCESS_FINE_LOCATION,
            // and below 29 it stays empty.
            val requiredPermissions = mutableListOf<String>()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                requiredPermissions.add(Manifest.permission.BLUETOOTH_SCAN)
                requiredPermissions.add(Manifest.permission.BLUETOOTH_CONNECT)
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                requiredPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
            }

            // Below API 29 no permission is checked at runtime, so the answer is true.
            if (requiredPermissions.isEmpty()) {
                return true
            }

            // all returns false as soon as one permission is denied; on API 30, for example, the
            // result depends only on ACCESS_FINE_LOCATION.
            return requiredPermissions.all {
                ContextCompat.checkSelfPermission(
                    activity,
                    it
                ) == PackageManager.PERMISSION_GRANTED
            }
        }

        /**
         * Requests required permissions for Bluetooth connectivity.
         *
         * [Manifest.permission.ACCESS_FINE_LOCATION] this permission helps the application
         * find its location via GPS
         * [Manifest.permission.BLUETOOTH_SCAN], this permission helps the application to find
         * the Bluetooth devices in its vicinity
         * [Manifest.permission.BLUETOOTH_CONNECT], this permission helps the application to set
         * up the connection between Bluetooth devices
         *
         * @param [activity] The current activity.
         */
        private fun requestRequiredPermissions(activity: Activity) {
            // Built with the same API-level rules as areRequiredPermissionsGranted, so both
            // methods agree on which permissions matter.
            val permissions = mutableListOf<String>()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                permissions.add(Manifest.permission.BLUETOOTH_SCAN)
                permissions.add(Manifest.permission.BLUETOOTH_CONNECT)
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
            }

            // Only the missing permissions are requested; when all are granted, or the list is
            // empty below API 29, no request is made.
            val permissionsNotGranted = permissions.filter {
                ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
            }
            if (permissionsNotGranted.isNotEmpty()) {
                ActivityCompat.requestPermissions(
                    activity,
                    permissionsNotGranted.toTypedArray(),
                    PERMISSIONS_REQUEST_CODE
                )
            }
        }

        /**
         * Gets the [BluetoothAdapter] of the device.
         *
         * This function retrieves the default Bluetooth adapter and checks if Bluetooth and location
         * settings are enabled. It also requests permissions if they are not already granted.
         *
         * @param [activity] The current activity.
         * @return The [BluetoothAdapter] of the device, or `null` if Bluetooth is not available.
         * @see [BluetoothAdapter]
         */
        fun get(activity: Activity): BluetoothAdapter? {
            // getDefaultAdapter gives null on hardware without Bluetooth, which falls through to
            // the run branch and returns null without any prompt.
            BluetoothAdapter.getDefaultAdapter()?.also {
                if (!areRequiredPermissionsGranted(activity)) {
                    requestRequiredPermissions(activity)
                }

                // The enable request is launched as a new task and not awaited, so Bluetooth may
                // still be off when the adapter is returned. On API 31 and above it is only
                // launched once BLUETOOTH_CONNECT is granted.
                if (!it.isEnabled && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                        ContextCompat.checkSelfPermission(
                            activity,
                            Manifest.permission.BLUETOOTH_CONNECT
                        ) == PackageManager.PERMISSION_GRANTED)
                ) {
                    val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    activity.startActivity(intent)
                }

                val androidSettings = AndroidSettings()
                // Location is checked only from API 29 on, the same level at which
                // ACCESS_FINE_LOCATION starts being requested.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (!androidSettings.isLocationEnabled()) {
                        androidSettings.buildAlertMessageNoLocation()
                    }
                }

                // This return leaves get itself, so the elvis branch runs only when there is no
                // adapter.
                return it
            } ?: run {
                return null
            }
        }
    }
}
