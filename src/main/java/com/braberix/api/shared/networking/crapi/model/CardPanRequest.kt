/*
 * A card request whose only addition is the card's track 2 data, held as SensitiveData. Through
 * the class-level NON_EMPTY rule, empty fields are not sent.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonInclude
import com.braberix.api.shared.tlv.SensitiveData

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

/**
 * CardPanRequest is used to perform *cardpan* request via *gateway* request.
 * It contains card PAN security data in the form of track2Data
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JacksonXmlRootElement(localName = "cardpan")
class CardPanRequest : CardInvolvedRequest() {

    /**
     * While null, this field is left out of the serialized request.
     */
    var track2Data: SensitiveData? = null
}
