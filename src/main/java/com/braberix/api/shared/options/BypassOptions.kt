/*
 * Options of card transactions that may skip the cardholder verification: the PIN, the signature,
 * or both at once (bypassAll, which the configuration must also allow).
 */
package com.braberix.api.shared.options

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
open class BypassOptions : MerchantAuthOptions() {
    var pinBypass: Boolean = false
    var signatureBypass: Boolean = false
    var bypassAll: Boolean = false
}
