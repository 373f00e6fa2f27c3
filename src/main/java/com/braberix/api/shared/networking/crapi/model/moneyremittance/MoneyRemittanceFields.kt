/*
 * Money remittance block sent with a request and echoed in its response: the recipient's full
 * name and the ISO alpha-3 code of the destination country.
 */
package com.braberix.api.shared.networking.crapi.model.moneyremittance

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
class MoneyRemittanceFields {
    var fullName: String? = null
    var countryCodeAlpha3: String? = null
}
