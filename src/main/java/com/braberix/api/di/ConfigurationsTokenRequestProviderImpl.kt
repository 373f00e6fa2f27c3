/*
 * Builds the device's first TMS token request from its type name and serial number.
 */
package com.braberix.api.di

import com.braberix.api.DeviceProviderImpl
import com.braberix.api.shared.networking.okhttp.tms.TMSTokenRequestProvider
import com.braberix.api.shared.networking.tms.TmsTokenRequest

class ConfigurationsTokenRequestProviderImpl : TMSTokenRequestProvider {
    private val device = DeviceProviderImpl()

    override fun getTokenRequest(): TmsTokenRequest =
        TmsTokenRequest(deviceType = device.getDeviceTypeName(), serialNumber = device.getSerialNumber())
}
