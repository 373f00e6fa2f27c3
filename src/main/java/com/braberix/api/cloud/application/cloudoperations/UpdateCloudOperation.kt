/*
 * Runs an update on the delegate Hapi and returns its boolean result as the command's outcome.
 */
package com.braberix.api.cloud.application.cloudoperations

import com.braberix.api.Hapi
import com.braberix.api.cloud.domain.CloudOperationCommand

internal class UpdateCloudOperation(private val delegate: Hapi) : CloudOperationCommand {
    override fun execute(): Boolean {
        return delegate.update()
    }
}
