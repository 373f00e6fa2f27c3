/*
 * Passes the locale to the EventHandler's localeStatusUpdate and always returns b_2.b(Unit); as a
 * data class, equal handler and locale make equal executors.
 */
package com.braberix.api.cloud.application.commandexecutor.localeupdate

import arrow.core.a_2
import arrow.core.b_2

import com.braberix.api.cloud.application.commandexecutor.CommandExecutor
import com.braberix.api.shared.EventHandler

data class LocaleUpdateExecutor(private val eventHandler: EventHandler, private val locale: String) : CommandExecutor {
    override suspend fun execute(): a_2 {
        eventHandler.localeStatusUpdate(locale)
        return b_2.b(Unit)
    }
}
