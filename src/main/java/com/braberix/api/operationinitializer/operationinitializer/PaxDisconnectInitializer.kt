/*
 * Handles a disconnect command. It tracks a disconnect analytics event tagged with the device's
 * connection method, then publishes Disconnecting followed at once by Disconnected on the shared
 * ConnectionStatusHandler, so listeners see both transitions in order. It always reports success
 * with an empty reference and error.
 */
package com.braberix.api.operationinitializer.operationinitializer

import com.braberix.api.domain.ConnectionStatusHandler
import com.braberix.api.operationinitializer.commands.DisconnectCommand
import com.braberix.api.shared.ConnectionStatus
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.analytics.Analytics
import com.braberix.api.shared.analytics.events.ActionEvent
import com.braberix.api.shared.synceventhandling.SyncCommandHandler

class PaxDisconnectInitializer(
   private val connectionStatusHandler: ConnectionStatusHandler
) : SyncCommandHandler<DisconnectCommand> {
    override fun invoke(eventPayload: DisconnectCommand): OperationStartResult {
        Analytics.track(ActionEvent("disconnect").apply { property("connectionMethod", eventPayload.device.connectionMethod) })
        connectionStatusHandler.updateConnectionStatus(ConnectionStatus.Disconnecting)
        connectionStatusHandler.updateConnectionStatus(ConnectionStatus.Disconnected)

        return OperationStartResult(true, "", "");
    }
}
