/*
 * Adds card details and server-side update flags for responses produced with a card present.
 */
package com.braberix.api.shared.networking.crapi.model.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.braberix.api.shared.Util

@JsonIgnoreProperties(ignoreUnknown = true)
abstract class ViscusCardPresentResponse : ViscusBaseFinancialResponse() {
    var maskedCardNumber: String? = null
    var expiryDateMMYY: String? = null
    var cardTypeName: String? = null

    /**
     * The flags are kept as strings, defaulting to empty, and are converted by
     * Util.stringFlagToBoolean on every call to the two methods below.
     */
    var configUpdateRequired: String = ""
    var scaRequired: String = ""
    var firmwareUpdateUrl: String = ""
    var softwareUpdateUrl: String = ""

    fun viscusSaidConfigUpdateRequire(): Boolean = Util.stringFlagToBoolean(configUpdateRequired)
    fun isScaRequired(): Boolean = Util.stringFlagToBoolean(scaRequired)
}
