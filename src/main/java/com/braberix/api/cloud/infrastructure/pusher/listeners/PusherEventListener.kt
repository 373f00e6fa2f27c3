/*
 * Implements PrivateChannelEventListener by passing the event name and data of each event to the wrapped EventListener as name and
 * data. Errors go to the default onError, and the other two callbacks do nothing.
 */
package com.braberix.api.cloud.infrastructure.pusher.listeners

import com.braberix.api.cloud.domain.EventListener
import com.pusher.client.channel.PrivateChannelEventListener
import com.pusher.client.channel.PusherEvent

class PusherEventListener(private val eventListener: EventListener) : PrivateChannelEventListener {
    override fun onEvent(event: PusherEvent) {
        val eventName = event.eventName
        val data = event.data
        eventListener.eventReceived(eventName, data)
    }

    override fun onError(message: String?, e: java.lang.Exception?) {
        super.onError(message, e)
    }
    override fun onAuthenticationFailure(message: String?, e: java.lang.Exception?) {}
    override fun onSubscriptionSucceeded(channelName: String?) {}
}
