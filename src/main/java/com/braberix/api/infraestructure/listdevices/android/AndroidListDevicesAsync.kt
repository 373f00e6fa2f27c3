/*
 * Reports the fixed list of devices given at construction through deviceDiscoveryFinished at once,
 * with no scan.
 */
package com.braberix.api.infraestructure.listdevices.android

import com.braberix.api.domain.ListDevicesAsync
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler

class AndroidListDevicesAsync(
    private val androidPaymentDevices: List<Device>,
    private val eventHandler: EventHandler
): ListDevicesAsync {

    override fun listDevicesAsync() {
        eventHandler.deviceDiscoveryFinished(androidPaymentDevices)
    }
}
