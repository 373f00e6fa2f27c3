/*
 * Records a disconnect action in analytics, tagged with the device's connection method, then asks
 * ConnectionManager to disconnect the command's device.
 */
package com.braberix.api.operationinitializer.operationinitializer

import com.braberix.api.application.ConnectionManager
import com.braberix.api.operationinitializer.commands.DisconnectCommand
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.analytics.Analytics
import com.braberix.api.shared.analytics.events.ActionEvent
import com.braberix.api.shared.synceventhandling.SyncCommandHandler

internal class DatecsDisconnectInitializer(private val connectionManager: ConnectionManager) :
    SyncCommandHandler<DisconnectCommand> {
    override fun invoke(eventPayload: DisconnectCommand): OperationStartResult {
        // Tracking comes first, so the event is recorded even if disconnect throws.
        Analytics.track(
            ActionEvent("disconnect").apply {
                property("connectionMethod", eventPayload.device.connectionMethod)
            }
        )
        connectionManager.disconnect(eventPayload.device)
        // True means disconnect returned without throwing; there is no transaction, so both
        // reference strings stay empty.
        return OperationStartResult(true, "", "")
    }
}
