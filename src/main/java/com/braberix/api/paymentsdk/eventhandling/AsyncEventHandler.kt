/*
 * Dispatches events to listeners keyed by the event's exact runtime class, launching each listener
 * in a new coroutine on the given scope; an event with no listener is only logged.
 */
package com.braberix.api.paymentsdk.eventhandling

import com.braberix.api.shared.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

class AsyncEventHandler(private val scope:CoroutineScope,register:(AsyncEventHandler)->Unit){

    /**
     * Holds one listener per class, so registering a class again replaces the earlier listener.
     */
    private val asyncEventMap = mutableMapOf<KClass<out AsyncEvent>,AsyncEventListener<AsyncEvent>>()

    /**
     * Runs the register callback at construction; this works because the map above is initialized
     * first.
     */
    init {
        register(this)
    }

    fun handleEvent(asyncEvent: AsyncEvent) {
        // Exact-class lookup means a subclass event misses a listener registered for its parent.
        val listener = asyncEventMap[asyncEvent::class]
        if (listener != null) {
            Logger.info("Handling event: ${asyncEvent.javaClass.simpleName} with listener: ${listener.javaClass.simpleName}")
            scope.launch {
                listener.execute(asyncEvent)
            }
        }else {
            Logger.error("No listener found for event: ${asyncEvent.javaClass.simpleName}")
        }
    }

    @Suppress("UNCHECKED_CAST")
    operator fun <EventType : AsyncEvent, Listener : AsyncEventListener<EventType>> set(event: KClass<out EventType>, lambda: Listener) {
        // handleEvent passes only events of the registered class to the listener.
        asyncEventMap[event] = lambda as AsyncEventListener<AsyncEvent>
    }

    /**
     * Registers a listener under the event class named by the first type argument.
     */
    inline fun <reified EventType : AsyncEvent, Listener : AsyncEventListener<EventType>> set(lambda: Listener) {
        set(EventType::class, lambda)
    }

    infix fun <EventType: AsyncEvent> KClass<out EventType>.to(lambda: AsyncEventListener<AsyncEvent>){
        asyncEventMap[this]=lambda
    }

}
