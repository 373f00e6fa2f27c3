/*
 * Records how long a transaction took, reporting in the "transactiontime" collection the
 * end-minus-start difference, divided by one million and rounded to a whole number, alongside the
 * transaction guid.
 */
package com.braberix.api.analytics

import kotlin.math.roundToLong
import com.braberix.api.shared.analytics.events.AnalyticsEvent

class TransactionTimeEvent(
    val type: String,
    val startTime: Long,
    val endTime: Long,
    val guid: String
) : AnalyticsEvent {

    override val collection: String get() {
        return "transactiontime"
    }

    override val properties: Map<String, Any> get() {
        // For example, startTime 0 and endTime 2,500,000 give 2.5 before rounding.
        val elapsed = ((endTime - startTime).toDouble() / 1000000).roundToLong()
        return mapOf(
            "elapsed" to elapsed,
            "guid" to guid
        )
    }
}
