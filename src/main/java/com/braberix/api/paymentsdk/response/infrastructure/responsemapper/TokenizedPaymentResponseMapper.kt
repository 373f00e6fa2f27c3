/*
 * Maps a ViscusPaymentResponse into a new ResponseDTO with the same parser chain as the
 * authorization mapper, minus EMV data parsing. The monetary parser receives the response together
 * with the currency and amount fixed at construction, and its result becomes the amount part. The
 * financial, card present and base parts come from returned values. The card token, action code,
 * transaction ID and approval code parsers are handed the DTO, and their return values are unused.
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
import com.braberix.api.shared.networking.crapi.model.response.ViscusPaymentResponse

/**
 * An instance is tied to one currency and amount, so mapping with different values takes a
 * separately constructed mapper.
 */
class TokenizedPaymentResponseMapper(
    private val currency: Currency,
    private val amount: String,
    private val monetaryResponseResponseParser: MonetaryResponseResponseParser,
    private val baseFinancialResponseParser: BaseFinancialResponseParser,
    private val cardPresentResponseParser: CardPresentResponseParser,
    private val cardTokenResponseParser: CardTokenResponseParser,
    private val actionCodeResponseParser: ActionCodeResponseParser,
    private val transactionIDResponserParser: TransactionIDResponserParser,
    private val approvalCodeResponseParser: ApprovalCodeResponseParser,
    private val baseResponseParser: BaseResponseParser
) : ResponseMapper<ViscusPaymentResponse> {
    override fun map(response: ViscusPaymentResponse): ResponseDTO {
        val responseDTO = ResponseDTO()
        responseDTO.amountResponseDTO = monetaryResponseResponseParser.parse(response, currency, amount)
        responseDTO.baseFinancialResponseDTO = baseFinancialResponseParser.parsing(response)
        responseDTO.cardPresentResponseDTO = cardPresentResponseParser.parsing(response)
        cardTokenResponseParser.parsing(response, responseDTO)
        actionCodeResponseParser.parsing(response, responseDTO)
        transactionIDResponserParser.parsing(response, responseDTO)
        approvalCodeResponseParser.parsing(response, responseDTO)
        // Set after all parsers that are handed the DTO, so a base response value any of them
        // wrote would be overwritten.
        responseDTO.baseResponseDTO = baseResponseParser.parsing(response)
        return responseDTO
    }
}
