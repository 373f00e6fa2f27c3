/*
 * The cloud base URL the configurations graph's Retrofit and TMS authentication use.
 */
package com.braberix.api.di

import com.braberix.api.shared.networking.HostDefaults
import com.braberix.api.shared.networking.okhttp.tms.UrlProvider

class ConfigurationsUrlProviderImpl : UrlProvider {
    override val baseUrl: String get() = HostDefaults.MICROSERVICES_API_URL
}
