/*
 * Fills the general response fields of a TransactionResult in place and returns the same instance.
 * The RRN, balance, tender type and money remittance options come from the DTO.
 */
package com.braberix.api.paymentsdk.txnresultmapper

import com.braberix.api.paymentsdk.response.domain.dto.BaseResponseDTO
import com.braberix.api.shared.TransactionResult

internal class BaseResponseDTOMapper {
    fun map(baseResponseDTO: BaseResponseDTO, transactionResult: TransactionResult): TransactionResult {
        return transactionResult.apply {
            // A null RRN becomes an empty string, not null.
            rrn = baseResponseDTO.rrn?.string() ?: ""
            balance = baseResponseDTO.balance
            eFTTimestamp = baseResponseDTO.eFTTimestamp.date()
            tenderType = baseResponseDTO.tenderType
            moneyRemittanceOptions = baseResponseDTO.moneyRemittanceOptions
        }
    }
}
