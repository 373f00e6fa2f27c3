/*
 * Holds a card tokenization reply read from an XML root element named cardtokenization. Beyond the
 * card-present base fields, it carries only an action code and a card token.
 */
package com.braberix.api.shared.networking.crapi.model.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "cardtokenization")
@JsonIgnoreProperties(ignoreUnknown = true)
@Suppress("unused")
class ViscusTokenizeResponse : ViscusCardPresentResponse(), ViscusActionCodeResponse,
    ViscusCardTokenResponse, ViscusTransactionIDRetriever {

    var cardTokenizationGuid: String? = null
    /**
     * Empty string when no tokenization GUID was read.
     */
    override fun transactionID() = cardTokenizationGuid ?: ""
    override var actionCode: String? = null
    override var cardToken: String? = null
}
