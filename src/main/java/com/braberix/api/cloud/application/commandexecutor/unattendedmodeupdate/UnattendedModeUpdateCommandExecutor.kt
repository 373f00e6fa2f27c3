/*
 * Forwards the unattended-mode status given at construction to the event handler; execution cannot
 * fail, so the left type is Nothing and the result is always Unit.
 */
package com.braberix.api.cloud.application.commandexecutor.unattendedmodeupdate

import arrow.core.Either
import arrow.core.right
import com.braberix.api.cloud.application.commandexecutor.CommandExecutor
import com.braberix.api.shared.EventHandler

class UnattendedModeUpdateCommandExecutor(
    private val eventHandler: EventHandler,
    private val status: Boolean
) : CommandExecutor {

    override suspend fun execute(): Either<Nothing, Unit> {
        eventHandler.unattendedModeStatusUpdate(status)
        return Unit.right()
    }
}
