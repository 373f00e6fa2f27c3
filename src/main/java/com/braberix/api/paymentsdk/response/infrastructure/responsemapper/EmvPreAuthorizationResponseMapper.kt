/*
 * Maps a Viscus EMV pre-authorization response into a new ResponseDTO, using the same parsers as
 * the authorization mapper except surcharge. The amount DTO is built from the response together
 * with the currency and amount given to the constructor, and the approval code, action code,
 * transaction ID and EMV data parsers then fill the DTO in place.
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
import com.braberix.api.shared.networking.crapi.model.response.ViscusEmvPreAuthorizationResponse

class EmvPreAuthorizationResponseMapper(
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
) : ResponseMapper<ViscusEmvPreAuthorizationResponse> {

    /**
     * Because no surcharge parser runs, surchargeResponseDTO keeps whatever value ResponseDTO
     * starts with.
     */
    override fun map(response: ViscusEmvPreAuthorizationResponse): ResponseDTO {
        val responseDTO = ResponseDTO()
        responseDTO.amountResponseDTO = monetaryResponseResponseParser.parse(
            response = response,
            currency = currency,
            amount = amount
        )
        responseDTO.baseFinancialResponseDTO = baseFinancialResponseParser.parsing(response)
        responseDTO.cardPresentResponseDTO = cardPresentResponseParser.parsing(response)

        // These four calls return nothing; their results reach the caller only through
        // responseDTO, which is why it is built first.
        approvalCodeResponseParser.parsing(response, responseDTO)
        actionCodeResponseParser.parsing(response, responseDTO)
        transactionIDResponserParser.parsing(response, responseDTO)
        emvDataResponseParser.parsing(response, responseDTO)

        responseDTO.baseResponseDTO = baseResponseParser.parsing(response)

        // As in the authorization mapper, the raw tax amount is copied without parsing.
        responseDTO.taxAmountRaw = response.taxAmount

        return responseDTO
    }

}
