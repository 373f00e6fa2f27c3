/*
 * Supplies the base URL a Retrofit client is built with (cloud or portal, chosen by qualifier).
 */
package com.braberix.api.shared.networking.okhttp.tms

interface UrlProvider {
    val baseUrl: String
}
