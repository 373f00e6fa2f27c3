/*
 * Card tokenization request that adds a transaction reference, payment code, EMV data and track 2
 * data to the card request base. Null or empty fields are omitted from JSON.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonInclude
import com.braberix.api.shared.tlv.EmvData
import com.braberix.api.shared.tlv.SensitiveData
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JacksonXmlRootElement(localName = "cardtokenization")
class TokenizeRequest : CardInvolvedRequest() {
    var transactionReference: String? = null
    var paymentCode: String? = null
    var emvData: EmvData? = null
    var track2Data: SensitiveData? = null

}
