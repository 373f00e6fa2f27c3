/*
 * Maps a ViscusAuthorizationResponse into a new ResponseDTO by chaining monetary, financial, card
 * present, card token, action code, transaction ID, approval code, EMV data and base parsers. The
 * currency and amount are fixed when the mapper is built and go to the monetary parser on every
 * call together with the response. Each parser either returns a sub-DTO that is stored in a
 * property or is handed the DTO directly, with its return value ignored.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responsemapper

import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.ActionCodeResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseFinancialResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.CardPresentResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.CardTokenResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.MonetaryResponseResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.TransactionIDResponserParser
import com.braberix.api.shared.Currency
import com.braberix.api.shared.networking.crapi.model.response.ViscusAuthorizationResponse

/**
 * Currency and amount are constructor values rather than map arguments, so one instance always
 * gives the monetary parser the same currency and amount input.
 */
class TokenizedAuthorizationResponseMapper(
    private val currency: Currency,
    private val amount: String,
    private val monetaryResponseResponseParser: MonetaryResponseResponseParser,
    private val baseFinancialResponseParser: BaseFinancialResponseParser,
    private val cardPresentResponseParser: CardPresentResponseParser,
    private val cardTokenResponseParser: CardTokenResponseParser,
    private val actionCodeResponseParser: ActionCodeResponseParser,
    private val transactionIDResponserParser: TransactionIDResponserParser,
    private val approvalCodeResponseParser: ApprovalCodeResponseParser,
    private val emvDataResponseParser: EmvDataResponseParser,
    private val baseResponseParser: BaseResponseParser
) : ResponseMapper<ViscusAuthorizationResponse> {
    override fun map(response: ViscusAuthorizationResponse): ResponseDTO {
        val responseDTO = ResponseDTO()
        // Only the monetary parser sees the currency and amount, and the amount string is passed
        // to it unchanged.
        responseDTO.amountResponseDTO = monetaryResponseResponseParser.parse(response, currency, amount)
        responseDTO.baseFinancialResponseDTO = baseFinancialResponseParser.parsing(response)
        responseDTO.cardPresentResponseDTO = cardPresentResponseParser.parsing(response)
        cardTokenResponseParser.parsing(response, responseDTO)
        actionCodeResponseParser.parsing(response, responseDTO)
        transactionIDResponserParser.parsing(response, responseDTO)
        approvalCodeResponseParser.parsing(response, responseDTO)
        emvDataResponseParser.parsing(response, responseDTO)
        // Assigned after every parser that is handed the DTO, so a base response value written by
        // any of them would be replaced here.
        responseDTO.baseResponseDTO = baseResponseParser.parsing(response)
        return responseDTO
    }
}
