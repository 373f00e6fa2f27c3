/*
 * Routes a server response body through three checks in order. A config-update request comes
 * first, then a possible duplicate transmission for card transactions with amount and currency.
 * Otherwise the body is mapped into the shared responseDTO. A successful mapping emits the event
 * built by responseEventLambda. If mapping fails, financial responses fall back to
 * failedResponseMapper, and any other body finishes the transaction as an invalid server response.
 */
package com.braberix.api.paymentsdk.response.application

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.emv.TransactionResultHandler
import com.braberix.api.paymentsdk.enums.ActionCode
import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.paymentsdk.response.domain.eventhanding.ResponseUseCaseEvent
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.FailedResponseMapper
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.ResponseMapper
import com.braberix.api.paymentsdk.utils.Utils
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionResultFactory
import com.braberix.api.shared.networking.crapi.model.response.ViscusActionCodeResponse
import com.braberix.api.shared.networking.crapi.model.response.ViscusBaseFinancialResponse
import com.braberix.api.shared.networking.crapi.model.response.ViscusCardPresentResponse

class HandleSuccessfulResponse<T>(
    private val responseMapper: ResponseMapper<T>,
    private val responseEventLambda: (ResponseDTO) -> ResponseEvent,
    private val failedResponseMapper: FailedResponseMapper
) {

    internal fun isConfigUpdateRequired(body: T): Boolean {
        return body is ViscusCardPresentResponse && body.viscusSaidConfigUpdateRequire()
    }

    /**
     * This is true only for action-code responses whose code equals DUPLICATE_TRANSMISSION. Every
     * other body type returns false.
     */
    internal fun isPossibleDuplicatedTransaction(body: T): Boolean {
        return body is ViscusActionCodeResponse && body.actionCode == ActionCode.DUPLICATE_TRANSMISSION.code
    }

    fun execute(body: T) {
        // A config update takes priority, so a body that needs one is never checked for duplicates
        // and never mapped.
        if (isConfigUpdateRequired(body)) {
            InstancesManager.asyncEventHandler.handleEvent(ResponseUseCaseEvent.UpdateConfig)
        } else if (Utils.isCardInvolvedWithAmountAndCurrencyRequest(InstancesManager.transactionData.transaction_type) && isPossibleDuplicatedTransaction(
                body
            )
        ) {
            InstancesManager.asyncEventHandler.handleEvent(ResponseUseCaseEvent.DuplicatedTransaction)
        } else {
            var validResponse = false
            try {
                // The card token already stored is saved because map replaces the whole
                // responseDTO. The saved token is then written back onto the new object. When the
                // saved token is null, the mapper's value stays.
                val cardToken = InstancesManager.transactionData.responseDTO.cardToken
                InstancesManager.transactionData.responseDTO = this.responseMapper.map(body)
                cardToken?.let { InstancesManager.transactionData.responseDTO.cardToken = it }
                validResponse = true
            } catch (e: Throwable) {
                Logger.info("Error parsing response")
                // Only ViscusBaseFinancialResponse bodies get a fallback mapping. For any other
                // type, validResponse stays false and the transaction ends as an invalid server
                // response.
                if (body is ViscusBaseFinancialResponse) {
                    InstancesManager.transactionData.responseDTO = failedResponseMapper.map(body)
                    validResponse = true
                }
            }
            if (validResponse) {
                // The event is built from the stored responseDTO, which holds either the mapped
                // result or the fallback result.
                InstancesManager.asyncEventHandler.handleEvent(responseEventLambda(InstancesManager.transactionData.responseDTO))
            } else {
                Logger.info("Invalid parameters received")
                TransactionResultHandler.transactionFinished(
                    TransactionResultFactory.invalidServerResponse(
                        InstancesManager.transactionData.generateTransactionResultWithoutResponse(),
                        InstancesManager.transactionData.transaction_type
                    )
                )
            }
        }
    }
}
