/*
 * Clears the per-session flags of a Datecs connection's state machine when the reader disconnects,
 * so a new session starts without a transaction in progress or a shared-secret challenge pending.
 */
package com.braberix.api.application

import com.braberix.api.domain.StateMachine
import com.braberix.api.shared.ConnectionStatus
import com.braberix.api.shared.Device
import com.braberix.api.shared.Events

class DatecsConnectionStatusChangedListener(
    private val stateMachine: StateMachine
) : Events.ConnectionStatusChanged {
    override fun connectionStatusChanged(status: ConnectionStatus, device: Device) {
        if (status == ConnectionStatus.Disconnected) {
            stateMachine.transactionStatusHandler.setTransactionInProgress(false)
            stateMachine.challengeSent.value = false
            stateMachine.forceSSChallengue.value = false
        }
    }
}
