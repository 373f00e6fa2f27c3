/*
 * Fills the card-related fields of the given TransactionResult from the card-present DTO and
 * returns the same instance: masked number, expiry and scheme name. The DTO carries no card type
 * id, so that field is left as it is. Every nullable DTO field that is null becomes an empty
 * string, so these result fields are never null after mapping.
 */
package com.braberix.api.paymentsdk.txnresultmapper

import com.braberix.api.paymentsdk.response.domain.dto.CardPresentResponseDTO
import com.braberix.api.shared.TransactionResult

internal class CardInvolvedResponseDTOMapper {
    fun map(cardPresentResponseDTO: CardPresentResponseDTO, transactionResult: TransactionResult): TransactionResult {
        return transactionResult.apply {
            maskedCardNumber = cardPresentResponseDTO.maskedCardNumber?.string() ?: ""
            expiryDateMMYY = cardPresentResponseDTO.expiryDateMMYY?.string() ?: ""
            cardSchemeName = cardPresentResponseDTO.cardSchemeName?.string() ?: ""
        }
    }
}
