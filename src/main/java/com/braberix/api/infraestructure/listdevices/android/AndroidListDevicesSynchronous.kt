/*
 * Returns the device list supplied at construction as it stands, with no scan.
 */
package com.braberix.api.infraestructure.listdevices.android

import com.braberix.api.domain.ListDevicesSynchronous
import com.braberix.api.shared.Device

class AndroidListDevicesSynchronous(
    private val androidPaymentDevices: List<Device>
): ListDevicesSynchronous{
    override fun listDevices(): List<Device> {
        return androidPaymentDevices
    }
}
