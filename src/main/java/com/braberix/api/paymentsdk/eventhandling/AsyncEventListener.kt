/*
 * Suspending listener; contravariant, so a listener of a supertype accepts subtype events.
 */
package com.braberix.api.paymentsdk.eventhandling

interface AsyncEventListener<in EventType : AsyncEvent> {
    suspend fun execute(eventPayload: EventType)
}
