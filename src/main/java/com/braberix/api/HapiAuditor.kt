/*
 * Logs an analytics action for every transaction start and, for payment-type transactions, also
 * measures how long each one takes. After tracking the action, start asks shouldAudit whether to
 * time this type. If so, it registers a one-shot end-of-transaction listener on the Hapi instance,
 * which reports the elapsed time and then removes itself.
 */
package com.braberix.api

import com.braberix.api.analytics.TransactionTimeEvent
import com.braberix.api.shared.Device
import com.braberix.api.shared.Events
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.analytics.Analytics
import com.braberix.api.shared.analytics.events.ActionEvent

internal class HapiAuditor(private val api: Hapi) {
    fun start(type: TransactionType) {
        // For example, SALE gives the event name "sale".
        val eventName = type.name.lowercase().replace(" ", "_")

        Analytics.track(ActionEvent(eventName))

        if (shouldAudit(type)) {
            // Elapsed time is stop minus start. nanoTime is monotonic, so changes to the wall
            // clock do not affect the result.
            val startTime = System.nanoTime()

            val transactionTimeHandler = object : Events.EndOfTransaction {
                override fun endOfTransaction(result: TransactionResult, device: Device) {
                    val stopTime = System.nanoTime()

                    Analytics.track(TransactionTimeEvent(type.name, startTime, stopTime, result.transactionID))

                    // Unregistering makes the listener fire only once. Otherwise every later
                    // transaction end would report another time against this start.
                    api.unregisterEventsDelegate(this)
                }
            }

            api.registerEventsDelegate(transactionTimeHandler)
        }
    }

    /**
     * Every type not listed here falls to false and is not timed.
     */
    fun shouldAudit(type: TransactionType): Boolean {
        return when (type) {
            TransactionType.SALE,
            TransactionType.VOID_SALE,
            TransactionType.REFUND,
            TransactionType.VOID_REFUND,
            TransactionType.CANCEL_SALE,
            TransactionType.CANCEL_REFUND,
            TransactionType.TOKENIZE_CARD,
            TransactionType.CARD_PAN,
            TransactionType.SALE_AND_TOKENIZE_CARD,
            TransactionType.TIP_ADJUSTMENT,
            TransactionType.PRE_AUTHORIZATION,
            TransactionType.PRE_AUTHORIZATION_INCREASE,
            TransactionType.PRE_AUTHORIZATION_CAPTURE,
            TransactionType.REVERSAL,
            TransactionType.MOTO_SALE -> return true
            else -> false
        }
    }
}
