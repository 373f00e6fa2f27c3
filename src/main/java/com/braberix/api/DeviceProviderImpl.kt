/*
 * Answers the TMS networking layer's device questions from AppInfoUtil. The type name is "PAX"
 * joined directly to the model, and the serial number is returned unchanged.
 */
package com.braberix.api

import com.braberix.api.paymentsdk.utils.AppInfoUtil
import com.braberix.api.shared.ExcludeFromCoverage
import com.braberix.api.shared.networking.okhttp.tms.DeviceProvider

@ExcludeFromCoverage(reason = "Wrapper class around AppInfoUtil")
internal class DeviceProviderImpl : DeviceProvider {
    override fun getDeviceTypeName(): String {
        // No separator is added, so a model of X1 yields PAXX1.
        return "PAX" + AppInfoUtil.getModel()
    }

    override fun getSerialNumber(): String {
        return AppInfoUtil.getSerialNumber()
    }
}
