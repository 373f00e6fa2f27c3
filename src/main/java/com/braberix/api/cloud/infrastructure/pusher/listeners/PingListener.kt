/*
 * Answers a ping by publishing a DeviceListening event whose body is a JSON object of status
 * strings. getDeviceStatus gathers application name and version, battery and power state,
 * identifiers, a fixed SDK version and the build display string. pingResponse copies that map,
 * adds the operation timeout from the gateway configuration and serializes the result.
 */
package com.braberix.api.cloud.infrastructure.pusher.listeners

import android.os.Build
import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.cloud.domain.EventListener
import com.braberix.api.cloud.domain.NotificationManager
import com.braberix.api.cloud.domain.SharedTopics
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.utils.AppInfoUtil
import com.braberix.api.shared.AndroidDeviceIdentifier
import com.braberix.api.shared.ConverterUtil
import com.braberix.api.shared.config.domain.HostBlock
import java.util.HashMap

class PingListener(private val notificationManager: NotificationManager) : EventListener {

    companion object {
        private const val OPERATION_TIMEOUT_KEY = "OperationTimeout"
        private const val SDK_VERSION = "SDKVersion"
        private const val FIRMWARE_DEVICE = "FirmwareVersion"
    }

    private fun getAppVersion(): String {
        // If the context or version name is missing, or any exception occurs, the result is an
        // empty string rather than an error.
        return try {
            val context = ApplicationProvider.getApplicationContext()
            context?.packageManager
                ?.let { pm -> pm.getPackageInfo(context.packageName, 0) }
                ?.versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    private fun getDeviceStatus(): Map<String, String> {
        return hashMapOf(
            "ApplicationName" to AppInfoUtil.getApplicationName(),
            "ApplicationVersion" to getAppVersion(),
            "BatteryStatus" to AppInfoUtil.getBatteryLevel(),
            "BatterymV" to AppInfoUtil.getBatteryMV(),
            "BatteryCharging" to AppInfoUtil.getBatteryChargingStatus(),
            "BluetoothName" to AndroidDeviceIdentifier.getDevice().name,
            "ExternalPower" to AppInfoUtil.getExternalPower(),
            "SerialNumber" to AppInfoUtil.getSerialNumber(),
            SDK_VERSION to "7.1014.0",
            FIRMWARE_DEVICE to Build.DISPLAY,
        )
    }

    internal fun pingResponse(
        gatewayConfig: HostBlock? = InstancesManager.configManager.gatewayConfig(),
    ): String {
        val response = HashMap<String, String>(getDeviceStatus())
        // responseTimeout is multiplied by 1000 to give milliseconds, so a value of 30 becomes
        // "30000". A null config or timeout throws here, and then no response is built.
        response[OPERATION_TIMEOUT_KEY] = (gatewayConfig!!.responseTimeout!!.toInt() * 1000).toString()
        return ConverterUtil.convertToJSON(response)
    }

    override fun eventReceived(eventName: String, data: String) {
        // The incoming event name and data are not used; every ping gets the same kind of
        // response.
        notificationManager.sendEvent(SharedTopics.DeviceListening(), pingResponse())
    }
}
