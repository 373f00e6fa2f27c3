/*
 * Lists devices and returns them directly as the call's result.
 */
package com.braberix.api.domain

import com.braberix.api.shared.Device

interface ListDevicesSynchronous {
    fun listDevices(): List<Device>
}
