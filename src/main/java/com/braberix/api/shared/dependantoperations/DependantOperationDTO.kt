/*
 * Models a dependent operation as either a refund or a reversal. Each carries a positive amount, a
 * currency and the original guid, and a reversal also records card presence.
 */
package com.braberix.api.shared.dependantoperations

import com.braberix.api.shared.Currency

sealed class DependantOperationDTO {
    data class Refund(
        val amount: DependantOperationAmount,
        val currency: Currency,
        val originalGuid: String
    ) : DependantOperationDTO()

    data class Reversal(
        val amount: DependantOperationAmount,
        val currency: Currency,
        val originalGuid: String,
        val cardPresent: Boolean
    ) : DependantOperationDTO()
}
