/*
 * Supplies the TMS API key. A non-null cloudApiKey in the credentials wins; otherwise the optional
 * fallback provider bound under FallbackApiKeyProvider is asked. With neither, getApiKey throws
 * IllegalStateException.
 */
package com.braberix.api.di

import com.braberix.api.BraberixCredentials
import com.braberix.api.shared.networking.okhttp.tms.TMSApiKeyProvider

import java.util.Optional

internal class ConfigurationsApiKeyProviderImpl(
    private val credentials: BraberixCredentials,
    @param:FallbackApiKeyProvider private val fallback: Optional<TMSApiKeyProvider>
) : TMSApiKeyProvider {
    override fun getApiKey(): String {
        // The key is read on every call rather than cached at construction.
        val cloudApiKey = credentials.cloudApiKey
        if (cloudApiKey != null) {
            return cloudApiKey
        }

        return fallback
            .map { it.apiKey }
            .orElseThrow {
                IllegalStateException("A cloudApiKey must be set in BraberixCredentials to use TMS features")
            }!!
    }
}
