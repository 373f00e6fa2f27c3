/*
 * Routes a blocking device search to the USB or Bluetooth synchronous lister and returns that
 * lister's result directly. The when covers every ConnectionMethod.
 */
package com.braberix.api.infraestructure.devicessearcher

import com.braberix.api.domain.SyncDevicesSearcher
import com.braberix.api.infraestructure.listdevices.bluetooth.BluetoothListDevicesSynchronous
import com.braberix.api.infraestructure.listdevices.usb.UsbListDevicesSynchronous
import com.braberix.api.shared.ConnectionMethod
import com.braberix.api.shared.Device

class DatecsSyncDevicesSearcher constructor(
    private val usbListDevicesSynchronous: UsbListDevicesSynchronous,
    private val bluetoothListDevicesSynchronous: BluetoothListDevicesSynchronous
): SyncDevicesSearcher {

    override fun searchDevices(connectionMethod: ConnectionMethod): List<Device> {
        return when (connectionMethod) {
            ConnectionMethod.USB -> {
                usbListDevicesSynchronous.listDevices()
            }
            ConnectionMethod.BLUETOOTH -> {
                bluetoothListDevicesSynchronous.listDevices()
            }
            ConnectionMethod.ANDROID_PAYMENT -> {
                // Android payment yields an empty list here, unlike AndroidListDevicesSynchronous,
                // which returns a configured list.
                listOf()
            }
        }
    }
}
