/*
 * Holds the terminal and device fields that every request shares, plus a growing list of key/value
 * custom fields and an SDK version value built on each read.
 */
package com.braberix.api.shared.networking.crapi.model

import com.braberix.api.shared.SdkVersion

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

/**
 * Base class for requests.
 */
open class BaseRequest {

    var serialNumber: String? = null
    var deviceType: String? = null
    var nonce: String? = null
    var terminalDateTime: String? = null
    var configVersion: String? = null
    var firmwareVersion: String? = null
    var cardAcceptorId: String? = null
    var terminalUserId: String? = null
    var terminalOsVersion: String? = null
    var softwareVersion: String? = null

    /**
     * This list is created once per request and is only changed through setCustomField.
     */
    @JacksonXmlElementWrapper(localName = "customFields")
    @JacksonXmlProperty(localName = "entry")
    val customFields = mutableListOf<Entry>()

    /**
     * Each read builds a new SdkVersion, so the value is never cached on the request.
     */
    val sdk: SdkVersion
        get() = SdkVersion()

    /**
     * Each call appends a new Entry, so calling it twice with the same key keeps both entries.
     */
    fun setCustomField(key : String, value: String) {
        customFields.add(Entry(key, value));
    }
}
