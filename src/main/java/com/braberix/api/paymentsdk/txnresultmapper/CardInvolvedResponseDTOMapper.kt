/*
 * Fills the card-related fields of the given TransactionResult from the card-present DTO and
 * returns the same instance: masked number, card type id, expiry and scheme name. Every nullable
 * DTO field that is null becomes an empty string, so these result fields are never null after
 * mapping.
 */
package com.braberix.api.paymentsdk.txnresultmapper

import com.braberix.api.paymentsdk.response.domain.dto.CardPresentResponseDTO
import com.braberix.api.shared.TransactionResult

internal class CardInvolvedResponseDTOMapper {
    fun map(cardPresentResponseDTO: CardPresentResponseDTO, transactionResult: TransactionResult): TransactionResult {
        return transactionResult.apply {
            maskedCardNumber = cardPresentResponseDTO.maskedCardNumber?.string() ?: ""
            cardTypeId = cardPresentResponseDTO.maskedCardNumber?.string() ?: ""
            expiryDateMMYY = cardPresentResponseDTO.expiryDateMMYY?.string() ?: ""
            cardSchemeName = cardPresentResponseDTO.cardSchemeName?.string() ?: ""
        }
    }
}
