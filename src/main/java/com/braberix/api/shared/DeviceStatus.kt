/*
 * Holds a device's reported status as mutable strings, each defaulting to empty, so that no field
 * is ever null.
 */
package com.braberix.api.shared

data class DeviceStatus(
        var serialNumber: String = "",
        var batteryStatus: String = "",
        var batterymV: String = "",
        var batteryCharging: String = "",
        var externalPower: String = "",
        var applicationName: String = "",
        var applicationVersion: String = "",
        var statusMessage: String = "",
        var bluetoothName: String = ""
)
