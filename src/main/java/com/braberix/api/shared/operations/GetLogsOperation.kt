/*
 * Asks the device for its logs.
 */
package com.braberix.api.shared.operations

class GetLogsOperation : OperationWithoutParameters() {
    override val type: Operations
        get() = Operations.getLogs
}
