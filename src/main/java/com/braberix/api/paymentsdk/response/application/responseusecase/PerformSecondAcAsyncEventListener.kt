/*
 * Finishes a contact EMV chip transaction after the host response. The card completes the
 * transaction, terminal status info is updated, and the outcome picks the next event. If the chip
 * result is not 1 and the host status is not Forbidden, PIN data is cleared, card details move to
 * the next transaction key and a forced reversal marked CARD_DENIED is raised. Otherwise a
 * ChipTransactionCompleteResponseEvent carries the flow on.
 */
package com.braberix.api.paymentsdk.response.application.responseusecase

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.enums.FallBackType
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.GenerateRequestEvent
import com.braberix.api.paymentsdk.response.application.CardDetailsUpdater
import com.braberix.api.paymentsdk.response.application.TsiUpdater
import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.shared.Logger
import com.braberix.api.shared.MessageReasonCode
import com.braberix.api.shared.MessageType
import com.braberix.api.shared.networking.HttpStatusCode

class PerformSecondAcAsyncEventListener(
    private val cardDetailsUpdater: CardDetailsUpdater,
    private val tsiUpdater: TsiUpdater
) :
    AsyncEventListener<ResponseEvent.PerformSecondAcResponseEvent> {
    /**
     * The reason depends on whether the card is still inserted. A true result means the chip
     * declined but the issuer approved. A false or null result counts as premature removal.
     */
    private fun getMessageReasonCode() =
        if (InstancesManager.cardReader.checkIfChipCardIsInserted() == true)
            MessageReasonCode.CHIP_CARD_DECLINES_BUT_ISSUER_APPROVES
        else
            MessageReasonCode.PREMATURE_CHIP_CARD_REMOVAL

    private fun isFallBackActive() = InstancesManager.transactionData.fallbackType != FallBackType.NO_FALLBACK

    override suspend fun execute(eventPayload: ResponseEvent.PerformSecondAcResponseEvent) {
        Logger.info("*** Perform Second AC Use Case ***")
        // This is null when there is no emv object. Null is not 1, so that case also leads to a
        // reversal unless the status is Forbidden.
        val chipCompleteFlag = InstancesManager.transactionData.emv?.completeContactEmvTrans(eventPayload.responseDTO)
        tsiUpdater.update()
        // Card removal is requested only when a fallback type other than NO_FALLBACK is set.
        if (isFallBackActive()) {
            InstancesManager.transactionStatus.removeCard()
        }
        val httpStatusCode = eventPayload.responseDTO.baseFinancialResponseDTO.httpStatusCode
        Logger.info("HTTP Response Code: $httpStatusCode")
        // Example traces: a chip result of 0 with any non-Forbidden status raises the reversal. A
        // chip result of 0 with Forbidden, or a chip result of 1 with any status, raises the
        // completion event instead.
        if (chipCompleteFlag != 1 && httpStatusCode != HttpStatusCode.Forbidden) {
            InstancesManager.pinEmv.setPinData(null)
            val messageReasonCode = getMessageReasonCode()
            // The transaction type is reset to the current type before card details are refreshed
            // and the reversal is dispatched.
            InstancesManager.transactionData.transaction_type = InstancesManager.transactionData.currentTransactionType
            val details = cardDetailsUpdater.updateCardDetailsWithNextTransactionKey()
            InstancesManager.transactionData.cardDetails = details
            Logger.info("*** Sending Forced Reversal ***")
            InstancesManager.asyncEventHandler.handleEvent(
                GenerateRequestEvent.ForcedReversal(
                    messageReasonCode,
                    MessageType.CARD_DENIED, eventPayload.responseDTO
                )
            )
        } else {
            InstancesManager.asyncEventHandler.handleEvent(
                ResponseEvent.ChipTransactionCompleteResponseEvent(eventPayload.responseDTO)
            )
        }
    }
}
