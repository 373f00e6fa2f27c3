/*
 * Parses command events as JSON, resolves each one to an executable command and runs it in a
 * background coroutine, sending failures back over the commands topic. eventReceived returns at
 * once. Parsing, mapping and execution all happen inside the launched coroutine, so exceptions
 * that escape it go to exceptionHandler. A Left result becomes an error response carrying the
 * request's commandID, published through the NotificationManager. A Right result is only logged.
 */
package com.braberix.api.cloud.infrastructure.pusher.listeners

import arrow.core.Either
import com.fasterxml.jackson.core.type.TypeReference
import com.braberix.api.cloud.domain.EventListener
import com.braberix.api.cloud.domain.NotificationManager
import com.braberix.api.cloud.infrastructure.pusher.PusherTopics
import com.braberix.api.cloud.pushercommands.PusherCommandExceptionMapper
import com.braberix.api.cloud.pushercommands.PusherCommandRequest
import com.braberix.api.cloud.pushercommands.PusherCommandRequestMapper
import com.braberix.api.shared.ConverterUtil
import com.braberix.api.shared.ExceptionHandlerFactory
import com.braberix.api.shared.Logger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.IOException

class PusherCommandListener(
    private val pusherCommandRequestMapper: PusherCommandRequestMapper,
    private val notificationManager: NotificationManager
) : EventListener {
    private val exceptionHandler: CoroutineExceptionHandler = ExceptionHandlerFactory.generateInstance()
    /**
     * An internal var, so code in the same module can replace it; every event launches here on
     * Dispatchers.Default with exceptionHandler attached.
     */
    internal var scope: CoroutineScope = CoroutineScope(Dispatchers.Default + exceptionHandler)
    private val pusherCommandExceptionMapper = PusherCommandExceptionMapper()

    override fun eventReceived(eventName: String, data: String) {
        Logger.info("PusherCommandListener - eventReceived -> eventName = $eventName, data = $data")
        scope.launch {
            // An IOException is turned into null so the single null check below ends the
            // coroutine; other exception types are not caught here and reach exceptionHandler.
            val request = try {
                ConverterUtil.jsonMapper.readValue(data, object : TypeReference<PusherCommandRequest>() {})
            } catch (e: IOException) {
                Logger.info("IOException during parsing json : $e")
                null
            }

            if (request == null) {
                Logger.error("Unknown command -> command = $data")
                return@launch
            }

            // The mapper receives the raw JSON as well as the command name, and returns null when
            // no command matches.
            val command = pusherCommandRequestMapper.map(data, request.command)

            if (command == null) {
                Logger.error("Cannot handle this command -> command = $data")
                return@launch
            }

            when (val commandExecutionResult = command.execute()) {
                is Either.Left -> {
                    // The commandID from the parsed request ties the error response to the command
                    // that failed.
                    val errorResponse = pusherCommandExceptionMapper.map(commandExecutionResult.value, request.commandID)
                    notificationManager.sendEvent(topic = PusherTopics.Commands(), data = ConverterUtil.convertToJSON(errorResponse))
                }

                is Either.Right -> {
                    Logger.info("Command executed successfully -> command = $data")
                }
            }
        }
    }
}
