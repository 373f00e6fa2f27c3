/*
 * Passes the locale to the EventHandler's localeStatusUpdate and always returns Unit.right(); as a
 * data class, equal handler and locale make equal executors.
 */
package com.braberix.api.cloud.application.commandexecutor.localeupdate

import arrow.core.Either
import arrow.core.right

import com.braberix.api.cloud.application.commandexecutor.CommandExecutor
import com.braberix.api.shared.EventHandler

data class LocaleUpdateExecutor(private val eventHandler: EventHandler, private val locale: String) : CommandExecutor {
    override suspend fun execute(): Either<Nothing, Unit> {
        eventHandler.localeStatusUpdate(locale)
        return Unit.right()
    }
}
