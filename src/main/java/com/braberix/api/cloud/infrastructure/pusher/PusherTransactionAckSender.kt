/*
 * Acknowledges an incoming transaction request by having the Pusher request sender trigger an API
 * ack for its uuid. The ack is sent only for API requests that are neither update nor
 * stopCurrentTransaction. The method always returns success, including when no ack is sent.
 */
package com.braberix.api.cloud.infrastructure.pusher

import com.braberix.api.cloud.domain.TransactionAckSender
import com.braberix.api.shared.Result
import com.braberix.api.shared.operations.Operations

class PusherTransactionAckSender(
    internal val operation: Operations,
    internal val uuid: String,
    internal val isRequestApiRequest: Boolean,
    private val pusherApiRequestSender: PusherApiRequestSender
) : TransactionAckSender {

    override suspend fun sendTransactionACK(): Result<Unit> {
        // All three conditions must hold. Either of the two excluded operations, or any request
        // with isRequestApiRequest false, skips the ack.
        if (operation != Operations.update &&
            operation != Operations.stopCurrentTransaction &&
            isRequestApiRequest) {
            pusherApiRequestSender.triggerApiRequestAck(uuid)
        }

        return Result.Success(Unit)
    }
}
