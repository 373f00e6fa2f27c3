/*
 * Once a transaction ends, this code hands the result to the event handler for enrichment and
 * waits up to ten seconds on a channel for custom data. It stores whatever arrives on the result
 * and reports the enriched result back to the same handler. The wait runs in the given coroutine
 * scope, so the end-of-transaction callback returns at once.
 */
package com.braberix.api.cloud.application

import com.braberix.api.cloud.domain.CustomDataCallbackImpl
import com.braberix.api.shared.CustomData
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Events
import com.braberix.api.shared.TransactionResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.onTimeout
import kotlinx.coroutines.selects.select

class EnrichTransactionResultListener(
    private val eventHandler: EventHandler,
    private val coroutineScope: CoroutineScope
) : Events.EndOfTransaction {

    override fun endOfTransaction(result: TransactionResult, device: Device) {
        coroutineScope.launch { waitForCustomData(result) }
    }

    internal suspend fun waitForCustomData(result: TransactionResult) {
        // Each call creates its own channel, which is passed with the scope into the callback.
        val channel = Channel<CustomData>()

        eventHandler.enrich(result, CustomDataCallbackImpl(channel, coroutineScope))

        // Wait for the custom data, falling back to an empty value after the timeout
        val customDataResult = select<String> {
            channel.onReceive {
                // The first value wins; the channel is cancelled so no later value is received.
                channel.cancel()
                it.value()
            }
            // 10 * 1000L is 10,000 ms.
            onTimeout(10 * 1000L) {
                channel.cancel()
                ""
            }
        }

        // The result's custom data is set on both paths before the enriched result is reported.
        result.customData = customDataResult

        eventHandler.enrichedTransactionResult(result)
    }
}
