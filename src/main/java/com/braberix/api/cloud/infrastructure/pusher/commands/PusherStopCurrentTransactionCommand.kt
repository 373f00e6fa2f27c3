/*
 * Handles a cloud request to stop the transaction in progress. execute first checks whether a
 * transaction is being processed, and if so asks Hapi to stop it. On success it acknowledges the
 * request and publishes OperationStopped from a coroutine. If Hapi refuses, a
 * CancelOperationNotAllowed event goes out only for REST API requests, and the local event handler
 * gets a not-allowed status. With no transaction in progress, a refusal carrying the
 * NO_CURRENT_TRANSACTION reason is published and a matching status is reported locally.
 */
package com.braberix.api.cloud.infrastructure.pusher.commands

import com.braberix.api.Hapi
import com.braberix.api.cloud.domain.CurrentTransactionHandler
import com.braberix.api.cloud.domain.NotificationManager
import com.braberix.api.cloud.domain.SharedTopics
import com.braberix.api.cloud.infrastructure.CloudFinancialRequest
import com.braberix.api.cloud.infrastructure.pusher.PusherApiRequestSender
import com.braberix.api.shared.ConverterUtil
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.StatusInfo
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString

class PusherStopCurrentTransactionCommand(
    private val hapi: Hapi,
    private val device: Device,
    private val eventHandler: EventHandler,
    private val pusherApiRequestSender: PusherApiRequestSender,
    private val currentTransactionHandler: CurrentTransactionHandler,
    private val notificationManager: NotificationManager,
    private val coroutineScope: CoroutineScope
) {

    private fun noCurrentTransactionToCancel(){
        // The refusal body is JSON such as {"reason":"NO_CURRENT_TRANSACTION"}, and the same case
        // is then reported locally through the event handler.
        notificationManager.sendEvent(SharedTopics.CancelOperationNotAllowed(), ConverterUtil.json.encodeToString(CancelNotAllowedReason("NO_CURRENT_TRANSACTION")))
        eventHandler.currentTransactionStatus(noCurrentTransactionStatusInfo,device)
        return
    }

    private fun transactionStoppedSuccessfully(request: CloudFinancialRequest){
        // The acknowledgement and the event run in a launched coroutine, so execute returns before
        // either is sent. Inside the coroutine the acknowledgement call comes before the
        // OperationStopped event.
        coroutineScope.launch {
            pusherApiRequestSender.triggerApiRequestAck(request.uuid)
            // Send OperationStopped event
            notificationManager.sendEvent(SharedTopics.OperationStopped(request.uuid), "")
        }
    }

    fun execute(request: CloudFinancialRequest) {
        if (currentTransactionHandler.transactionIsBeingProcessing()){
            // Only a true result from stopCurrentTransaction counts as stopped. A false result
            // falls through to the not-allowed path below.
            if (hapi.stopCurrentTransaction()){
                transactionStoppedSuccessfully(request)
                return
            }
            // Unlike the no-transaction case, this refusal event carries an empty body and is sent
            // only for REST API requests.
            if (request.isRestApiRequest()) {
                notificationManager.sendEvent(SharedTopics.CancelOperationNotAllowed(),"")
            }
            eventHandler.currentTransactionStatus(cancelOpNotAllowedStatusInfo,device)
            return
        }
        noCurrentTransactionToCancel()
    }

    /**
     * Built anew on every read, with cancelAllowed false and a translated message, so no instance
     * is shared between reports.
     */
    internal val cancelOpNotAllowedStatusInfo: StatusInfo
        /**
         * Retrieves the StatusInfo object for cancel operation not allowed scenarios.
         *
         * @return The StatusInfo object for cancel operation not allowed.
         */
        get() {
            val cancelOperationNotAllowedStatusInfo = StatusInfo()
            cancelOperationNotAllowedStatusInfo.status = StatusInfo.Status.CancelOperationNotAllowed
            cancelOperationNotAllowedStatusInfo.message = I18n.translate(I18nStrings.UNABLE_TO_EXECUTE_CANCEL_OPERATION)
            cancelOperationNotAllowedStatusInfo.isCancelAllowed = false
            return cancelOperationNotAllowedStatusInfo
        }


    /**
     * Like cancelOpNotAllowedStatusInfo, this returns a new object each time, differing only in
     * status and message.
     */
    internal val noCurrentTransactionStatusInfo: StatusInfo
        /**
         * Retrieves the StatusInfo object for no current transaction to cancel scenarios.
         *
         * @return The StatusInfo object for no current transaction to cancel.
         */
        get() {
            val noCurrentTransactionToCancelStatusInfo = StatusInfo()
            noCurrentTransactionToCancelStatusInfo.status = StatusInfo.Status.NoCurrentTransactionToCancel
            noCurrentTransactionToCancelStatusInfo.message = I18n.translate(I18nStrings.NO_CURRENT_TRANSACTION_TO_CANCEL)
            noCurrentTransactionToCancelStatusInfo.isCancelAllowed = false
            return noCurrentTransactionToCancelStatusInfo
        }
}
