/*
 * Builds the error response for a busy cloud, reporting HTTP Locked with a fixed "Cloud is busy"
 * code, the current time and the caller's client id.
 */
package com.braberix.api.cloud.domain.exceptions

import com.braberix.api.cloud.application.commandexecutor.CommandErrorResponse
import com.braberix.api.shared.networking.HttpStatusCode

fun CommandExceptions.CloudIsBusyException.toCommandErrorResponse(clientID: String) =
    CommandErrorResponse(
        HttpStatusCode.Locked,
        "Cloud is busy",
        System.currentTimeMillis(),
        clientID
    )
