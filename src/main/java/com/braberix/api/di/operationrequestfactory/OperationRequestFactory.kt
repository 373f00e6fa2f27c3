/*
 * Declares a factory that builds the OperationRequest and TransactionResultSender for one cloud
 * financial request. Its nested Factory takes the request-specific values at creation time: device
 * serial, type, shared secret, the request itself, handlers, storage, senders and a coroutine
 * scope. OperationRequestFactoryModule derives the remaining pieces from those values.
 */
package com.braberix.api.di.operationrequestfactory

import com.braberix.api.cloud.domain.CloudOperationCommand
import com.braberix.api.cloud.domain.CurrentTransactionHandler
import com.braberix.api.cloud.domain.NotificationManager
import com.braberix.api.cloud.domain.OperationRequest
import com.braberix.api.cloud.domain.SdkEventsRegister
import com.braberix.api.cloud.domain.TransactionResultSender
import com.braberix.api.cloud.infrastructure.CloudFinancialRequest
import com.braberix.api.cloud.infrastructure.pusher.CloudEndOfTransactionStorage
import com.braberix.api.cloud.infrastructure.pusher.PusherApiRequestSender
import com.braberix.api.shared.EventHandler
import kotlinx.coroutines.CoroutineScope

interface OperationRequestFactory {
    /**
     * Returns the request object that drives the operation, built from the values given to create.
     */
    fun operationRequest(): OperationRequest
    /**
     * Returns the sender for the final transaction result, chosen from the request's callback URL.
     */
    fun transactionResultSender(): TransactionResultSender

    interface Factory {
        /**
         * Every argument becomes available to the providers behind the returned factory, so each
         * created instance is tied to the one request passed here.
         */
        fun create(
            serial: String,
            type: String,
            sharedSecret: String,
            eventHandler: EventHandler,
            cloudEndOfTransactionStorage: CloudEndOfTransactionStorage,
            request: CloudFinancialRequest,
            notificationManager: NotificationManager,
            sdkEventsRegister: SdkEventsRegister,
            currentTransactionHandler: CurrentTransactionHandler,
            pusherApiRequestSender: PusherApiRequestSender,
            cloudOperationCommand: CloudOperationCommand,
            coroutineScope: CoroutineScope
        ): OperationRequestFactory
    }
}
