/*
 * Request body for the token login call, which Jackson maps to an authentication XML root and
 * reads with unknown properties ignored.
 */
package com.braberix.api.shared.networking.tokenapi

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import com.braberix.api.shared.Util

/**
 * Token request used to retrieve an access token.
 *
 */
@JacksonXmlRootElement(localName = "authentication")
@JsonIgnoreProperties(ignoreUnknown = true)
class TokenRequest {

    private var apiKey: String? = null

    /**
     * Defaults to the creation time, so a request built without setDateTime still carries a
     * timestamp.
     */
    private var dateTime: String = Util.getFormattedNowDateMillis()

    fun getApiKey(): String? = apiKey

    fun getDateTime(): String = dateTime

    fun setApiKey(apiKey: String?) {
        this.apiKey = apiKey
    }

    fun setDateTime(dateTime: String) {
        this.dateTime = dateTime
    }
}
