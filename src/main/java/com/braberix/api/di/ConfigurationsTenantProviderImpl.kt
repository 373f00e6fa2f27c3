/*
 * Adapts DeviceISVInformation to TMSTenantProvider. Each getter reads the merchant and partner ids
 * from that object at call time rather than copying them at construction.
 */
package com.braberix.api.di

import com.braberix.api.shared.networking.okhttp.tms.DeviceISVInformation
import com.braberix.api.shared.networking.okhttp.tms.TMSTenantProvider

class ConfigurationsTenantProviderImpl(private val deviceISVInformation: DeviceISVInformation) :
    TMSTenantProvider {
    override fun getMerchantIdAlpha(): String {
        return deviceISVInformation.merchantIdAlpha
    }

    override fun getPartnerIdAlpha(): String {
        return deviceISVInformation.partnerIdAlpha
    }
}
