/*
 * Asks the device to look for and install a software update.
 */
package com.braberix.api.shared.operations

class UpdateOperation : OperationWithoutParameters() {
    override val type: Operations
        get() = Operations.update
}
