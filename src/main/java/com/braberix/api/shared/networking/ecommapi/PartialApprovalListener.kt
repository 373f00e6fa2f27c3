/*
 * Answer to the partial approval dialog: accepting keeps the approved part; cancelling reverses
 * it as a customer reversal, and an unanswered dialog reverses it as a system timeout.
 */
package com.braberix.api.shared.networking.ecommapi

import com.braberix.api.shared.MessageReasonCode
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.dialogs.message.MessageListener

class PartialApprovalListener(
    private val transactionResult: TransactionResult,
    private val eCommApiClient: EcommApiClientInterface,
    private val handler: ECommApiClientPartialApprovalHandlerImpl
) : MessageListener {

    override fun onApprove() {
        // The approved part stands as it is.
    }

    override fun onCancel() {
        reverse(MessageReasonCode.CUSTOMER_REVERSAL)
    }

    override fun onTimeout() {
        reverse(MessageReasonCode.SYSTEM_TIMEOUT)
    }

    private fun reverse(reason: MessageReasonCode) {
        eCommApiClient.reversal(handler.buildReversalRequest(transactionResult, reason))
    }
}
