/*
 * Contract for a command run as a suspending call that returns Either a CommandExceptions failure
 * or Unit.
 */
package com.braberix.api.cloud.application.commandexecutor

import arrow.core.Either
import com.braberix.api.cloud.domain.exceptions.CommandExceptions

interface CommandExecutor {
    suspend fun execute(): Either<CommandExceptions, Unit>
}
