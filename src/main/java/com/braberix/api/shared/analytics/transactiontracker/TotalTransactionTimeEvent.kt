/*
 * The summary event that TransactionTimeSender sends after the step events. It reuses the speed
 * event's properties, with TotalTransactionTime as the elapse, and changes only the collection
 * name.
 */
package com.braberix.api.shared.analytics.transactiontracker

import com.braberix.api.shared.TransactionElapse
import com.braberix.api.shared.TransactionType

class TotalTransactionTimeEvent(
    type: TransactionType,
    timeMillis: Long,
    merchantName: String
) : TransactionSpeedEvent(
    type,
    TransactionElapse.TotalTransactionTime,
    timeMillis,
    merchantName
) {

    override val collection: String
        get() = "totaltxntime"
}
