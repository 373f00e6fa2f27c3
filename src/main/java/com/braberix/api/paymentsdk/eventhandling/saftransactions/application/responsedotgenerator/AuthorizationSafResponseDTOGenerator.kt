/*
 * Builds the approved response DTO for an authorization accepted offline, filling in the amount, a
 * deferred-authorised financial status, the card data and a timestamp. The card data comes from
 * the TransactionData returned by the injected supplier rather than from the request, so it
 * reflects whatever transaction state that supplier exposes when generate runs.
 */
package com.braberix.api.paymentsdk.eventhandling.saftransactions.application.responsedotgenerator

import com.braberix.api.paymentsdk.enums.ActionCode
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.ResponseDTOGenerator
import com.braberix.api.paymentsdk.response.domain.CardSchemeData
import com.braberix.api.paymentsdk.response.domain.EFTTimestamp
import com.braberix.api.paymentsdk.response.domain.ExpiryDate
import com.braberix.api.paymentsdk.response.domain.MaskedCardNumber
import com.braberix.api.paymentsdk.response.domain.ProcessedAmount
import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.paymentsdk.response.domain.TotalAmount
import com.braberix.api.paymentsdk.response.domain.dto.AmountResponseDTO
import com.braberix.api.paymentsdk.response.domain.dto.BaseFinancialResponseDTO
import com.braberix.api.paymentsdk.response.domain.dto.BaseResponseDTO
import com.braberix.api.paymentsdk.response.domain.dto.CardPresentResponseDTO
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.CardBrands
import com.braberix.api.shared.Currency
import com.braberix.api.shared.FinancialStatus
import com.braberix.api.shared.networking.HttpStatusCode
import com.braberix.api.shared.networking.crapi.model.AuthorizationRequest
import java.util.Date

class AuthorizationSafResponseDTOGenerator(
    private val transactionDataSupplier: () -> TransactionData
) : ResponseDTOGenerator<AuthorizationRequest> {

    override fun generate(request: AuthorizationRequest): ResponseDTO {
        // The supplier is invoked once per generate call, so each response sees its current data.
        val transactionData = transactionDataSupplier.invoke()
        val responseDTO = ResponseDTO()
        // Amount and currency are required; a null throws before any DTO field is set. The same
        // amount feeds both the processed figure and the total figure.
        val processedAmount = ProcessedAmount.create(request.amount!!)

        responseDTO.amountResponseDTO = AmountResponseDTO(
            processedAmount = processedAmount,
            totalAmount = TotalAmount.create(
                stringAmount = request.amount!!,
                currency = Currency.parseAlphaOrCode(request.currency!!)
            )
        )

        // The status is fixed, so every response from this generator is deferred-authorised with
        // an OK status.
        responseDTO.baseFinancialResponseDTO = BaseFinancialResponseDTO(
            financialStatus = FinancialStatus.AUTHORISED_DEFERRED,
            httpStatusCode = HttpStatusCode.OK
        )

        // The brand falls back to OTHER when the card details, the AID or its brand is missing.
        // The PAN and expiry date have no fallback and throw when absent.
        val cardBrand = transactionData.cardDetails?.aid?.cardBrand ?: CardBrands.OTHER
        val pan = transactionData.cardDetails?.pan!!
        val expDateHexString = transactionData.cardDetails?.expiryDate!!

        responseDTO.cardPresentResponseDTO = CardPresentResponseDTO(
            cardSchemeName = CardSchemeData.create(cardBrand.brandValue),
            maskedCardNumber = MaskedCardNumber.create(pan.maskedPan),
            expiryDateMMYY = ExpiryDate.create(expDateHexString),
            false,
        )

        // The action code is always APPROVED, because this method has no failure branch.
        responseDTO.actionCode = ActionCode.APPROVED

        // The timestamp is taken when the DTO is built.
        responseDTO.baseResponseDTO = BaseResponseDTO(
            eFTTimestamp = EFTTimestamp.create(Date())
        )
        return responseDTO
    }

}
