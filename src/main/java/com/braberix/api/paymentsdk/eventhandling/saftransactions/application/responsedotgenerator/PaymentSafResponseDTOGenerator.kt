/*
 * Builds the approved response DTO for a payment stored offline, using only the PaymentRequest. It
 * takes the amount and currency for the amount block, sets a deferred-authorised status, and reads
 * the card data from the request's track 2. Unlike the authorization generator, it needs no
 * transaction data supplier and always reports the card brand as OTHER.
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
import com.braberix.api.shared.CardBrands
import com.braberix.api.shared.Currency
import com.braberix.api.shared.FinancialStatus
import com.braberix.api.shared.networking.HttpStatusCode
import com.braberix.api.shared.networking.crapi.model.PaymentRequest
import com.braberix.api.shared.tlv.toHexString
import com.braberix.api.shared.tlv.Track2Data
import java.util.Date

class PaymentSafResponseDTOGenerator() : ResponseDTOGenerator<PaymentRequest> {

    override fun generate(request: PaymentRequest): ResponseDTO {
        val responseDTO = ResponseDTO()
        // Amount and currency must be non-null; the same amount is used as both the processed and
        // the total amount.
        val processedAmount = ProcessedAmount.create(request.amount!!)

        responseDTO.amountResponseDTO = AmountResponseDTO(
            processedAmount = processedAmount,
            totalAmount = TotalAmount.create(
                stringAmount = request.amount!!,
                currency = Currency.parseAlphaOrCode(request.currency!!)
            )
        )

        responseDTO.baseFinancialResponseDTO = BaseFinancialResponseDTO(
            financialStatus = FinancialStatus.AUTHORISED_DEFERRED,
            httpStatusCode = HttpStatusCode.OK
        )

        // The brand is fixed to OTHER; no brand lookup is done from the track data.
        val cardBrand = CardBrands.OTHER
        // The cast and the PAN's !! throw when the request has no Track2Data or no PAN.
        val track2Data = request.track2Data as Track2Data
        val pan = track2Data.getPan()!!
        // The expiry is the expiration bytes as a hex string, or null when the track holds none.
        // That null is passed to ExpiryDate.create as it is.
        val expDateHexString: String? = track2Data.getExpirationDateByteArray()?.toHexString()

        responseDTO.cardPresentResponseDTO = CardPresentResponseDTO(
            cardSchemeName = CardSchemeData.create(cardBrand.brandValue),
            maskedCardNumber = MaskedCardNumber.create(pan.maskedPan),
            expiryDateMMYY = ExpiryDate.create(expDateHexString),
            false,
        )

        // The action code and the timestamp below are set unconditionally, so every call returns
        // an approved response stamped with the current time.
        responseDTO.actionCode = ActionCode.APPROVED

        responseDTO.baseResponseDTO = BaseResponseDTO(
            eFTTimestamp = EFTTimestamp.create(Date())
        )
        return responseDTO
    }
}
