/*
 * Turns a linked-refund response from the network layer into the SDK's ResponseDTO by running a
 * fixed sequence of parsers over it. Each call to map starts from an empty ResponseDTO. Four
 * parsers return sub-objects that are assigned to its fields, and the rest receive the DTO itself
 * and write into it directly. The currency and amount come from the constructor rather than from
 * the response.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responsemapper

import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.ActionCodeResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseFinancialResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.CardPresentResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.LinkedRefundResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.MonetaryResponseResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.TransactionIDResponserParser
import com.braberix.api.shared.Currency
import com.braberix.api.shared.networking.crapi.model.response.ViscusLinkedRefundResponse

class LinkedRefundResponseMapper(
    private val currency: Currency,
    private val amount: String,
    private val amountAndCurrencyResponseParser: MonetaryResponseResponseParser,
    private val baseFinancialResponseParser: BaseFinancialResponseParser,
    private val cardPresentResponseParser: CardPresentResponseParser,
    private val actionCodeResponseParser: ActionCodeResponseParser,
    private val linkedRefundResponseParser: LinkedRefundResponseParser,
    private val transactionIDResponserParser: TransactionIDResponserParser,
    private val approvalCodeResponseParser: ApprovalCodeResponseParser,
    private val emvDataResponseParser: EmvDataResponseParser,
    private val baseResponseParser: BaseResponseParser
) : ResponseMapper<ViscusLinkedRefundResponse> {

    /**
     * Builds a new DTO on every call, so nothing from one mapped response carries over to the
     * next; only the constructor values are reused.
     */
    override fun map(response: ViscusLinkedRefundResponse): ResponseDTO {
        val result = ResponseDTO()

        // The parser receives the constructor's currency and amount along with the response, so an
        // instance reused for another request would still report these values.
        result.amountResponseDTO = amountAndCurrencyResponseParser.parse(response, currency,
            amount)
        result.baseFinancialResponseDTO = baseFinancialResponseParser.parsing(response)
        result.cardPresentResponseDTO = cardPresentResponseParser.parsing(response)
        // From here on the parsers change result in place. If two of them set the same field, the
        // one called later wins, so reordering these calls can change the output.
        actionCodeResponseParser.parsing(response, result)
        linkedRefundResponseParser.parsing(response, result)
        transactionIDResponserParser.parsing(response, result)
        approvalCodeResponseParser.parsing(response, result)
        emvDataResponseParser.parsing(response, result)
        // Assigned last, after every parser that writes into result has run.
        result.baseResponseDTO = baseResponseParser.parsing(response)

        return result
    }

}
