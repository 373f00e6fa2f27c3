/*
 * Actions taken on the integrator's answer: run the dependant operation, finish without a card, or
 * cancel. cardPresent defaults to false.
 */
package com.braberix.api.cloud.application.cloudoperations.dependantoperation

import com.braberix.api.shared.Currency
import java.math.BigInteger

internal interface ResumeDependantOperationExecutor {
    fun executeDependantOperation(
        amount: BigInteger,
        currency: Currency,
        originalTransactionId: String,
        cardPresent: Boolean = false
    )

    fun finishWithoutCardOperation()

    fun cancel()
}
