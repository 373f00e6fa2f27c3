/*
 * Checks a requested screen brightness range and, when it is valid, passes it to the shared
 * EventHandler via screenBrightnessChanged; any invalid bound yields InvalidParametersException.
 */
package com.braberix.api.cloud.application.commandexecutor.setbrightnessscreen

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.braberix.api.cloud.application.commandexecutor.CommandExecutor
import com.braberix.api.cloud.domain.exceptions.CommandExceptions

internal class SetBrightnessScreenCommandExecutor(
    private val maximumBrightnessLevel: Int,
    private val minimumBrightnessLevel: Int,
    private val eventHandler: com.braberix.api.shared.EventHandler,
) : CommandExecutor {
    override suspend fun execute(): Either<CommandExceptions, Unit> {
        // Both bounds must lie in 0..100 inclusive, so 0 and 100 are accepted while -1 or 101 are
        // rejected.
        if (maximumBrightnessLevel < 0 || maximumBrightnessLevel > 100){
            return CommandExceptions.InvalidParametersException().left()
        }

        if (minimumBrightnessLevel < 0 || minimumBrightnessLevel > 100){
            return CommandExceptions.InvalidParametersException().left()
        }

        // Equal bounds pass, for example min 40 with max 40, but min 60 with max 40 is rejected.
        if (minimumBrightnessLevel > maximumBrightnessLevel){
            return CommandExceptions.InvalidParametersException().left()
        }

        eventHandler.screenBrightnessChanged(maximumBrightnessLevel, minimumBrightnessLevel)

        return Unit.right()
    }
}
