/*
 * Maps a magstripe pre-authorization response into a ResponseDTO by assembling it from parsers.
 * Each call makes a new DTO: returned sub-objects are assigned to its fields, other parsers write
 * into the DTO, and the raw tax amount is copied across at the end. Unlike the refund mappers, the
 * approval code is parsed before the action code, and no EMV data parser runs.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responsemapper

import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.ActionCodeResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseFinancialResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.BaseResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.CardPresentResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.MonetaryResponseResponseParser
import com.braberix.api.paymentsdk.response.infrastructure.responseparser.TransactionIDResponserParser
import com.braberix.api.shared.Currency
import com.braberix.api.shared.networking.crapi.model.response.ViscusMagstripePreAuthorizationResponse

/**
 * Currency and amount are fixed at construction and are the only per-request values the mapper
 * holds; map keeps nothing between calls.
 */
class MagstripePreAuthorizationResponseMapper(
    private val currency: Currency,
    private val amount: String,
    private val monetaryResponseResponseParser: MonetaryResponseResponseParser,
    private val baseFinancialResponseParser: BaseFinancialResponseParser,
    private val cardPresentResponseParser: CardPresentResponseParser,
    private val actionCodeResponseParser: ActionCodeResponseParser,
    private val transactionIDResponserParser: TransactionIDResponserParser,
    private val approvalCodeResponseParser: ApprovalCodeResponseParser,
    private val baseResponseParser: BaseResponseParser
) : ResponseMapper<ViscusMagstripePreAuthorizationResponse> {

    override fun map(response: ViscusMagstripePreAuthorizationResponse): ResponseDTO {
        val result = ResponseDTO()

        result.amountResponseDTO = monetaryResponseResponseParser.parse(response, currency,
            amount)
        result.baseFinancialResponseDTO = baseFinancialResponseParser.parsing(response)
        result.cardPresentResponseDTO = cardPresentResponseParser.parsing(response)
        // The approval code runs before the action code here. Both parsers receive the same
        // result, so on any field they share the action code parser's value stands.
        approvalCodeResponseParser.parsing(response, result)
        actionCodeResponseParser.parsing(response, result)
        transactionIDResponserParser.parsing(response, result)
        result.baseResponseDTO = baseResponseParser.parsing(response)

        // The tax amount is copied as-is, without going through any parser.
        result.taxAmountRaw = response.taxAmount

        return result
    }
}
