/*
 * Changes the log level, and data gives the level value as a string, read again from the mutable
 * logLevel on every access.
 */
package com.braberix.api.shared.operations

import com.braberix.api.shared.LogLevel

class SetLogLevelOperation(var logLevel: LogLevel): OperationWithoutParameters() {
    val data
        get() = logLevel.level.toString()
    override val type: Operations
        get() = Operations.setLogLevel
}
