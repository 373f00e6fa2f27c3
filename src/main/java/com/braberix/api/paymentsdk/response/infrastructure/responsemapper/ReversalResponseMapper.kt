/*
 * Converts a reversal response into a ResponseDTO with a shorter parser chain than the other
 * mappers: there is no action code parser, and a reversal-specific parser closes the sequence.
 * Each call builds a new DTO from the constructor's currency and amount plus the response. The
 * four value-returning parsers fill sub-objects, and the transaction ID, approval code and
 * reversal parsers write into the DTO directly.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responsemapper

import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseFinancialResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.CardPresentResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.MonetaryResponseResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.ReversalResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.TransactionIDResponserParser
import com.braberix.api.shared.Currency
import com.braberix.api.shared.networking.crapi.model.response.ViscusReversalResponse

/**
 * The parameter order differs from the other mappers, with the base and approval code parsers
 * listed before the reversal parser, so positional callers must follow this list.
 */
class ReversalResponseMapper(
    private val currency: Currency,
    private val amount: String,
    private val monetaryResponseResponseParser: MonetaryResponseResponseParser,
    private val baseFinancialResponseParser: BaseFinancialResponseParser,
    private val cardPresentResponseParser: CardPresentResponseParser,
    private val transactionIDResponserParser: TransactionIDResponserParser,
    private val baseResponseParser: BaseResponseParser,
    private val approvalCodeResponseParser: ApprovalCodeResponseParser,
    private val reversalResponseParser: ReversalResponseParser
) : ResponseMapper<ViscusReversalResponse> {

    override fun map(response: ViscusReversalResponse): ResponseDTO {
        val result = ResponseDTO()

        result.amountResponseDTO = monetaryResponseResponseParser.parse(response, currency,
            amount)
        result.baseFinancialResponseDTO = baseFinancialResponseParser.parsing(response)
        result.cardPresentResponseDTO = cardPresentResponseParser.parsing(response)
        transactionIDResponserParser.parsing(response, result)
        // Unlike the other mappers, the base section is assigned before the approval code and
        // reversal parsers run; those two still write into the same result afterwards.
        result.baseResponseDTO = baseResponseParser.parsing(response)
        approvalCodeResponseParser.parsing(response, result)
        // The reversal parser runs last, so whatever it writes to result is final when map
        // returns.
        reversalResponseParser.parsing(response, result)

        return result
    }

}
