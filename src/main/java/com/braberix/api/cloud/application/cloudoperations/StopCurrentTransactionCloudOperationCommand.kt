/*
 * Answers a cloud request to stop the current transaction by refusing it. execute reports a
 * CancelOperationNotAllowed status for the device through the event handler. It returns true to
 * mean the command was handled, not that anything was stopped.
 */
package com.braberix.api.cloud.application.cloudoperations

import com.braberix.api.cloud.domain.CloudOperationCommand
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.StatusInfo
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings

internal class StopCurrentTransactionCloudOperationCommand(
    private val eventHandler: EventHandler,
    private val device: Device
) : CloudOperationCommand {
    override fun execute(): Boolean {
        eventHandler.currentTransactionStatus(cancelOpNotAllowedStatusInfo, device)
        return true
    }

    /**
     * Because this is a getter, each execute builds a fresh StatusInfo with the translated message
     * and cancelling disallowed.
     */
    private val cancelOpNotAllowedStatusInfo: StatusInfo
        get() {
            val statusInfo = StatusInfo()
            statusInfo.status = StatusInfo.Status.CancelOperationNotAllowed
            statusInfo.message = I18n.translate(I18nStrings.UNABLE_TO_EXECUTE_CANCEL_OPERATION)
            statusInfo.isCancelAllowed = false
            return statusInfo
        }
}
