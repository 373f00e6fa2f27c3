/*
 * The fallback TMS API key: the cloud API key of the downloaded configuration, or null when the
 * configuration has none.
 */
package com.braberix.api.di

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.shared.networking.okhttp.tms.TMSApiKeyProvider

class ConfigApiKeyProviderImpl : TMSApiKeyProvider {
    override fun getApiKey(): String? = InstancesManager.configManager.config().sharedSecret.cloudApiKey
}
