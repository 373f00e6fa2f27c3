/*
 * Maps a Viscus card PAN response into a new ResponseDTO with base financial, card present, card
 * PAN, action code, transaction ID and base fields. No amount, approval code, EMV data, surcharge
 * or tax values are set, so those stay as ResponseDTO constructs them.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responsemapper

import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.ActionCodeResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseFinancialResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.CardPanResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.CardPresentResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.TransactionIDResponserParser
import com.braberix.api.shared.networking.crapi.model.response.ViscusCardPanResponse

/**
 * Takes no currency or amount, unlike the authorization mappers, because no amount DTO is built.
 */
class CardPanResponseMapper(
    private val baseFinancialResponseParser: BaseFinancialResponseParser,
    private val cardPresentResponseParser: CardPresentResponseParser,
    private val cardPanResponseParser: CardPanResponseParser,
    private val actionCodeResponseParser: ActionCodeResponseParser,
    private val transactionIDResponserParser: TransactionIDResponserParser,
    private val baseResponseParser: BaseResponseParser,
) : ResponseMapper<ViscusCardPanResponse> {

    /**
     * Each call starts from a new ResponseDTO, so nothing carries over between responses.
     */
    override fun map(response: ViscusCardPanResponse): ResponseDTO {
        val responseDTO = ResponseDTO()
        responseDTO.baseFinancialResponseDTO = baseFinancialResponseParser.parsing(response)

        responseDTO.cardPresentResponseDTO = cardPresentResponseParser.parsing(response)
        // Writes into responseDTO in place rather than returning a value, like the action code and
        // transaction ID parsers below.
        cardPanResponseParser.parsing(response, responseDTO)

        actionCodeResponseParser.parsing(response, responseDTO)
        transactionIDResponserParser.parsing(response, responseDTO)

        responseDTO.baseResponseDTO = baseResponseParser.parsing(response)

        return responseDTO
    }
}
