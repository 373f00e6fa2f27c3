/*
 * The portal base URL for the template and config webservices; HostDefaults keeps it without the
 * trailing slash that Retrofit needs.
 */
package com.braberix.api.di

import com.braberix.api.shared.networking.HostDefaults
import com.braberix.api.shared.networking.okhttp.tms.UrlProvider

class PortalUrlProviderImpl : UrlProvider {
    override val baseUrl: String get() = HostDefaults.PORTAL_URL + "/"
}
