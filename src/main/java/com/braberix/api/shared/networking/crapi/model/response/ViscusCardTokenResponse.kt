/*
 * A host response that carries the token of the card.
 */
package com.braberix.api.shared.networking.crapi.model.response

interface ViscusCardTokenResponse {
    var cardToken: String?
}
