/*
 * Routes a device search to the USB or Bluetooth asynchronous lister for the chosen connection
 * method. Results reach the caller later through the EventHandler callback rather than as a return
 * value.
 */
package com.braberix.api.infraestructure.devicessearcher

import com.braberix.api.domain.AsyncDevicesSearcher
import com.braberix.api.infraestructure.listdevices.bluetooth.BluetoothListDevicesAsync
import com.braberix.api.infraestructure.listdevices.usb.UsbListDevicesAsync
import com.braberix.api.shared.ConnectionMethod
import com.braberix.api.shared.EventHandler

class DatecsAsyncDevicesSearcher constructor(
    private val usbListDevicesAsync: UsbListDevicesAsync,
    private val bluetoothListDevicesAsync: BluetoothListDevicesAsync,
    private val eventHandler: EventHandler
): AsyncDevicesSearcher {

    override fun searchDevices(connectionMethod: ConnectionMethod) {
        when (connectionMethod) {
            ConnectionMethod.USB -> {
                usbListDevicesAsync.listDevicesAsync()
            }
            ConnectionMethod.BLUETOOTH -> {
                bluetoothListDevicesAsync.listDevicesAsync()
            }
            ConnectionMethod.ANDROID_PAYMENT -> {
                // Android payment has nothing to scan here, so discovery is reported finished at
                // once, with an empty list, on the calling thread.
                eventHandler.deviceDiscoveryFinished(emptyList())
            }
        }
    }
}
