/*
 * Receives command payloads, decodes them into AwsCommandRequest and runs the executor chosen for
 * the command, away from the caller's thread. The suspend overload parses, looks up the executor
 * through getCommandExecutor and runs it. Both kinds of failure, an executor's Left result or no
 * executor at all, are reported as a CommandErrorResponse carrying the request's clientToken, sent
 * to the command-error topic through notificationManager.
 */
package com.braberix.api.cloud.infrastructure.aws.listeners

import arrow.core.Either
import com.fasterxml.jackson.core.type.TypeReference
import com.braberix.api.Hapi
import com.braberix.api.cloud.application.commandexecutor.AwsCloudCommands
import com.braberix.api.cloud.application.commandexecutor.AwsCommandRequest
import com.braberix.api.cloud.application.commandexecutor.CommandErrorResponse
import com.braberix.api.cloud.application.commandexecutor.CommandExecutor
import com.braberix.api.cloud.application.commandexecutor.stoptransaction.StopTransactionFactory
import com.braberix.api.cloud.application.commandexecutor.sync.SyncCommandFactory
import com.braberix.api.cloud.domain.CurrentTransactionHandler
import com.braberix.api.cloud.domain.EventListener
import com.braberix.api.cloud.domain.NotificationManager
import com.braberix.api.cloud.domain.exceptions.CommandExceptions
import com.braberix.api.cloud.domain.exceptions.toCommandErrorResponse
import com.braberix.api.cloud.infrastructure.aws.AwsTopics
import com.braberix.api.cloud.infrastructure.aws.operationsender.AwsGetOperationSender
import com.braberix.api.cloud.infrastructure.aws.operationsender.AwsUpdateOperationSender
import com.braberix.api.shared.ConverterUtil
import com.braberix.api.shared.Logger
import com.braberix.api.shared.networking.HttpStatusCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.IOException

class AwsCommandsListener(
    private val delegate: Hapi,
    private val currentTransactionHandler: CurrentTransactionHandler,
    private val notificationManager: NotificationManager,
    private val updateShadowStatus: AwsUpdateOperationSender,
    private val getShadowStatus: AwsGetOperationSender,
) : EventListener {
    /**
     * One scope on the Default dispatcher is shared by all events, so several commands can run at
     * the same time.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * The event name is ignored; every payload is handled as a command request, and this call
     * returns before processing starts.
     */
    override fun eventReceived(eventName: String, data: String) {
        scope.launch {
            eventReceived(data)
        }
    }

    internal suspend fun eventReceived(data: String) {
        // A parse failure becomes null so it shares the rejection path below, which only logs and
        // sends no error response.
        val request = try {
            ConverterUtil.jsonMapper.readValue(data, object : TypeReference<AwsCommandRequest>() {})
        } catch (e: IOException) {
            Logger.info("IOException during parsing json : $e")
            null
        }

        if (request == null) {
            Logger.error("Cannot parse the payload sent, message = $data")
            return
        }

        // Runs the executor if one exists; the elvis run branch handles a null executor.
        getCommandExecutor(request)?.let {
            when (val result = it.execute()) {
                is Either.Left -> {
                    // Each CommandExceptions case maps to a response stamped with the request's
                    // clientToken; since this when is an expression with no else, a new
                    // CommandExceptions subtype needs its own branch here.
                    val errorResponse = when (result.value) {
                        is CommandExceptions.CloudIsBusyException -> (result.value as CommandExceptions.CloudIsBusyException).toCommandErrorResponse(
                            request.clientToken
                        )
                        is CommandExceptions.ServiceUnavailableException -> (result.value as CommandExceptions.ServiceUnavailableException).toCommandErrorResponse(
                            request.clientToken
                        )
                        is CommandExceptions.InvalidParametersException -> (result.value as CommandExceptions.InvalidParametersException).toCommandErrorResponse(
                            request.clientToken
                        )
                    }
                    // Only failures are published; a Right result sends nothing from this
                    // listener.
                    notificationManager.sendEvent(
                        AwsTopics.CommandError(),
                        ConverterUtil.convertToJSON(errorResponse)
                    )
                }
                is Either.Right -> Unit
            }
        } ?: run {
            // Reached when getCommandExecutor returns null; the response uses status
            // NotImplemented and the current wall-clock time.
            val message =
                "Unknown command -> command = ${request.command}, version = ${request.commandVersion}"
            Logger.error(message)
            notificationManager.sendEvent(
                AwsTopics.CommandError(),
                ConverterUtil.convertToJSON(
                    CommandErrorResponse(
                        HttpStatusCode.NotImplemented,
                        message,
                        System.currentTimeMillis(),
                        request.clientToken
                    )
                )
            )
        }
    }

    /**
     * Picks a factory by command; each gets the whole request plus only the collaborators it
     * needs, and its result, possibly null, is returned unchanged.
     */
    internal fun getCommandExecutor(command: AwsCommandRequest): CommandExecutor? {
        return when (command.command) {
            // Stopping needs the Hapi delegate and the notification manager.
            AwsCloudCommands.StopCurrentTransaction -> StopTransactionFactory.getStopTransactionCommandExecutor(
                awsCommandRequest = command,
                delegate = delegate,
                notificationManager = notificationManager
            )
            // Sync gets the current-transaction handler and both shadow senders; the update sender
            // is passed in as updateShadowStatus.
            AwsCloudCommands.Sync -> SyncCommandFactory.getSyncCommandExecutor(
                awsCommandRequest = command,
                currentTransactionHandler = currentTransactionHandler,
                updateShadowStatus = updateShadowStatus,
                getShadowStatus = getShadowStatus
            )
        }
    }

}
