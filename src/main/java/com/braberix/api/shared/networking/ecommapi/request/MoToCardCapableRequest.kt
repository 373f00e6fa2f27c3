/*
 * A MoTo request that can carry card details keyed in by the merchant, with their billing address.
 */
package com.braberix.api.shared.networking.ecommapi.request

interface MoToCardCapableRequest {
    var pan: String?
    var cvc: String?
    var expiryDateMMYY: String?
    var billing: BillingFields?
    var cvmPresent: Boolean
    var transactionReference: String
}
