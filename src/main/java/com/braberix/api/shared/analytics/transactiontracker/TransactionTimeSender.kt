/*
 * Runs on the tracker's coroutine with a copied list of step events, so clearing the tracker's own
 * list does not affect it.
 */
package com.braberix.api.shared.analytics.transactiontracker

import com.braberix.api.shared.PaymentScenario
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.analytics.Analytics

/**
 * Sends the collected transaction time events, followed by a total transaction time event,
 * to the analytics engine.
 */
class TransactionTimeSender(
    internal val events: List<TransactionSpeedEvent>,
    internal val guid: String,
    internal val paymentScenario: PaymentScenario,
    internal val type: TransactionType,
    internal val merchantName: String
) {

    fun sendEvents() {
        var totalTransactionTime = 0L
        events.forEach {
            // The total is the sum of the raw nanosecond step times. For example, 250_000_000 plus
            // 400_000_000 gives 650_000_000, which is reported as 650.
            totalTransactionTime += it.timeMillis
            // These are set before tracking so that the property map carries them.
            it.guid = guid
            it.paymentScenario = paymentScenario
            trackEvent(it)
        }
        val totalTransactionTimeEvent = TotalTransactionTimeEvent(type, totalTransactionTime, merchantName)
        totalTransactionTimeEvent.guid = guid
        totalTransactionTimeEvent.paymentScenario = paymentScenario
        trackEvent(totalTransactionTimeEvent)
    }

    internal fun trackEvent(transactionSpeedEvent: TransactionSpeedEvent) {
        Analytics.track(transactionSpeedEvent)
    }
}
