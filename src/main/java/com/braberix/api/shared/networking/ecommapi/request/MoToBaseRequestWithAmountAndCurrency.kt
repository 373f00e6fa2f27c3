/*
 * Base of the MoTo requests that move money: the amount in the gateway's decimal form and the
 * alphabetic currency code.
 */
package com.braberix.api.shared.networking.ecommapi.request

open class MoToBaseRequestWithAmountAndCurrency : MoToBaseRequest() {
    var amount: String? = null
    var currency: String? = null
}
