/*
 * Maps a failed Viscus response into a ResponseDTO that holds only the base financial and base
 * response parts; every other field keeps the value ResponseDTO starts with. It accepts any
 * ViscusBaseFinancialResponse, since nothing beyond that type is read.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responsemapper

import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseFinancialResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseResponseParser
import com.braberix.api.shared.networking.crapi.model.response.ViscusBaseFinancialResponse

class FailedResponseMapper(
    private val baseFinancialResponseParser: BaseFinancialResponseParser,
    private val baseResponseParser: BaseResponseParser,
) : ResponseMapper<ViscusBaseFinancialResponse> {

    override fun map(response: ViscusBaseFinancialResponse): ResponseDTO {
        val responseDTO = ResponseDTO()
        responseDTO.baseFinancialResponseDTO = baseFinancialResponseParser.parsing(response)

        responseDTO.baseResponseDTO = baseResponseParser.parsing(response)
        return responseDTO
    }
}
