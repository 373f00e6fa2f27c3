/*
 * Converts an invalid-parameters failure into a Bad Request error response, stamped with the
 * current epoch milliseconds and the supplied client id.
 */
package com.braberix.api.cloud.domain.exceptions

import com.braberix.api.cloud.application.commandexecutor.CommandErrorResponse
import com.braberix.api.shared.networking.HttpStatusCode

fun CommandExceptions.InvalidParametersException.toCommandErrorResponse(clientID: String) =
    CommandErrorResponse(
        statusCode = HttpStatusCode.BadRequest,
        errorCode = "Invalid parameters",
        timestamp = System.currentTimeMillis(),
        clientID = clientID
    )
