/*
 * Turns financial events into operation requests and hands them to the CloudFinancialEventHandler.
 * The data is parsed into a CloudFinancialRequest, and the event is dropped without a log when
 * parsing yields null or the operation is missing. A stop-current-transaction request runs
 * directly on the calling thread. Every other operation is built and dispatched inside the
 * injected coroutine scope. When the handler reports that it is not handling a request, the
 * request goes to PusherOtherRequestIsBeingHandledService.
 */
package com.braberix.api.cloud.infrastructure.pusher.listeners

import com.braberix.api.cloud.domain.CloudFinancialEventHandler
import com.braberix.api.cloud.domain.EventListener
import com.braberix.api.cloud.infrastructure.CloudFinancialRequest
import com.braberix.api.cloud.infrastructure.pusher.PusherOperationRequestFactory
import com.braberix.api.cloud.infrastructure.pusher.PusherOtherRequestIsBeingHandledService
import com.braberix.api.cloud.infrastructure.pusher.commands.PusherStopCurrentTransactionCommand
import com.braberix.api.shared.ConverterUtil
import com.braberix.api.shared.Logger
import com.braberix.api.shared.operations.Operations
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PusherFinancialEventListener(
    private val cloudFinancialEventHandler: CloudFinancialEventHandler,
    private val coroutineScope: CoroutineScope,
    private val pusherOperationRequestFactory: PusherOperationRequestFactory,
    private val pusherOtherRequestIsBeingHandledService: PusherOtherRequestIsBeingHandledService,
    private val pusherStopCurrentTransactionCommand: PusherStopCurrentTransactionCommand,
) : EventListener {

    override fun eventReceived(eventName: String, data: String) {
        val cloudFinancialRequest = ConverterUtil.getModelObjectFromJSON(data, CloudFinancialRequest::class.java)

        cloudFinancialRequest?.printLogs()

        val operation = cloudFinancialRequest?.operation

        if (cloudFinancialRequest != null && operation != null) {
            // Stop is executed before eventReceived returns, not launched in the scope like the
            // other operations.
            if (operation === Operations.stopCurrentTransaction) {
                pusherStopCurrentTransactionCommand.execute(cloudFinancialRequest)
            } else {
                coroutineScope.launch {
                    val operationRequest = pusherOperationRequestFactory.generateInstance(cloudFinancialRequest)

                    // A null request from the factory means this operation cannot be turned into a
                    // request; it is logged with its uuid and not forwarded.
                    if (operationRequest == null) {
                        Logger.error("CLOUD - Unable to process ${operation.name} cloud operation [uuid]:${cloudFinancialRequest.uuid}")
                    } else {
                        // A false result is treated as the device being busy with another request,
                        // as the log below states.
                        val isOperationBeingHandled = cloudFinancialEventHandler.onFinancialEventReceived(operationRequest)
                        if (!isOperationBeingHandled) {
                            Logger.error("CLOUD - Unable to process ${cloudFinancialRequest.transactionReference} cloud operation because the device is busy")
                            pusherOtherRequestIsBeingHandledService.handleRequestWhileOtherRequestIsBeenPerformed(operationRequest, cloudFinancialRequest)
                        }
                    }
                }
            }
        }
    }
}
