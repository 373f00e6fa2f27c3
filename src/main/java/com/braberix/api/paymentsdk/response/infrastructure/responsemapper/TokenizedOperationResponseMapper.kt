/*
 * Maps a ViscusTokenizeResponse into a slim ResponseDTO that holds only card token, card present
 * and base response data. It does none of the financial, action code or transaction ID parsing
 * that TokenizeResponseMapper does for the same response type.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responsemapper

import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.CardPresentResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.CardTokenResponseParser
import com.braberix.api.shared.networking.crapi.model.response.ViscusTokenizeResponse

class TokenizedOperationResponseMapper(
    private val baseResponseParser: BaseResponseParser,
    private val cardTokenResponseParser: CardTokenResponseParser,
    private val cardPresentResponseParser: CardPresentResponseParser
) : ResponseMapper<ViscusTokenizeResponse> {

    override fun map(response: ViscusTokenizeResponse): ResponseDTO {
        val responseDTO = ResponseDTO()
        // Runs first, so the two assignments below would replace any card present or base response
        // value this parser wrote into the DTO.
        cardTokenResponseParser.parsing(response, responseDTO)
        responseDTO.cardPresentResponseDTO = cardPresentResponseParser.parsing(response)
        responseDTO.baseResponseDTO = baseResponseParser.parsing(response)
        return responseDTO
    }
}
