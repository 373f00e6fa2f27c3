/*
 * Adds a reified register shortcut that keys a listener by its type argument.
 */
@file:JvmName("AsyncEventHandlerKt")

package com.braberix.api.paymentsdk.eventhandling

inline fun <reified EventType: AsyncEvent> AsyncEventHandler.register(listener: AsyncEventListener<AsyncEvent>){
    this.set(EventType::class,listener)
}
