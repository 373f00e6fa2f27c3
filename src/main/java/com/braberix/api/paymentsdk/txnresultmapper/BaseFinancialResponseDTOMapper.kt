/*
 * Copies financial status, issuer response code, batch number and status message from a financial
 * response DTO onto the given TransactionResult. It changes the result in place and returns the
 * same instance, and all other result fields keep their values.
 */
package com.braberix.api.paymentsdk.txnresultmapper

import com.braberix.api.paymentsdk.response.domain.dto.BaseFinancialResponseDTO
import com.braberix.api.shared.TransactionResult

internal class BaseFinancialResponseDTOMapper {
    fun map(baseFinancialResponseDTO: BaseFinancialResponseDTO, transactionResult: TransactionResult): TransactionResult {
        return transactionResult.apply {
            finStatus = baseFinancialResponseDTO.financialStatus
            issuerResponseCode = baseFinancialResponseDTO.issuerResponseCode.code
            batchNumber = baseFinancialResponseDTO.batchNumber
            statusMessage = baseFinancialResponseDTO.statusMessage
        }
    }
}
