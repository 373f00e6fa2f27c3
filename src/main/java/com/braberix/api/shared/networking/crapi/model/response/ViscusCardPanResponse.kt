/*
 * Models the card-PAN response, carrying the masked and unmasked PAN with an action code.
 */
package com.braberix.api.shared.networking.crapi.model.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "cardPan")
class ViscusCardPanResponse : ViscusCardPresentResponse(), ViscusActionCodeResponse, ViscusTransactionIDRetriever {

    override var actionCode: String? = null
    var cardPanGuid: String? = null
    var unmaskedPan: String? = null
    /**
     * Unlike the authorization response, it does not check for a blank guid. A blank cardPanGuid
     * is returned as is, and only null becomes "".
     */
    override fun transactionID(): String = cardPanGuid ?: ""
}
