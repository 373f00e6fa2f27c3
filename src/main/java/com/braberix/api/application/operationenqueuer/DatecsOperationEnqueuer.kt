/*
 * Sends operations to a card reader by turning them into frame generators and passing them to the
 * FrameEnqueuer. enqueue refuses while a transaction is in progress. Otherwise it retries
 * sendOperation up to settings.sendToDeviceMaxAttempts times, pausing 300 ms after each attempt.
 * sendOperation maps the operation to a frame code, checks cancel rules and the connection, then
 * builds the generator with FrameGeneratorFactory.
 */
package com.braberix.api.application.operationenqueuer

import com.braberix.api.Settings
import com.braberix.api.application.FrameEnqueuer
import com.braberix.api.application.frames.framegenerator.FrameGeneratorFactory
import com.braberix.api.domain.ConnectionStatusHandler
import com.braberix.api.domain.QueuableConnection
import com.braberix.api.domain.StateMachine
import com.braberix.api.domain.frame.FrameCode
import com.braberix.api.shared.Device
import com.braberix.api.shared.Logger
import com.braberix.api.shared.operations.BaseOperation

class DatecsOperationEnqueuer(private val connectionStatusHandler: ConnectionStatusHandler,
                                       private val device: Device,
                                       private val stateMachine: StateMachine,
                                       internal val frameEnqueuer: FrameEnqueuer,
                                       private val settings: Settings) : QueuableConnection {
    @Synchronized
    override fun enqueue(operation: BaseOperation): Boolean {
        if (!isBusy()) {
            var i = 0
            var sent = false
            // i is incremented inside the condition. With a maximum of 3, attempts run with i = 1,
            // 2 and 3, and the retry message is logged only when i = 1 or 2. A maximum of 0 or less
            // means no attempt is made, and false is returned.
            while (!sent && i++ < settings.sendToDeviceMaxAttempts) {
                sent = sendOperation(operation)
                if (!sent && i < settings.sendToDeviceMaxAttempts)
                    Logger.debug("Unable to send message to card reader. Will attempt again.")
                // The pause also follows a successful attempt, so a send returns no sooner than
                // 300 ms.
                sleep()
            }
            return sent
        }
        return false
    }

    fun isBusy(): Boolean {
        return stateMachine.transactionStatusHandler.isTransactionInProgress
    }

    internal fun sendOperation(operation: BaseOperation): Boolean {
        val frameCode = FrameCode.getCodeFromOperation(operation)
        val isSignatureCodeRequired = frameCode === FrameCode.SignatureRequiredResponse
        val isCancel = frameCode === FrameCode.IdleStateRequest
        // A cancel that the transaction state forbids is refused before the connection is checked.
        if (isCancel && !stateMachine.transactionStatusHandler.isCancelAllowed) {
            Logger.info("Cancel not allowed at this stage. Not able to put the reader into Idle state now.")
            return false
        }
        // Cancel and signature frames may go out during a transaction. Because enqueue already
        // returns false while busy, that exception only applies when sendOperation is called
        // directly.
        if (connectionStatusHandler.isConnected() && (!isBusy() || isCancel || isSignatureCodeRequired)) {
            val frameGenerator = FrameGeneratorFactory.create(frameCode, operation, device, stateMachine)
            // A frame code with no generator returns false, and nothing is queued.
            if (frameGenerator != null) {
                frameEnqueuer.enqueue(frameGenerator)
                return true
            }
        }
        return false
    }

    internal fun sleep() {
        try {
            Thread.sleep(300L)
        } catch (e: InterruptedException) {
            Logger.debug("Exception while sleeping in send " + e.message)
            // The interrupt flag is restored so callers can still see it; the retry loop itself
            // never checks it.
            Thread.currentThread().interrupt()
        }

    }
}
