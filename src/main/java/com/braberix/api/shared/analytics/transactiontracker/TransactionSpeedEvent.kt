/*
 * Holds how long one transaction step took and exposes it as analytics properties. The guid and
 * paymentScenario fields start as placeholders, and TransactionTimeSender fills them in before the
 * event is tracked.
 */
package com.braberix.api.shared.analytics.transactiontracker

import com.braberix.api.shared.PaymentScenario
import com.braberix.api.shared.TransactionElapse
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.analytics.events.AnalyticsEvent

open class TransactionSpeedEvent(
    internal val type: TransactionType,
    val transactionElapse: TransactionElapse,
    val timeMillis: Long,
    internal val merchantName: String
) : AnalyticsEvent {

    var guid: String = ""

    var paymentScenario: PaymentScenario = PaymentScenario.UNKNOWN

    override val collection: String
        get() = "txntime_${transactionElapse.name}"

    val times = mutableMapOf<String, Long>()

    override val properties: Map<String, Any>
        get() {
            val ordinal = transactionElapse.ordinal
            // The tracker passes a System.nanoTime difference here, so dividing by 1_000_000 gives
            // milliseconds. For example, 250_000_000 becomes 250.
            val timeInMilli = timeMillis / 1_000_000

            // The map is rebuilt on each read, so it reflects guid and paymentScenario as they are
            // when a provider reads it.
            return mapOf(
                Pair("title", transactionElapse.name),
                Pair("transactiontype", type.name),
                Pair("elapsed", timeInMilli),
                Pair("guid", guid),
                Pair("merchantName", merchantName),
                Pair("paymentScenario", paymentScenario),
                Pair("ordinal", ordinal)
            )
        }
}
