/*
 * Builds a MoTo cancellation record from a reason code, amount, currency, timestamp and type, then
 * stores it through RepoManager. The public overload maps the inputs and the private one persists
 * the record.
 */
package com.braberix.api.shared.networking.repoutil

import com.braberix.api.shared.Currency
import com.braberix.api.shared.MessageReasonCode
import com.braberix.api.shared.repo.RepoManager
import com.braberix.api.shared.repo.model.MoToCancellationDataE

object MoToCancellationHelper {
    fun saveMoToCancellationData(
        code: MessageReasonCode,
        amount: String?,
        currency: Currency?,
        timestamp: String,
        cancellationType: String
    ) {
        val cancellationData = MoToCancellationDataE()
        // A null amount or currency is stored as an empty string, and the currency is stored by
        // its alpha code.
        cancellationData.amount = amount.orEmpty()
        cancellationData.currency = currency?.alpha.orEmpty()
        cancellationData.terminalDateTimeRef = timestamp
        cancellationData.messageReasonCode = code.code
        cancellationData.transactionType = cancellationType
        saveMoToCancellationData(cancellationData)
    }

    private fun saveMoToCancellationData(cancellationData: MoToCancellationDataE) {
        RepoManager.create(cancellationData)
    }
}
