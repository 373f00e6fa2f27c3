/*
 * Handles an online PIN request that arrives during a contactless authorization. It refreshes the
 * card details with the next transaction key, prompts for the PIN, then branches on the returned
 * status code. A zero status sends a new contactless sale request. Any other status sends an AMEX
 * card back to card reading, and for other cards it reports a failed transaction. The message type
 * of that failed transaction is mapped from the PIN status. Card details in the shared transaction
 * data are replaced first and then read back for the PAN, so that order must be kept.
 */
package com.braberix.api.paymentsdk.response.application.responseusecase

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.emv.pax.pinprompt.EnterPin
import com.braberix.api.paymentsdk.enums.ChipFallback
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.cardreading.domain.CardReadingEvents
import com.braberix.api.paymentsdk.eventhandling.request.domain.GenerateRequestEvent
import com.braberix.api.paymentsdk.eventhandling.transactionresult.domain.TransactionResultEvents
import com.braberix.api.paymentsdk.response.application.CardDetailsUpdater
import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionResultFactory
import com.braberix.api.shared.tlv.AID

internal class EnterPinScaResponseUseCase(
    private val aid: AID,
    private val enterPin: EnterPin,
    private val cardDetailsUpdater: CardDetailsUpdater,
) : AsyncEventListener<ResponseEvent.EnterPinScaResponseEvent> {
    override suspend fun execute(eventPayload: ResponseEvent.EnterPinScaResponseEvent) {
        Logger.debug("*** Enter Pin SCA Response Use Case ***")

        // Must run before the PIN prompt, which reads the PAN from these refreshed card details.
        InstancesManager.transactionData.cardDetails =
            cardDetailsUpdater.updateCardDetailsWithNextTransactionKey()

        // The result is an integer status, with zero meaning success. A null card detail passes a
        // null PAN straight to the prompt.
        val enterPinStatus = enterPin.getOnlinePin(InstancesManager.transactionData.cardDetails?.pan)
        Logger.debug("Enter Pin Status : $enterPinStatus")

        when (enterPinStatus) {
            // A new sale request is generated rather than finishing here, so the transaction is
            // resubmitted now that the PIN has been captured.
            0 -> {
                Logger.info("Online Pin Entered Successfully")
                InstancesManager.asyncEventHandler.handleEvent(GenerateRequestEvent.ContactlessSale)
            }

            else -> {
                when {
                    // AMEX cards fall back to chip and magstripe on any non-zero status instead of
                    // ending with an error.
                    aid.isAMEXCard() -> {
                        Logger.info("AMEX Card Detected")
                        InstancesManager.asyncEventHandler.handleEvent(
                            CardReadingEvents.FallbackToChipAndMag(
                                ChipFallback.GENERAL_FALLBACK,
                            ),
                        )
                    }

                    else -> {
                        Logger.error("Online Pin Entry Failed")
                        sendTransactionResult(eventPayload.responseDTO, enterPinStatus)
                    }
                }
            }
        }
    }

    /**
     * Wraps the generated result with the message type EnterPin maps from the PIN status, plus the
     * current operation and transaction type, then posts it as finished.
     */
    internal fun sendTransactionResult(responseDTO: ResponseDTO, txnStatus: Int) {
        InstancesManager.asyncEventHandler.handleEvent(
            TransactionResultEvents.TransactionFinished(
                TransactionResultFactory.getTransactionResultFromTransaction(
                    InstancesManager.transactionData.generateTransactionResult(
                        responseDTO,
                    ),
                    EnterPin.getMessageTypeOnPinError(txnStatus),
                    InstancesManager.transactionData.currentOperation,
                    InstancesManager.transactionData.currentTransactionType,
                ),
            ),
        )
    }
}
