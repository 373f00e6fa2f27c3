/*
 * Lists, without scanning, the bonded Bluetooth devices whose address starts with a fixed prefix,
 * using the same filter as BluetoothActionExecuter.
 */
package com.braberix.api.infraestructure.listdevices.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import com.braberix.api.domain.ListDevicesSynchronous
import com.braberix.api.shared.ConnectionMethod
import com.braberix.api.shared.Device
import com.braberix.api.shared.LogLevel
import com.braberix.api.shared.Logger

class BluetoothListDevicesSynchronous(
    private val bluetoothAdapter: BluetoothAdapter
): ListDevicesSynchronous {
    override fun listDevices(): List<Device> {
        val device = mutableListOf<Device>()
        try {
            // Devices with other addresses are left out.
            val pairedDevices: Set<BluetoothDevice> = bluetoothAdapter.bondedDevices as Set<BluetoothDevice>
            for (bt in pairedDevices) {
                if (bt.address.startsWith("68:AA:D2")) {
                    device.add(Device(bt.name, bt.address, "", null, ConnectionMethod.BLUETOOTH))
                }
            }
        } catch (e: Exception) {
            // On failure the error is only logged, and the devices collected so far are returned.
            Logger.log(LogLevel.Debug, "An error occurred while listing devices: ${e.message}")
        }
        return device
    }
}
