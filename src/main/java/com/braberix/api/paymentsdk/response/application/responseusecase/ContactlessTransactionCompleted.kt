/*
 * Handles the final contactless response by action code. It chooses among partial approval, an SCA
 * fallback for two issuer action codes, an AMEX fallback to contact and magstripe reading, or
 * reporting the finished transaction. Every outcome is posted as a new event on the shared async
 * handler, and the response DTO passes along unchanged. Flags written to the shared transaction
 * data before posting set up the result that later steps build from it. The AID given at
 * construction decides whether the AMEX check can apply.
 */
package com.braberix.api.paymentsdk.response.application.responseusecase

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.enums.ActionCode
import com.braberix.api.paymentsdk.enums.ChipFallback
import com.braberix.api.paymentsdk.enums.ResponseCode
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.cardreading.domain.CardReadingEvents
import com.braberix.api.paymentsdk.eventhandling.transactionresult.domain.TransactionResultEvents
import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.paymentsdk.response.domain.ReturnedEmvData
import com.braberix.api.shared.Logger
import com.braberix.api.shared.tlv.AID

internal class ContactlessTransactionCompleted(private val aid: AID) : AsyncEventListener<ResponseEvent.ContactlessTransactionCompletedEvent> {
    override suspend fun execute(eventPayload: ResponseEvent.ContactlessTransactionCompletedEvent) {
        Logger.info("*** Contactless Transaction Completed Use Case ***")
        val actionCode: ActionCode? = eventPayload.responseDTO.actionCode
        val emvData: ReturnedEmvData? = eventPayload.responseDTO.returnedEmvData

        Logger.info("ActionCode: $actionCode")
        Logger.info("EMV Data: ${emvData?.string()}")
        // A null action code matches no listed case and ends in the else branch.
        when (actionCode) {
            ActionCode.PARTIALLY_APPROVED -> {
                InstancesManager.asyncEventHandler.handleEvent(ResponseEvent.PartialApprovalResponseEvent(eventPayload.responseDTO))
            }

            // Both action codes are treated alike. The success and signature flags are cleared to
            // "0" before the SCA fallback listener takes the response.
            ActionCode.ACTIVITY_COUNT_LIMIT_EXCEEDED, ActionCode.CARDHOLDER_TO_CONTACT_ISSUER -> {
                InstancesManager.transactionData.successResponse = "0"
                InstancesManager.transactionData.signatureRequired = "0"
                InstancesManager.asyncEventHandler.handleEvent(ResponseEvent.FallbackSCAResponseEvent(eventPayload.responseDTO))
            }

            else -> {
                // Checked only when the action code is neither partial approval nor one of the two
                // SCA fallback codes.
                if (isFallbackToContactRequiredForAMEX(emvData) == true) {
                    Logger.info("Fallback to contact required for AMEX")

                    InstancesManager.asyncEventHandler.handleEvent(
                        CardReadingEvents.FallbackToChipAndMag(
                            ChipFallback.GENERAL_FALLBACK,
                        ),
                    )
                } else {
                    // Set before the result is generated from the shared transaction data, so the
                    // flag is in place when it is built.
                    InstancesManager.transactionData.successResponse = "1"
                    sendTransactionResult(eventPayload.responseDTO)
                }
            }
        }
    }

    /**
     * Null EMV data means no fallback. Otherwise the AID must be AMEX and the returned data must
     * carry the AMEX fallback-to-contact response code.
     */
    internal fun isFallbackToContactRequiredForAMEX(
        emvResponseData: ReturnedEmvData?,
    ): Boolean {
        return when (emvResponseData) {
            null -> false
            else ->
                aid.isAMEXCard() &&
                        emvResponseData.checkIssuerResponseCode(ResponseCode.FALLBACK_TO_CONTACT_AMEX)
        }
    }

    /**
     * Unlike the chip listener, this calls the one-argument generateTransactionResult, without a
     * seed TransactionResult.
     */
    internal fun sendTransactionResult(responseDTO: ResponseDTO) {
        InstancesManager.asyncEventHandler.handleEvent(
            TransactionResultEvents.TransactionFinished(
                InstancesManager.transactionData.generateTransactionResult(
                    responseDTO,
                ),
            ),
        )
    }
}
