/*
 * Reports the USB devices attached to the Android host through an event callback rather than a
 * return value. The full list is built in one pass and delivered once, when discovery finishes.
 */
package com.braberix.api.infraestructure.listdevices.usb

import android.hardware.usb.UsbManager
import com.braberix.api.domain.ListDevicesAsync
import com.braberix.api.shared.ConnectionMethod
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler

@Suppress("DEPRECATION")
class UsbListDevicesAsync(
    private val usbManager: UsbManager,
    private val eventHandler: EventHandler
) :
    ListDevicesAsync {

    override fun listDevicesAsync() {
        // The map keys are ignored, and each device's name fills both of the first two Device
        // arguments. An empty device list still produces a callback with an empty list.
        val connectedDevices =
            usbManager.deviceList.map { (_, connectedDevice) ->
                Device(
                    connectedDevice.deviceName,
                    connectedDevice.deviceName,
                    usbDevice = connectedDevice,
                    connectionMethod = ConnectionMethod.USB
                )
            }

        eventHandler.deviceDiscoveryFinished(connectedDevices)
    }
}
