/*
 * Wraps a parsed URL that can only be built through create, and answers questions about its scheme
 * and host.
 */
package com.braberix.api.domain.url

import com.braberix.api.shared.Logger

import java.net.MalformedURLException
import java.net.URL

@JvmInline
value class Endpoint private constructor(private val url: URL) {

    val isHttp: Boolean get() = url.protocol == "http"
    val isHttps: Boolean get() = url.protocol == "https"
    fun hostName(): String = url.host

    fun string(): String = url.toString()

    /**
     * Compares hosts only, so a different scheme or port on the cloud host still counts.
     */
    val isCloudApiDirection: Boolean get() = url.host == CLOUD_API_BASE_URL.url.host

    companion object {
        val CLOUD_API_BASE_URL = Endpoint(URL("https://cloud.example"))

        /**
         * Logs the text and returns null when URL parsing rejects it, for example for an unknown
         * protocol.
         */
        fun create(url: String): Endpoint? {
            return try {
                Endpoint(URL(url))
            } catch (e: MalformedURLException) {
                Logger.info("Invalid URL: $url")
                null
            }
        }
    }
}
