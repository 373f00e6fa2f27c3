/*
 * Turns the optional surcharge block of a Viscus financial response into a SurchargeResponseDTO.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responseparser

import com.braberix.api.paymentsdk.response.domain.dto.SurchargeResponseDTO
import com.braberix.api.shared.networking.crapi.model.response.ViscusBaseFinancialResponse

internal class SurchargeResponseParser {
    /**
     * Parse viscus surcharge response (response.getSurcharge())
     * @param response base financial response viscus
     */
    fun parsing(response: ViscusBaseFinancialResponse): SurchargeResponseDTO {
        // With no surcharge block, the DTO's defaults are returned.
        val surcharge = response.surcharge ?: return SurchargeResponseDTO()
        // applied is true only for the text "true" in any letter case. A missing applied or reason
        // becomes false or empty, and the amount passes through unchanged.
        return SurchargeResponseDTO(
            surcharge.applied?.toBoolean() ?: false,
            surcharge.reason.orEmpty(),
            surcharge.amount
        )
    }
}
