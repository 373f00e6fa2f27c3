/*
 * Groups the processed and total amounts of a response. Both are mutable and start at ZERO.
 */
package com.braberix.api.paymentsdk.response.domain.dto

import com.braberix.api.paymentsdk.response.domain.ProcessedAmount
import com.braberix.api.paymentsdk.response.domain.TotalAmount

data class AmountResponseDTO(
    var processedAmount: ProcessedAmount = ProcessedAmount.ZERO,
    var totalAmount: TotalAmount = TotalAmount.ZERO
)
