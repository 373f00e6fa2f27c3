/*
 * Returns the USB devices attached to the Android host as a list, built the same way as the
 * asynchronous variant but handed straight back to the caller.
 */
package com.braberix.api.infraestructure.listdevices.usb

import android.hardware.usb.UsbManager
import com.braberix.api.domain.ListDevicesSynchronous
import com.braberix.api.shared.ConnectionMethod
import com.braberix.api.shared.Device

class UsbListDevicesSynchronous(
    private val usbManager: UsbManager
) : ListDevicesSynchronous {

    /**
     * No events are raised, and an empty device list gives an empty result.
     */
    override fun listDevices(): List<Device> =
        usbManager.deviceList.map { (_, connectedDevice) ->
            Device(
                connectedDevice.deviceName,
                connectedDevice.deviceName,
                usbDevice = connectedDevice,
                connectionMethod = ConnectionMethod.USB
            )
        }

}
