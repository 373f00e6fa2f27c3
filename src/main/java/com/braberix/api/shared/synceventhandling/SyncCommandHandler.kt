/*
 * Handles one kind of SyncCommand and says whether the operation it asks for was started.
 */
package com.braberix.api.shared.synceventhandling

import com.braberix.api.shared.OperationStartResult

interface SyncCommandHandler<T : SyncCommand> {
    @Throws(VerificationException::class)
    operator fun invoke(eventPayload: T): OperationStartResult
}
