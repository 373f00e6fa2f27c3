/*
 * Converts a service-unavailable failure into an HTTP Service Unavailable error response, stamped
 * with the current epoch milliseconds and the supplied client id.
 */
package com.braberix.api.cloud.domain.exceptions

import com.braberix.api.cloud.application.commandexecutor.CommandErrorResponse
import com.braberix.api.shared.networking.HttpStatusCode

fun CommandExceptions.ServiceUnavailableException.toCommandErrorResponse(clientID: String) =
    CommandErrorResponse(
        HttpStatusCode.ServiceUnavailable,
        "Service is unavailable",
        System.currentTimeMillis(),
        clientID
    )
