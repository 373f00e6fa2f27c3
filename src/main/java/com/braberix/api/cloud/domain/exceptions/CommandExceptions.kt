/*
 * Closed set of command failures, each mapped to its own CommandErrorResponse by a separate
 * extension function.
 */
package com.braberix.api.cloud.domain.exceptions

sealed class CommandExceptions : CommandErrorResult {
    class CloudIsBusyException() : CommandExceptions()
    class InvalidParametersException(): CommandExceptions()
    class ServiceUnavailableException() : CommandExceptions()
}
