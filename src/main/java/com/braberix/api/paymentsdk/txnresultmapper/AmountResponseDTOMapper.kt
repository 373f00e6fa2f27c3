/*
 * Copies the total amount from an amount response DTO onto the given TransactionResult, changing
 * it in place and returning that same instance.
 */
package com.braberix.api.paymentsdk.txnresultmapper

import com.braberix.api.paymentsdk.response.domain.dto.AmountResponseDTO
import com.braberix.api.shared.TransactionResult

internal class AmountResponseDTOMapper {
    fun map(amountResponseDTO: AmountResponseDTO, transactionResult: TransactionResult): TransactionResult {
        return transactionResult.apply {
            totalAmount = amountResponseDTO.totalAmount.value
        }
    }
}
