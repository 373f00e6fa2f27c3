/*
 * Builds the base fields that responses share from a Viscus base response: terminal timestamp,
 * RRN, balance, tender type and money remittance options. RRN, balance and tender type are read
 * from the response's custom fields using the string keys in the companion object. Timestamp and
 * remittance come from their own getters.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responseparser

import com.braberix.api.paymentsdk.response.domain.EFTTimestamp
import com.braberix.api.paymentsdk.response.domain.RRN
import com.braberix.api.paymentsdk.response.domain.dto.BaseResponseDTO
import com.braberix.api.shared.Balance
import com.braberix.api.shared.TenderType
import com.braberix.api.shared.networking.crapi.model.response.ViscusBaseResponse

class BaseResponseParser {
    /**
     * Parse viscus response to base response fields
     * @param response base response viscus
     * @return BaseResponseDTO base response fields (DTO)
     */
    fun parsing(response: ViscusBaseResponse): BaseResponseDTO {
        val customRrn = response.getCustomFieldByKey(CUSTOM_RRN_KEY)
        // The RRN is optional: a blank custom field gives null instead of an RRN value.
        val rrn = if (!customRrn.isBlank()) RRN.create(customRrn) else null
        // Amount, currency and sign go in as raw custom-field strings, and Balance.factory
        // combines them.
        val balance = Balance.factory(
            response.getCustomFieldByKey(CUSTOM_BALANCE_AMOUNT_KEY),
            response.getCustomFieldByKey(CUSTOM_BALANCE_CURRENCY_KEY),
            response.getCustomFieldByKey(CUSTOM_BALANCE_SIGN_KEY)
        )
        val tenderType = TenderType.parse(response.getCustomFieldByKey(CUSTOM_TENDER_TYPE_KEY))
        val terminalDateTime = EFTTimestamp.create(response.terminalDateTime)
        // Null when the response has no remittance options; otherwise they are converted with
        // to().
        val moneyRemittance = response.moneyRemittanceOptions?.to()
        return BaseResponseDTO(
            terminalDateTime,
            rrn,
            balance,
            tenderType,
            moneyRemittance
        )
    }

    companion object {
        private const val CUSTOM_RRN_KEY = "RRN"
        private const val CUSTOM_BALANCE_AMOUNT_KEY = "BalanceAmount"
        private const val CUSTOM_BALANCE_CURRENCY_KEY = "BalanceCurrency"
        private const val CUSTOM_BALANCE_SIGN_KEY = "BalanceSign"
        private const val CUSTOM_TENDER_TYPE_KEY = "tenderType"
    }

}
