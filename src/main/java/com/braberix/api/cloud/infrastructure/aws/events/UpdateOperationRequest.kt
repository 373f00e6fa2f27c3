/*
 * Builds shadow update requests in two shapes that share a version and a client token: one clears
 * the device and one reports a transaction.
 */
package com.braberix.api.cloud.infrastructure.aws.events

import com.braberix.api.cloud.infrastructure.CloudFinancialRequest

data class UpdateOperationRequest(
        override var state: ShadowState,
        override var version: Int,
        override var clientToken: String
) : ShadowRequestStateDocument {

    companion object {
        /**
         * Sets both desired and reported to IDLE with no transaction, so the device reads as free
         * on both sides.
         */
        fun from(version: Int, clientToken: String) = UpdateOperationRequest(
                state = ShadowState(
                        desired = ShadowPayload(
                                status = DeviceStatus.IDLE,
                                transactionInfo = null),
                        reported = ShadowPayload(
                                status = DeviceStatus.IDLE,
                                transactionInfo = null)
                ),
                version = version,
                clientToken = clientToken
        )

        /**
         * Sets only reported, to BUSY with the given transaction; desired stays null and is left
         * out when serialized.
         */
        fun from(reported: CloudFinancialRequest, version: Int, clientToken: String) = UpdateOperationRequest(
                state = ShadowState(
                        reported = ShadowPayload(reported)
                ),
                version = version,
                clientToken = clientToken
        )
    }
}
