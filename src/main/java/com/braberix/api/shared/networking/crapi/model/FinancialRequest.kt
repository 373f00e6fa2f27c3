/*
 * Base of the host requests that move money: the POS data code (field 22) and the customer's
 * reference.
 */
package com.braberix.api.shared.networking.crapi.model

open class FinancialRequest : BaseRequest() {
    var f22: String? = null
    var customerReference: String? = null
}
