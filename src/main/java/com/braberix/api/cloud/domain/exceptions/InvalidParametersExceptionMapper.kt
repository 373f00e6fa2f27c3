/*
 * Converts an invalid-parameters failure into a Bad Request error response, stamped with the
 * current epoch milliseconds and the supplied client id.
 */
package com.braberix.api.cloud.domain.exceptions

import com.braberix.api.cloud.application.commandexecutor.CommandErrorResponse
import com.braberix.api.shared.networking.HttpStatusCode

fun CommandExceptions.InvalidParametersException.toCommandErrorResponse(clientID: String) =
    CommandErrorResponse(
        HttpStatusCode.BadRequest,
        "Invalid parameters",
        System.currentTimeMillis(),
        clientID
    )
