/*
 * Mutable error payload pairing an HTTP status with message, timestamp and client ID.
 */
package com.braberix.api.cloud.application.commandexecutor

import com.braberix.api.shared.networking.HttpStatusCode

data class CommandErrorResponse(var errorCode: HttpStatusCode, var message: String, var timestamp: Long, var clientID: String) {
}
