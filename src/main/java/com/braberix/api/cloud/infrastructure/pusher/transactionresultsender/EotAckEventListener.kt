/*
 * Flags, in a thread-safe way, that any event reached the subscribed channel. The event name and
 * data are ignored, and the flag is never reset.
 */
package com.braberix.api.cloud.infrastructure.pusher.transactionresultsender

import com.braberix.api.cloud.domain.EventListener

import java.util.concurrent.atomic.AtomicBoolean

class EotAckEventListener : EventListener {

    private val atomicBoolean = AtomicBoolean()

    override fun eventReceived(eventName: String, data: String) {
        atomicBoolean.set(true)
    }

    fun isAckReceived(): Boolean{
        return atomicBoolean.get()
    }
}
