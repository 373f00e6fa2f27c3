/*
 * Copies the unmasked PAN from a Viscus card PAN response onto an existing ResponseDTO, wrapping
 * it in UnMaskedPan.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responseparser

import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.paymentsdk.response.domain.UnMaskedPan
import com.braberix.api.shared.networking.crapi.model.response.ViscusCardPanResponse

class CardPanResponseParser {
    /**
     * Parse viscus response to card pan fields
     * @param response card pan response viscus
     * @param responseDTO response to be updated
     */
    fun parsing(response: ViscusCardPanResponse, responseDTO: ResponseDTO) {
        // Overwrites any unmasked PAN already set on the DTO; the method returns nothing.
        responseDTO.unMaskedPan = UnMaskedPan.create(response.unmaskedPan)
    }
}
