/*
 * Builds a DeviceStatus from a string map of device-reported values. Each field is read under a
 * fixed, case-sensitive key through MapCompat.getOrDefault, with "" as the fallback. The
 * companion's static entry point calls one private getter per field and passes the results
 * positionally to the constructor. The class is abstract and declares no members outside the
 * companion, so it serves only as a holder for this factory.
 */
package com.braberix.api.shared

import annotations.PluginGenerated

abstract class DeviceStatusHelper {

    companion object {

        /**
         * JvmStatic lets Java callers write DeviceStatusHelper.createDeviceStatusFromMap directly.
         */
        @JvmStatic
        @PluginGenerated
        fun createDeviceStatusFromMap(info: Map<String, String>): DeviceStatus {
            // Arguments must follow DeviceStatus's declaration order; since every field is a
            // String, swapping two getters would compile but silently misplace values.
            return DeviceStatus(
                    getSerialNumber(info),
                    getBatteryStatus(info),
                    getBatterymV(info),
                    getBatteryCharging(info),
                    getExternalPower(info),
                    getApplicationName(info),
                    getApplicationVersion(info),
                    getStatusMessage(info),
                    getBluetoothName(info)
            )
        }

        private fun getSerialNumber(info: Map<String, String>): String = MapCompat.getOrDefault(info, "SerialNumber", "")
        private fun getBatteryStatus(info: Map<String, String>): String = MapCompat.getOrDefault(info, "BatteryStatus", "")
        private fun getBatterymV(info: Map<String, String>): String = MapCompat.getOrDefault(info, "BatterymV", "")
        private fun getBatteryCharging(info: Map<String, String>): String = MapCompat.getOrDefault(info, "BatteryCharging", "")
        private fun getExternalPower(info: Map<String, String>): String = MapCompat.getOrDefault(info, "ExternalPower", "")
        private fun getApplicationName(info: Map<String, String>): String = MapCompat.getOrDefault(info, "ApplicationName", "")
        private fun getApplicationVersion(info: Map<String, String>): String = MapCompat.getOrDefault(info, "ApplicationVersion", "")
        private fun getStatusMessage(info: Map<String, String>): String = MapCompat.getOrDefault(info, "StatusMessage", "")
        private fun getBluetoothName(info: Map<String, String>): String = MapCompat.getOrDefault(info, "BluetoothName", "")

    }
}
