/*
 * Turns a cloud financial request into an OperationRequest. generateInstance first asks
 * CloudOperationManager for a cloud operation matching the request and returns null if there is
 * none. Otherwise it passes the factory's fixed collaborators, the request, that operation and a
 * fresh coroutine scope to the Dagger-generated component and returns the component's
 * operationRequest. The collaborators are shared by every instance the factory creates, while the
 * request, operation and scope are new each call.
 */
package com.braberix.api.cloud.infrastructure.pusher

import com.braberix.api.Hapi
import com.braberix.api.cloud.application.cloudoperations.CloudOperationManager
import com.braberix.api.cloud.domain.CurrentTransactionHandler
import com.braberix.api.cloud.domain.NotificationManager
import com.braberix.api.cloud.domain.OperationRequest
import com.braberix.api.cloud.domain.SdkEventsRegister
import com.braberix.api.cloud.infrastructure.CloudFinancialRequest
import com.braberix.api.di.operationrequestfactory.DaggerOperationRequestFactory
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.ExceptionHandlerFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class PusherOperationRequestFactory(
    private val hapi: Hapi,
    private val device: Device,
    private val serial: String,
    private val type: String,
    private val sharedSecret: String,
    private val sdkEventsRegister: SdkEventsRegister,
    private val eventHandler: EventHandler,
    private val currentTransactionHandler: CurrentTransactionHandler,
    private val notificationManager: NotificationManager,
    private val cloudEndOfTransactionStorage: CloudEndOfTransactionStorage,
    private val pusherApiRequestSender: PusherApiRequestSender
) {
    /**
     * Takes the same arguments as the primary constructor, with sdkEventsRegister placed after
     * currentTransactionHandler, and forwards them in the primary constructor's order.
     */
    internal constructor(
        hapi: Hapi,
        device: Device,
        serial: String,
        type: String,
        sharedSecret: String,
        eventHandler: EventHandler,
        currentTransactionHandler: CurrentTransactionHandler,
        sdkEventsRegister: SdkEventsRegister,
        notificationManager: NotificationManager,
        cloudEndOfTransactionStorage: CloudEndOfTransactionStorage,
        pusherApiRequestSender: PusherApiRequestSender
    ) : this(
        hapi,
        device,
        serial,
        type,
        sharedSecret,
        sdkEventsRegister,
        eventHandler,
        currentTransactionHandler,
        notificationManager,
        cloudEndOfTransactionStorage,
        pusherApiRequestSender
    )

    /**
     * The return value is null only when no cloud operation matches the request.
     */
    fun generateInstance(request: CloudFinancialRequest): OperationRequest? {
        val cloudOperation = CloudOperationManager.getCloudOperation(request, eventHandler, hapi, device)
        return if (cloudOperation != null) {
            // Each instance gets its own scope on the Default dispatcher. The SupervisorJob keeps
            // one failing child from cancelling its siblings, and failures reach the handler from
            // ExceptionHandlerFactory.
            DaggerOperationRequestFactory
                .factory()
                .create(
                    serial,
                    type,
                    sharedSecret,
                    eventHandler,
                    cloudEndOfTransactionStorage,
                    request,
                    notificationManager,
                    sdkEventsRegister,
                    currentTransactionHandler,
                    pusherApiRequestSender,
                    cloudOperation,
                    CoroutineScope(SupervisorJob() + Dispatchers.Default + ExceptionHandlerFactory.generateInstance())
                )
                .operationRequest()
        } else {
            // No component is built when there is no cloud operation.
            null
        }
    }
}
