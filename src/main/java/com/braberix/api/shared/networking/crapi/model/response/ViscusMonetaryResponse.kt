/*
 * A host response that carries the transaction amount and its currency.
 */
package com.braberix.api.shared.networking.crapi.model.response

interface ViscusMonetaryResponse {
    var amount: String?
    var currency: String?
}
