/*
 * Holds the optional, mutable card details of a card-present response, with scaRequired defaulting
 * to false.
 */
package com.braberix.api.paymentsdk.response.domain.dto

import com.braberix.api.paymentsdk.response.domain.CardSchemeName
import com.braberix.api.paymentsdk.response.domain.ExpiryDateMMYY
import com.braberix.api.paymentsdk.response.domain.MaskedCardNumber

/**
 * This is a plain class rather than a data class, so equality is by identity and there is no copy.
 */
class CardPresentResponseDTO(
    var cardSchemeName: CardSchemeName? = null,
    var maskedCardNumber: MaskedCardNumber? = null,
    var expiryDateMMYY: ExpiryDateMMYY? = null,
    var scaRequired: Boolean = false
)
