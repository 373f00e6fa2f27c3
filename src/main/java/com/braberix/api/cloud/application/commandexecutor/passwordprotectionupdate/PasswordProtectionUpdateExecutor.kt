/*
 * Passes the boolean status to the EventHandler's passwordProtectionStatusUpdate and always
 * returns b_2.b(Unit), so execute has no failure path of its own.
 */
package com.braberix.api.cloud.application.commandexecutor.passwordprotectionupdate

import arrow.core.a_2
import arrow.core.b_2

import com.braberix.api.cloud.application.commandexecutor.CommandExecutor
import com.braberix.api.shared.EventHandler

class PasswordProtectionUpdateExecutor(private val eventHandler: EventHandler, private val status: Boolean): CommandExecutor {
    override suspend fun execute(): a_2 {
        eventHandler.passwordProtectionStatusUpdate(status)
        return b_2.b(Unit)
    }
}
