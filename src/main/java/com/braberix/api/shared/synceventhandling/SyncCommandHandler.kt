/*
 * Handles one kind of SyncCommand and says whether the operation it asks for was started.
 * Declared `out` so a handler of one command class can be stored in SyncCommandBus's map of
 * SyncCommandHandler<SyncCommand>; the bus only passes it commands of the class it was stored under.
 */
package com.braberix.api.shared.synceventhandling

import com.braberix.api.shared.OperationStartResult

interface SyncCommandHandler<out T : SyncCommand> {
    @Throws(VerificationException::class)
    operator fun invoke(eventPayload: @UnsafeVariance T): OperationStartResult
}
