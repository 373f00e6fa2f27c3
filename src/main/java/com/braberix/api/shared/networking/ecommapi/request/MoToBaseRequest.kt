/*
 * Shared base for MoTo requests; dateTime is set once when an instance is built, and the factory
 * fills in the references, CVM flag and origin afterwards.
 */
package com.braberix.api.shared.networking.ecommapi.request

import com.fasterxml.jackson.annotation.JsonIgnore
import com.braberix.api.shared.Util
import com.braberix.api.shared.options.TransactionOrigin

open class MoToBaseRequest {
    var dateTime: String = Util.getFormattedNowDateMillis()
    var transactionReference: String = ""
    var customerReference: String? = null

    @JsonIgnore
    var cvmPresent = false

    @JsonIgnore
    var transactionOrigin = TransactionOrigin.STANDALONE
}
