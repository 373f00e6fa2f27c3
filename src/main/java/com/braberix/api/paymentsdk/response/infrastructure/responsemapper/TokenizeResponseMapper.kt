/*
 * Turns a ViscusTokenizeResponse into a new ResponseDTO by running a fixed series of field parsers
 * over it. Some parsers return a sub-DTO that the mapper stores in a property. The others are
 * handed the DTO itself, and their return value is not used. No state is kept between calls apart
 * from the injected parsers.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responsemapper

import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.ActionCodeResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseFinancialResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.CardPresentResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.CardTokenResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.TransactionIDResponserParser
import com.braberix.api.shared.networking.crapi.model.response.ViscusTokenizeResponse

class TokenizeResponseMapper(
    private val baseFinancialResponseParser: BaseFinancialResponseParser,
    private val cardPresentResponseParser: CardPresentResponseParser,
    private val cardTokenResponseParser: CardTokenResponseParser,
    private val actionCodeResponseParser: ActionCodeResponseParser,
    private val transactionIDResponserParser: TransactionIDResponserParser,
    private val baseResponseParser: BaseResponseParser
) : ResponseMapper<ViscusTokenizeResponse> {
    /**
     * Each call builds a new ResponseDTO, so values from one response never carry over into the
     * next. The base response part is assigned last, so it replaces anything an earlier parser
     * that was handed the DTO may have put in that property.
     */
    override fun map(response: ViscusTokenizeResponse): ResponseDTO {
        val responseDTO = ResponseDTO()
        responseDTO.baseFinancialResponseDTO = baseFinancialResponseParser.parsing(response)
        responseDTO.cardPresentResponseDTO = cardPresentResponseParser.parsing(response)
        cardTokenResponseParser.parsing(response, responseDTO)
        actionCodeResponseParser.parsing(response, responseDTO)
        transactionIDResponserParser.parsing(response, responseDTO)
        responseDTO.baseResponseDTO = baseResponseParser.parsing(response)
        return responseDTO
    }
}
