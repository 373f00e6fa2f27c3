/*
 * Holds the optional, mutable card details of a card-present response, with scaRequired defaulting
 * to false.
 */
package com.braberix.api.paymentsdk.response.domain.dto

import com.braberix.api.paymentsdk.response.domain.CardSchemeData
import com.braberix.api.paymentsdk.response.domain.ExpiryDate
import com.braberix.api.paymentsdk.response.domain.MaskedCardNumber

/**
 * This is a plain class rather than a data class, so equality is by identity and there is no copy.
 */
class CardPresentResponseDTO(
    var cardSchemeName: CardSchemeData? = null,
    var maskedCardNumber: MaskedCardNumber? = null,
    var expiryDateMMYY: ExpiryDate? = null,
    var scaRequired: Boolean = false
)
