/*
 * Maps a refund response into a ResponseDTO through the same parser chain as the linked-refund
 * mapper, with a refund-specific parser in place of the linked-refund one. A new DTO is made per
 * call. The amount, base-financial, card-present and base sections come from parsers that return
 * values. The action code, refund, transaction ID, approval code and EMV data parsers write into
 * the DTO they are handed. Currency and amount are fixed at construction.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responsemapper

import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.ActionCodeResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseFinancialResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.CardPresentResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.MonetaryResponseResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.RefundResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.TransactionIDResponserParser
import com.braberix.api.shared.Currency
import com.braberix.api.shared.networking.crapi.model.response.ViscusRefundResponse

class RefundResponseMapper(
    private val currency: Currency,
    private val amount: String,
    private val monetaryResponseResponseParser: MonetaryResponseResponseParser,
    private val baseFinancialResponseParser: BaseFinancialResponseParser,
    private val cardPresentResponseParser: CardPresentResponseParser,
    private val actionCodeResponseParser: ActionCodeResponseParser,
    private val refundResponseParser: RefundResponseParser,
    private val transactionIDResponserParser: TransactionIDResponserParser,
    private val approvalCodeResponseParser: ApprovalCodeResponseParser,
    private val emvDataResponseParser: EmvDataResponseParser,
    private val baseResponseParser: BaseResponseParser
) : ResponseMapper<ViscusRefundResponse> {

    override fun map(response: ViscusRefundResponse): ResponseDTO {
        val result = ResponseDTO()

        // The amount section uses the constructor's currency and amount string, passed to the
        // parser together with the response.
        result.amountResponseDTO = monetaryResponseResponseParser.parse(response, currency,
            amount)
        result.baseFinancialResponseDTO = baseFinancialResponseParser.parsing(response)
        result.cardPresentResponseDTO = cardPresentResponseParser.parsing(response)
        actionCodeResponseParser.parsing(response, result)
        // The refund parser runs after the action code parser and before the transaction ID
        // parser, so it sees whatever the action code parser has already written into result.
        refundResponseParser.parsing(response, result)
        transactionIDResponserParser.parsing(response, result)
        approvalCodeResponseParser.parsing(response, result)
        emvDataResponseParser.parsing(response, result)
        // Set last, once all parsers that write into result have finished.
        result.baseResponseDTO = baseResponseParser.parsing(response)

        return result
    }

}
