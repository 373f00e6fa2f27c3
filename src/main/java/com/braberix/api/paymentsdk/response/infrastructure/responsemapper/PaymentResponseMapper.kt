/*
 * Builds a ResponseDTO from a payment response by chaining parsers over it, then adding surcharge
 * data and the raw tax amount. Each map call gets a fresh DTO. Parsers that return a value fill
 * its sub-objects, and the rest write into it directly. Currency and amount are supplied from the
 * constructor rather than read from the response.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responsemapper

import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.ActionCodeResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseFinancialResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.CardPresentResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.MonetaryResponseResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.SurchargeResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.TransactionIDResponserParser
import com.braberix.api.shared.Currency
import com.braberix.api.shared.networking.crapi.model.response.ViscusPaymentResponse

class PaymentResponseMapper(
    private val currency: Currency,
    private val amount: String,
    private val monetaryResponseResponseParser: MonetaryResponseResponseParser,
    private val baseFinancialResponseParser: BaseFinancialResponseParser,
    private val cardPresentResponseParser: CardPresentResponseParser,
    private val actionCodeResponseParser: ActionCodeResponseParser,
    private val transactionIDResponserParser: TransactionIDResponserParser,
    private val approvalCodeResponseParser: ApprovalCodeResponseParser,
    private val baseResponseParser: BaseResponseParser
) : ResponseMapper<ViscusPaymentResponse> {

    override fun map(response: ViscusPaymentResponse): ResponseDTO {
        val result = ResponseDTO()

        // The currency and amount passed in at construction go to the parser unchanged, and its
        // result becomes the DTO's amount section.
        result.amountResponseDTO = monetaryResponseResponseParser.parse(response, currency, amount)
        result.baseFinancialResponseDTO = baseFinancialResponseParser.parsing(response)
        result.cardPresentResponseDTO = cardPresentResponseParser.parsing(response)
        // These three parsers take result and write into it rather than returning a value. Their
        // order decides which write stands on any field they share.
        actionCodeResponseParser.parsing(response, result)
        transactionIDResponserParser.parsing(response, result)
        approvalCodeResponseParser.parsing(response, result)
        result.baseResponseDTO = baseResponseParser.parsing(response)
        // The surcharge parser is created on every call instead of being injected, so it cannot be
        // replaced through the constructor.
        result.surchargeResponseDTO = SurchargeResponseParser().parsing(response)
        // Tax is copied across unparsed, as in the magstripe pre-authorization mapper.
        result.taxAmountRaw = response.taxAmount

        return result
    }

}
