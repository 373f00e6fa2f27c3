/*
 * Maps a Viscus card present response into a new CardPresentResponseDTO that holds card scheme,
 * masked card number, expiry date and the SCA-required flag.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responseparser

import com.braberix.api.paymentsdk.response.domain.CardSchemeData
import com.braberix.api.paymentsdk.response.domain.ExpiryDate
import com.braberix.api.paymentsdk.response.domain.MaskedCardNumber
import com.braberix.api.paymentsdk.response.domain.dto.CardPresentResponseDTO
import com.braberix.api.shared.networking.crapi.model.response.ViscusCardPresentResponse

class CardPresentResponseParser {
    /**
     * Parse viscus response to card present related fields
     * @param response card present response viscus
     * @return CardPresentResponseDTO card present fields (DTO)
     */
    fun parsing(response: ViscusCardPresentResponse): CardPresentResponseDTO {
        // Arguments follow the DTO constructor order: scheme, masked number, expiry (read in MMYY
        // form) and SCA flag. Only the flag is passed through unwrapped.
        return CardPresentResponseDTO(
            CardSchemeData.create(response.cardTypeName),
            MaskedCardNumber.create(response.maskedCardNumber),
            ExpiryDate.create(response.expiryDateMMYY),
            response.isScaRequired()
        )
    }
}
