/*
 * Handles a partial approval. It records the partial-approval flag, a success response and the due
 * amount on the shared transaction data, then shows a dialog on the main thread. Approving
 * publishes the finished transaction result. Cancelling or letting the dialog time out clears the
 * flag, moves card details to the next transaction key and raises a forced reversal for the
 * processed amount. Each listener built for the dialog captures one response DTO, so every outcome
 * acts on that same response.
 */
package com.braberix.api.paymentsdk.response.application.responseusecase

import android.os.Handler
import android.os.Looper
import com.braberix.api.applicationprovider.ActivityProvider
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.dialogs.Dialogs
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.GenerateRequestEvent
import com.braberix.api.paymentsdk.eventhandling.transactionresult.domain.TransactionResultEvents
import com.braberix.api.paymentsdk.response.application.CardDetailsUpdater
import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.shared.Logger
import com.braberix.api.shared.MessageReasonCode
import com.braberix.api.shared.MessageType
import com.braberix.api.shared.dialogs.message.MessageListener
import java.math.BigDecimal

class PartialApprovalAsyncEventListener(private val cardDetailsUpdater: CardDetailsUpdater) :
    AsyncEventListener<ResponseEvent.PartialApprovalResponseEvent> {
    /**
     * Bound to the main looper because execute is a suspend function that may run off the UI
     * thread, while the dialog has to be built and shown on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Shared path for cancel and timeout, which differ only in log label, reason code and message
     * type. The refreshed card details are stored before the reversal event is dispatched.
     */
    private fun sendForcedReversal(
        logLabel: String,
        code: MessageReasonCode,
        messageType: MessageType,
        responseDTO: ResponseDTO
    ) {
        Logger.info("Partial Approval Dialog: $logLabel")
        InstancesManager.transactionData.partialApprovalFlag = false
        val details = cardDetailsUpdater.updateCardDetailsWithNextTransactionKey()
        InstancesManager.transactionData.cardDetails = details
        // The reversal carries the processed amount, which is the approved part, not the
        // originally requested amount.
        InstancesManager.asyncEventHandler.handleEvent(
            GenerateRequestEvent.ForcedReversal(
                code, messageType, responseDTO, responseDTO.amountResponseDTO.processedAmount
            )
        )
    }

    internal fun generatePartialApprovalMessageListener(
        responseDTO: ResponseDTO
    ): MessageListener = object : MessageListener {
        override fun onApprove() {
            Logger.info("Partial Approval Dialog: Approve")
            sendTransactionResult(responseDTO)
        }

        override fun onCancel() {
            sendForcedReversal(
                "Cancel",
                MessageReasonCode.MERCHANT_REVERSAL_OR_SIGNATURE_DECLINED,
                MessageType.USER_CANCELLED,
                responseDTO
            )
        }

        override fun onTimeout() {
            sendForcedReversal(
                "Timeout", MessageReasonCode.SYSTEM_TIMEOUT,
                MessageType.USER_INPUT_TIMEOUT, responseDTO
            )
        }
    }

    internal fun sendTransactionResult(responseDTO: ResponseDTO) {
        InstancesManager.asyncEventHandler.handleEvent(
            TransactionResultEvents.TransactionFinished(InstancesManager.transactionData.generateTransactionResult(responseDTO)))
    }

    /**
     * Posts the work to the main thread. The current activity and the transaction amount are
     * force-unwrapped, so both must be non-null when the posted block runs, or it throws there.
     */
    internal fun showPartialApprovalDialog(approvedAmount: BigDecimal, dueAmount: BigDecimal,
                                          responseDTO: ResponseDTO) {
        handler.post {
            // The configured user input timeout becomes the dialog's timeout.
            val longTimeout = InstancesManager.configManager.generalConfig().userInputTimeout
            Dialogs.partialApprovalDialog(
                ActivityProvider.getCurrentActivity()!!,
                approvedAmount,
                dueAmount,
                InstancesManager.transactionData.amount!!.currency(),
                longTimeout.toLong(),
                generatePartialApprovalMessageListener(responseDTO)
            ).show()
        }
    }

    override suspend fun execute(eventPayload: ResponseEvent.PartialApprovalResponseEvent) {
        Logger.info("*** Partial Approval Use Case ***")
        // The flag and the success response are set before the dialog appears. onCancel and
        // onTimeout later clear the flag, while onApprove leaves it set.
        InstancesManager.transactionData.partialApprovalFlag = true
        InstancesManager.transactionData.successResponse = "1"
        val approvedAmount = eventPayload.responseDTO.amountResponseDTO.processedAmount.value()
        // The due amount is the requested amount minus the approved amount. For example, a
        // requested 100.00 with 60.00 processed gives a due amount of 40.00, which is stored in
        // its string form.
        val dueAmount = BigDecimal(InstancesManager.transactionData.amount!!.value()).subtract(approvedAmount)
        InstancesManager.transactionData.dueAmount = dueAmount.toString()
        showPartialApprovalDialog(approvedAmount, dueAmount,
            eventPayload.responseDTO)
    }
}
