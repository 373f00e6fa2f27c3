/*
 * Turns a Viscus authorization response into a fresh ResponseDTO by running it through a fixed set
 * of parsers. Some parsers return a sub-DTO that is assigned to a field, others write into the DTO
 * they are given, so the DTO must exist before any of them runs. The currency and amount come from
 * the constructor, tying each mapper instance to one transaction.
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
import com.braberix.api.shared.networking.crapi.model.response.ViscusAuthorizationResponse

/**
 * ViscusAuthorizationResponse must be usable as every input type these parsers take, since the
 * same response object is passed to all of them.
 */
class AuthorizationResponseMapper(
    private val currency: Currency,
    private val amount: String,
    private val monetaryResponseResponseParser: MonetaryResponseResponseParser,
    private val baseFinancialResponseParser: BaseFinancialResponseParser,
    private val cardPresentResponseParser: CardPresentResponseParser,
    private val actionCodeResponseParser: ActionCodeResponseParser,
    private val transactionIDResponserParser: TransactionIDResponserParser,
    private val approvalCodeResponseParser: ApprovalCodeResponseParser,
    private val emvDataResponseParser: EmvDataResponseParser,
    private val baseResponseParser: BaseResponseParser,
) : ResponseMapper<ViscusAuthorizationResponse> {

    override fun map(response: ViscusAuthorizationResponse): ResponseDTO {
        val responseDTO = ResponseDTO()
        // The amount DTO combines the response with the constructor's currency and amount, not
        // only the response fields.
        responseDTO.amountResponseDTO = monetaryResponseResponseParser.parse(
            response = response,
            currency = currency,
            amount = amount
        )
        responseDTO.baseFinancialResponseDTO = baseFinancialResponseParser.parsing(response)
        responseDTO.cardPresentResponseDTO = cardPresentResponseParser.parsing(
            response
        )

        actionCodeResponseParser.parsing(response, responseDTO)
        transactionIDResponserParser.parsing(response, responseDTO)
        approvalCodeResponseParser.parsing(response, responseDTO)
        emvDataResponseParser.parsing(response, responseDTO)

        responseDTO.baseResponseDTO = baseResponseParser.parsing(response)

        // The surcharge parser is created here on every call instead of being injected like the
        // others.
        responseDTO.surchargeResponseDTO = SurchargeResponseParser().parsing(response)

        // The tax amount is copied as it arrives, with no parsing.
        responseDTO.taxAmountRaw = response.taxAmount

        return responseDTO
    }
}
