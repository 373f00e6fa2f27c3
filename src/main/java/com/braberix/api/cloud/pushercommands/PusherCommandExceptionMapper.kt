/*
 * Turns a failed command's CommandExceptions into the CommandErrorResponse returned for the given
 * command ID.
 */
package com.braberix.api.cloud.pushercommands

import com.braberix.api.cloud.application.commandexecutor.CommandErrorResponse
import com.braberix.api.cloud.domain.exceptions.CommandExceptions
import com.braberix.api.cloud.domain.exceptions.toCommandErrorResponse

class PusherCommandExceptionMapper {

    fun map(commandErrorResult: CommandExceptions, commandID: String): CommandErrorResponse {

        // This when is an expression with no else branch, so it must cover every subtype and a new
        // CommandExceptions subtype will not compile until it gets a branch here. Every branch
        // delegates to toCommandErrorResponse.
        return when (commandErrorResult) {

            is CommandExceptions.CloudIsBusyException -> commandErrorResult.toCommandErrorResponse(commandID)
            is CommandExceptions.ServiceUnavailableException -> commandErrorResult.toCommandErrorResponse(commandID)
            is CommandExceptions.InvalidParametersException -> commandErrorResult.toCommandErrorResponse(commandID)
        }
    }
}
