/*
 * Facts about the terminal the SDK runs on: manufacturer, model, serial number, OS version,
 * keyboard, and the battery state that the battery receiver keeps up to date. getDeviceStatus
 * gathers them under the keys that DeviceStatusHelper reads.
 */
package com.braberix.api.paymentsdk.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.BatteryManager
import android.os.Build
import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.shared.AndroidDeviceIdentifier
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Manufacturer
import com.braberix.api.shared.networking.files.FileUploaderClient

/**
 * Reads facts about the device and the host app on demand from Build, the application context and
 * the package manager. It caches battery facts in four fields that only the receiver from
 * getBatteryStatusReceiver writes. Register that receiver for ACTION_BATTERY_CHANGED before
 * relying on the battery getters or getDeviceStatus, or their battery values stay empty.
 * getDeviceStatus builds a fresh snapshot on each call.
 */
object AppInfoUtil {

    /**
     * Volatile so that a value written on the receiver's thread is seen by readers on other
     * threads. The four fields are written one by one, so a reader may see a mix of values from
     * two broadcasts.
     */
    @Volatile private var batteryLevel = ""
    @Volatile private var batteryMV = ""
    @Volatile private var batteryCharging = ""
    @Volatile private var externalPower = ""

    /**
     * The maker name is trimmed and upper-cased before matching, so "Pax " and "pax" both give
     * PAX; any other maker gives INVALID.
     */
    @JvmStatic
    fun detectDevice(): Manufacturer = when (Build.MANUFACTURER.trim().uppercase()) {
        "PAX" -> Manufacturer.PAX
        "DATECS" -> Manufacturer.DATECS
        "TELPO" -> Manufacturer.TELPO
        else -> Manufacturer.INVALID
    }

    @JvmStatic
    fun getModel(): String = Build.MODEL

    /**
     * The serial read from the system properties; "" when they cannot be read.
     */
    @JvmStatic
    fun getSerialNumber(): String = try {
        FileUploaderClient.getSerialNumber()
    } catch (e: Exception) {
        // An exception from the serial read is logged and turned into "", so getDeviceStatus still
        // gets a value.
        Logger.error("Serial number not readable: $e")
        ""
    }

    @JvmStatic
    fun getTerminalOsVersion(): String = Build.VERSION.RELEASE

    @JvmStatic
    fun deviceHasKeyboard(): Boolean {
        val context = ApplicationProvider.getApplicationContext() ?: return false
        // KEYBOARD_UNDEFINED also differs from KEYBOARD_NOKEYS, so an unknown keyboard counts as
        // present; a missing context counts as no keyboard.
        return context.resources.configuration.keyboard != Configuration.KEYBOARD_NOKEYS
    }

    @JvmStatic
    fun getApplicationName(): String {
        val context = ApplicationProvider.getApplicationContext() ?: return ""
        return context.applicationInfo.loadLabel(context.packageManager).toString()
    }

    private fun getApplicationVersion(): String {
        val context = ApplicationProvider.getApplicationContext() ?: return ""
        return try {
            // A null versionName or a failed lookup both give ""; only getDeviceStatus reads this.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    fun getBatteryLevel(): String = batteryLevel

    @JvmStatic
    fun getBatteryMV(): String = batteryMV

    @JvmStatic
    fun getBatteryChargingStatus(): String = batteryCharging

    @JvmStatic
    fun getExternalPower(): String = externalPower

    /**
     * A receiver for ACTION_BATTERY_CHANGED that stores the level in percent, the voltage in mV,
     * whether the battery is charging and whether external power is plugged in.
     */
    @JvmStatic
    fun getBatteryStatusReceiver(): BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            // Integer percent, truncated: level 45 of scale 50 gives "90", and level 1 of scale 3
            // gives "33". A missing extra (-1) or a zero scale leaves "".
            batteryLevel = if (level >= 0 && scale > 0) (level * 100 / scale).toString() else ""
            // Unlike the level, a missing voltage extra becomes "0" rather than "".
            batteryMV = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0).toString()
            val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
            // A full battery counts as charging; the stored value is the text "true" or "false".
            batteryCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL).toString()
            // Any nonzero plug type, such as AC, USB or wireless, counts as external power.
            externalPower = (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0).toString()
        }
    }

    /**
     * "BatteryStatus" holds the level percent, not the charging flag. The serial number and the
     * app name and version are read anew on each call, and "StatusMessage" is always empty.
     */
    @JvmStatic
    fun getDeviceStatus(): Map<String, String> = hashMapOf(
        "SerialNumber" to getSerialNumber(),
        "BatteryStatus" to batteryLevel,
        "BatterymV" to batteryMV,
        "BatteryCharging" to batteryCharging,
        "ExternalPower" to externalPower,
        "ApplicationName" to getApplicationName(),
        "ApplicationVersion" to getApplicationVersion(),
        "StatusMessage" to "",
        "BluetoothName" to AndroidDeviceIdentifier.getDevice().name
    )
}
