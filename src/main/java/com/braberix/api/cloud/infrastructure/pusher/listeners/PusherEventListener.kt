/*
 * Implements d_2 by passing b() and a() of each event to the wrapped EventListener as name and
 * data. Errors go to g.a, and the other two callbacks do nothing.
 */
package com.braberix.api.cloud.infrastructure.pusher.listeners

import com.braberix.api.cloud.domain.EventListener
import ue.d_2
import ue.e_2
import ue.g

class PusherEventListener(private val eventListener: EventListener) : d_2 {
    override fun onEvent(event: e_2) {
        val eventName = event.b()
        val data = event.a()
        eventListener.eventReceived(eventName, data)
    }

    override fun onError(message: String?, e: java.lang.Exception?) {
        g.a(this, message, e)
    }
    override fun onAuthenticationFailure(message: String?, e: java.lang.Exception?) {}
    override fun onSubscriptionSucceeded(channelName: String?) {}
}
