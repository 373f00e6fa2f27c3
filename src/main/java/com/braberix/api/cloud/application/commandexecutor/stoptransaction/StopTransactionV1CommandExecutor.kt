/*
 * Asks the Hapi delegate to stop the current transaction and, if it refuses, publishes a Conflict
 * CommandErrorResponse on the command-error topic through NotificationManager.
 */
package com.braberix.api.cloud.application.commandexecutor.stoptransaction

import arrow.core.Either
import arrow.core.right
import com.braberix.api.Hapi
import com.braberix.api.cloud.application.commandexecutor.CommandErrorResponse
import com.braberix.api.cloud.application.commandexecutor.CommandExecutor
import com.braberix.api.cloud.domain.NotificationManager
import com.braberix.api.cloud.domain.exceptions.CommandExceptions
import com.braberix.api.cloud.infrastructure.aws.AwsTopics
import com.braberix.api.shared.ConverterUtil
import com.braberix.api.shared.networking.HttpStatusCode

internal class StopTransactionV1CommandExecutor(
    private val clientToken: String,
    private val delegate: Hapi,
    private val notificationManager: NotificationManager,
): CommandExecutor {
    override suspend fun execute(): Either<CommandExceptions, Unit> {
        val result = delegate.stopCurrentTransaction()

        // The outcome travels in the published event, not in the return value, which is Right in
        // both cases.
        if (!result) {
            // The request's clientToken and the current wall-clock time in milliseconds identify
            // and date the error for whoever consumes the topic.
            val commandErrorResponse = CommandErrorResponse(
                HttpStatusCode.Conflict,
                "The transaction state is not valid for stopping",
                System.currentTimeMillis(),
                clientToken
            )

            notificationManager.sendEvent(
                AwsTopics.CommandError(),
                ConverterUtil.convertToJSON(commandErrorResponse)
            )
        }

        return Unit.right()
    }
}
