/*
 * Gives every OkHttp call its own LoggingEventListener under a fresh random UUID, so concurrent
 * calls' logs stay separable.
 */
package com.braberix.api.shared.networking.infrastructure

import java.util.UUID
import okhttp3.Call
import okhttp3.EventListener

class LoggingEventListenerFactory : EventListener.Factory {
    override fun create(call: Call): EventListener {
        val callId = UUID.randomUUID().toString()
        return LoggingEventListener(callId)
    }
}
