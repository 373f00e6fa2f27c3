/*
 * Asks the device to delete its stored configuration.
 */
package com.braberix.api.shared.operations

class DeleteDeviceConfigOperation : OperationWithoutParameters() {
    override val type: Operations
        get() = Operations.deleteDeviceConfig
}
