/*
 * Tracks whether subscription to a private channel succeeded. A successful subscription sets an
 * atomic flag that isSubscribedSuccessfully exposes, authentication failures are only logged, and
 * incoming channel events are ignored.
 */
package com.braberix.api.cloud.infrastructure.pusher.listeners

import com.braberix.api.shared.Logger
import java.util.concurrent.atomic.AtomicBoolean
import com.pusher.client.channel.PrivateChannelEventListener
import com.pusher.client.channel.PusherEvent

internal class ChannelEventListener : PrivateChannelEventListener {
    /**
     * The atomic flag is written from the subscription callback and read elsewhere. Once it is set
     * to true, it is never reset to false.
     */
    private val successfullySubscribed = AtomicBoolean(false)
    internal val isSubscribedSuccessfully: Boolean
        get() = successfullySubscribed.get()

    override fun onAuthenticationFailure(message: String, e: Exception) {
        Logger.info("CLOUD - Error event on Channel Authentication with data: $e")
    }

    override fun onSubscriptionSucceeded(channelName: String) {
        Logger.info("CLOUD - Successfully subscribe to private channel [$channelName]")
        successfullySubscribed.set(true)
    }

    override fun onEvent(event: PusherEvent) {}
}
