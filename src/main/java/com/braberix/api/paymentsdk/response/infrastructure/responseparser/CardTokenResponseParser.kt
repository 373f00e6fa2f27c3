/*
 * Copies the card token from a Viscus card token response onto an existing ResponseDTO, wrapped as
 * a CardToken.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responseparser

import com.braberix.api.paymentsdk.response.domain.CardToken
import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.shared.networking.crapi.model.response.ViscusCardTokenResponse

class CardTokenResponseParser {
    /**
     * Parse viscus response card token into the response
     * @param response card token response viscus
     * @param responseDTO response to be updated
     */
    fun parsing(response: ViscusCardTokenResponse, responseDTO: ResponseDTO) {
        // Writes into the caller's DTO and returns nothing, replacing any token set earlier.
        responseDTO.cardToken = CardToken.create(response.cardToken)
    }
}
