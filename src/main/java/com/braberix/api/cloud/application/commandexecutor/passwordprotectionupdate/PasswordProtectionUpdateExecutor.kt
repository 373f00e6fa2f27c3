/*
 * Passes the boolean status to the EventHandler's passwordProtectionStatusUpdate and always
 * returns Unit.right(), so execute has no failure path of its own.
 */
package com.braberix.api.cloud.application.commandexecutor.passwordprotectionupdate

import arrow.core.Either
import arrow.core.right

import com.braberix.api.cloud.application.commandexecutor.CommandExecutor
import com.braberix.api.shared.EventHandler

class PasswordProtectionUpdateExecutor(private val eventHandler: EventHandler, private val status: Boolean): CommandExecutor {
    override suspend fun execute(): Either<Nothing, Unit> {
        eventHandler.passwordProtectionStatusUpdate(status)
        return Unit.right()
    }
}
