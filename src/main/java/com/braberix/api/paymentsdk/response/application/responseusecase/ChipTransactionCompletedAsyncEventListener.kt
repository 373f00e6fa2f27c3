/*
 * Finishes a chip transaction once the host response has arrived. It chooses between partial
 * approval, a fallback to contact and magstripe reading, or reporting the final result. Each
 * outcome is a new event posted on the shared async handler, so this listener only decides and
 * hands off. The checks run in a fixed order: a partial-approval action code wins even for an AMEX
 * card whose issuer data asks for fallback. Only a response matching neither case is reported as
 * finished.
 */
package com.braberix.api.paymentsdk.response.application.responseusecase

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.emv.EmvBridge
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
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.tlv.AID

internal class ChipTransactionCompletedAsyncEventListener(
    private val aid: AID,
    private val emvBridge: EmvBridge,
) : AsyncEventListener<ResponseEvent.ChipTransactionCompleteResponseEvent> {

    override suspend fun execute(eventPayload: ResponseEvent.ChipTransactionCompleteResponseEvent) {
        Logger.info("*** Chip Transaction Completed Use Case ***")
        val actionCode: ActionCode? = eventPayload.responseDTO.actionCode
        val returnedEmvData: ReturnedEmvData? = eventPayload.responseDTO.returnedEmvData

        Logger.info("Action Code: $actionCode")
        Logger.info("EMV Data Response: ${returnedEmvData?.string()}")
        // Compared with ==, so a null action code simply fails this test and falls through to the
        // AMEX check.
        if (actionCode == ActionCode.PARTIALLY_APPROVED) {
            InstancesManager.asyncEventHandler.handleEvent(
                ResponseEvent.PartialApprovalResponseEvent(
                    eventPayload.responseDTO
                )
            )
        } else if (aid.isAMEXCard() && isFallbackToContactAndMagRequired(
                returnedEmvData = returnedEmvData,
                responseCode = ResponseCode.FALLBACK_TO_CONTACT_AMEX
            )
        ) {
            // Reached only for AMEX AIDs whose returned EMV data carries the AMEX
            // fallback-to-contact response code. Control goes back to card reading instead of a
            // transaction result being posted.
            Logger.info("Fallback to Contact and Mag Required")
            InstancesManager.asyncEventHandler.handleEvent(
                CardReadingEvents.FallbackToChipAndMag(
                    chipFallback = ChipFallback.GENERAL_FALLBACK
                )
            )
        } else {
            // The success flag is written to the shared transaction data before the result is
            // generated from that same object, so it is already set when the result is built.
            InstancesManager.transactionData.successResponse = "1"
            sendTransactionResult(eventPayload.responseDTO)
        }
    }

    /**
     * Missing EMV data means there is no issuer code to compare, so no fallback. Otherwise the
     * returned data itself decides whether its issuer response code matches the given one.
     */
    internal fun isFallbackToContactAndMagRequired(
        returnedEmvData: ReturnedEmvData?,
        responseCode: ResponseCode,
    ): Boolean {
        return when {
            returnedEmvData == null -> false
            else -> returnedEmvData.checkIssuerResponseCode(responseCode)
        }
    }

    /**
     * Builds the result from the shared transaction data and this response, seeded with a fresh
     * TransactionResult, and posts it as the finished transaction.
     */
    internal fun sendTransactionResult(responseDTO: ResponseDTO) {
        InstancesManager.asyncEventHandler.handleEvent(
            TransactionResultEvents.TransactionFinished(
                InstancesManager.transactionData.generateTransactionResult(
                    responseDTO,
                    TransactionResult()
                )
            )
        )
    }
}
