/*
 * A response that carries the card token of a tokenize response.
 */
package com.braberix.api.paymentsdk.response.domain.dto

import com.braberix.api.paymentsdk.response.domain.CardToken

interface CardTokenResponse {
    var cardToken: CardToken?
}
