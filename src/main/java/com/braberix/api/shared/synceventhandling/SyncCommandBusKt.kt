/*
 * Fixes the JVM class name for this file, so Java callers reach register through SyncCommandBusKt.
 */
@file:JvmName("SyncCommandBusKt")

package com.braberix.api.shared.synceventhandling

// Registers the listener under the command type it handles.
@Suppress("UNCHECKED_CAST")
inline fun <reified EventType : SyncCommand> SyncCommandBus.register(listener: SyncCommandHandler<EventType>) {
    this[EventType::class] = listener as SyncCommandHandler<SyncCommand>
}
