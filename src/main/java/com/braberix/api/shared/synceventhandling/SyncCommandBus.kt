/*
 * Dispatches each sync command to exactly one handler, chosen by the command's runtime class,
 * through a map shared process-wide. Handlers must be stored through set or to before handleEvent
 * runs, and storing again for a class replaces its handler.
 */
package com.braberix.api.shared.synceventhandling

import com.braberix.api.shared.Logger
import com.braberix.api.shared.OperationStartResult

import kotlin.reflect.KClass

object SyncCommandBus {
    /**
     * Lookup is by exact class, so a subclass command won't find a handler stored under its
     * supertype.
     */
    private val syncCommandMap = mutableMapOf<KClass<out SyncCommand>, SyncCommandHandler<SyncCommand>>()

    fun clearAllListeners() {
        syncCommandMap.clear()
    }

    fun getSubscriber(eventType: KClass<out SyncCommand>) = syncCommandMap[eventType]
    
    fun getSubscribersNumber() = syncCommandMap.size

    @Throws(VerificationException::class)
    fun handleEvent(syncCommand: SyncCommand): OperationStartResult {
        // When no handler matches, the class name is logged and an exception is thrown instead of
        // returning null.
        val handler = syncCommandMap[syncCommand::class]
            ?: run {
                Logger.error("No listener found for event: ${syncCommand.javaClass.simpleName}")
                throw VerificationException.NoCommandHandlerRegisteredVerification
            }
        Logger.info("Handling event: ${syncCommand.javaClass.simpleName} with listener: ${handler.javaClass.simpleName}")
        return handler(syncCommand)
    }

    operator fun <EventType : SyncCommand> set(event: KClass<out EventType>, lambda: SyncCommandHandler<SyncCommand>) {
        syncCommandMap[event] = lambda
    }

    infix fun <EventType : SyncCommand> KClass<out EventType>.to(lambda: SyncCommandHandler<SyncCommand>) = set(this, lambda)
}
