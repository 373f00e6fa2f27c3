/*
 * Records a connect action in analytics, tagged with the device's connection method, then asks
 * ConnectionManager to connect to the command's device.
 */
package com.braberix.api.operationinitializer.operationinitializer

import com.braberix.api.application.ConnectionManager
import com.braberix.api.operationinitializer.commands.ConnectCommand
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.analytics.Analytics
import com.braberix.api.shared.analytics.events.ActionEvent
import com.braberix.api.shared.synceventhandling.SyncCommandHandler

internal class DatecsConnectCommandHandler(private val connectionManager: ConnectionManager) :
    SyncCommandHandler<ConnectCommand> {
    override fun invoke(eventPayload: ConnectCommand): OperationStartResult {
        // Tracking comes before connecting, so the event is recorded even if connect throws.
        Analytics.track(
            ActionEvent("connect").apply {
                property("connectionMethod", eventPayload.device.connectionMethod)
            }
        )
        connectionManager.connect(eventPayload.device)
        // True means connect returned without throwing; no transaction exists, so both reference
        // strings stay empty.
        return OperationStartResult(true, "", "")
    }
}
