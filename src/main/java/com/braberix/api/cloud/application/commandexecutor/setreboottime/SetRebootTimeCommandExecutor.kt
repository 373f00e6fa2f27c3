/*
 * Schedules a daily reboot at a given hour through RebootTimeSetter with a random minute and
 * second, and maps the setter's boolean to Unit or ServiceUnavailableException.
 */
package com.braberix.api.cloud.application.commandexecutor.setreboottime

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.braberix.api.cloud.application.commandexecutor.CommandExecutor
import com.braberix.api.cloud.domain.exceptions.CommandExceptions
import com.braberix.api.paymentsdk.device.RebootTimeSetter
import kotlin.random.Random

class SetRebootTimeCommandExecutor(
    private val hour: Int,
    private val rebootTimeSetter: RebootTimeSetter,
) : CommandExecutor {
    override suspend fun execute(): Either<CommandExceptions, Unit> {

        // Hour must be 0..23, so 24 or -1 returns InvalidParametersException before anything is
        // scheduled.
        if (hour < 0 || hour > 23){
            return CommandExceptions.InvalidParametersException().left()
        }

        // nextInt's upper bound is exclusive, so minute and second each fall in 0..58.
        val minute = Random(System.nanoTime()).nextInt(0, 59)
        val second = Random(System.nanoTime()).nextInt(0, 59)
        val result = rebootTimeSetter.setRebootTime(hour = hour, minute = minute, second = second)

        if (result){
            return Unit.right()
        }

        return CommandExceptions.ServiceUnavailableException().left()
    }
}
