/*
 * Contract for a command run as a suspending call that returns a_2.
 */
package com.braberix.api.cloud.application.commandexecutor

import arrow.core.a_2

interface CommandExecutor {
    suspend fun execute(): a_2
}
