/*
 * Carries a card tokenization request that points at an earlier transaction through originalGuid.
 * The merchant and device fields stay null until they are set. setCustomField appends key/value
 * entries, which are written as repeated entry elements inside customFields.
 */
package com.braberix.api.shared.networking.sdkapi.request

import com.fasterxml.jackson.annotation.JsonInclude
import com.braberix.api.shared.SdkVersion
import com.braberix.api.shared.networking.crapi.model.Entry
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

/**
 * NON_EMPTY leaves null fields and an empty customFields list out of the JSON.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JacksonXmlRootElement(localName = "cardtokenization")
class CardTokenizationRequest(
    val originalGuid: String
) : SdkApiRequest() {
    var cardAcceptorId: String? = null
    var customerReference: String? = null
    var deviceType: String? = null
    var serialNumber: String? = null
    val sdk = SdkVersion()

    @JacksonXmlElementWrapper(localName = "customFields")
    @JacksonXmlProperty(localName = "entry")
    val customFields = mutableListOf<Entry>()

    fun setCustomField(key: String, value: String) {
        customFields.add(Entry(key, value))
    }
}
