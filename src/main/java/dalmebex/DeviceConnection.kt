package dalmebex

import android.bluetooth.BluetoothDevice

/**
 * A Bluetooth LE printer found by a scan: the device and the name it advertised (null when it
 * advertised none).
 */
data class DeviceConnection(
    val device: BluetoothDevice,
    val name: String?
)
