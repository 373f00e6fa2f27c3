/*
 * Surcharge block of a host reply: the surcharge amount, whether it was applied ("true"/"false")
 * and why.
 */
package com.braberix.api.shared.networking.crapi.model.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class SurchargeResponse {
    var amount: String? = null
    var applied: String? = null
    var reason: String? = null
}
