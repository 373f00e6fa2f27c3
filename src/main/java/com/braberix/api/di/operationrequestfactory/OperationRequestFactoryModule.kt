/*
 * Builds the per-request objects behind OperationRequestFactory, mostly by reading fields of the
 * CloudFinancialRequest. The result sender choice runs in steps: a usable callback URL leads to a
 * REST sender, otherwise the Pusher library sender is used. A REST sender targets either the Cloud
 * API base URL or the integrator's own endpoint, and the integrator's HTTP client depends on
 * whether that endpoint is on a private network. Status senders are picked separately from whether
 * the request came through the REST API.
 */
package com.braberix.api.di.operationrequestfactory

import com.braberix.api.cloud.application.CurrentTransactionStatusDispatcher
import com.braberix.api.cloud.application.EndOfTransactionDispatcher
import com.braberix.api.cloud.application.PrintEventsDispatcher
import com.braberix.api.cloud.domain.CloudOperation
import com.braberix.api.cloud.domain.NotificationManager
import com.braberix.api.cloud.domain.OperationRequest
import com.braberix.api.cloud.domain.TransactionResultSender
import com.braberix.api.cloud.domain.TransactionStatusSender
import com.braberix.api.cloud.infrastructure.CloudApiRetrofitFactory
import com.braberix.api.cloud.infrastructure.CloudFinancialRequest
import com.braberix.api.cloud.infrastructure.pusher.CloudEndOfTransactionStorage
import com.braberix.api.cloud.infrastructure.pusher.PusherRestApiTransactionResultSender
import com.braberix.api.cloud.infrastructure.pusher.PusherTransactionAckSender
import com.braberix.api.cloud.infrastructure.pusher.transactionresultsender.CloudApiRestApiTransactionResultSender
import com.braberix.api.cloud.infrastructure.pusher.transactionresultsender.IntegratorRestApiRestApiTransactionResultSender
import com.braberix.api.cloud.infrastructure.pusher.transactionresultsender.PusherLibraryTransactionResultSender
import com.braberix.api.cloud.infrastructure.pusher.transactionresultsender.RestApiTransactionResultSender
import com.braberix.api.cloud.infrastructure.pusher.transactionstatussender.PusherClientSdkTransactionStatusSender
import com.braberix.api.cloud.infrastructure.pusher.transactionstatussender.PusherRestApiTransactionStatusSender
import com.braberix.api.domain.url.AuthenticationUrlToken
import com.braberix.api.domain.url.Endpoint
import com.braberix.api.domain.url.UrlNetworkChecker
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Logger
import com.braberix.api.shared.networking.cloudapi.CloudApiRetrofitInterface
import com.braberix.api.shared.networking.cloudapi.RestApiRetrofitInterface
import com.braberix.api.shared.operations.Operations

/**
 * Provides some of the dependencies of [OperationRequestFactory].
 * The rest of the parameters are passed when creating it through [OperationRequestFactory.Factory].
 */
class OperationRequestFactoryModule {
    /**
     * Passes its inputs through unchanged; the dispatchers and ack sender come from other
     * providers.
     */
    fun provideOperationRequest(
        cloudOperation: CloudOperation,
        currentTransactionStatusDispatcher: CurrentTransactionStatusDispatcher,
        endOfTransactionDispatcher: EndOfTransactionDispatcher,
        printEventsDispatcher: PrintEventsDispatcher,
        transactionAckSender: PusherTransactionAckSender
    ): OperationRequest {
        return OperationRequest(
            cloudOperation = cloudOperation,
            currentTransactionStatusDispatcher = currentTransactionStatusDispatcher,
            endOfTransactionDispatcher = endOfTransactionDispatcher,
            printEventsDispatcher = printEventsDispatcher,
            transactionAckSender = transactionAckSender
        )
    }

    /**
     * Exposes the request's uuid on its own, so the graph can inject it as a plain String.
     */
    fun provideRequestUuid(request: CloudFinancialRequest): String = request.uuid

    fun provideRequestOperations(request: CloudFinancialRequest): Operations = request.operation

    /**
     * This flag and getTransactionStatusSender both read isRestApiRequest, so they agree for the
     * same request.
     */
    fun provideIsRequestApiRequest(request: CloudFinancialRequest): Boolean = request.isRestApiRequest()

    /**
     * Prefers the transaction reference; a blank value such as "" or "  " falls back to
     * originalTransactionId, while "ABC" stays "ABC".
     */
    fun provideTransactionId(request: CloudFinancialRequest): String = request.transactionReference
        .ifBlank { request.originalTransactionId }

    // Sends results to the callback URL when one is given, otherwise through the Pusher library
    fun provideTransactionResultSender(
        serial: String,
        type: String,
        sharedSecret: String,
        eventHandler: EventHandler,
        cloudEndOfTransactionStorage: CloudEndOfTransactionStorage,
        notificationManager: NotificationManager,
        request: CloudFinancialRequest
    ): TransactionResultSender =
        request.callbackUrl?.let { Endpoint.create(it) }
            ?.let { validEndpoint ->
                generateRestApiTransactionResultSender(
                    serial = serial,
                    type = type,
                    sharedSecret = sharedSecret,
                    eventHandler = eventHandler,
                    cloudEndOfTransactionStorage = cloudEndOfTransactionStorage,
                    token = request.token ?: "",
                    endpoint = validEndpoint
                )
            }
            ?: PusherLibraryTransactionResultSender(
                request.uuid,
                notificationManager,
                cloudEndOfTransactionStorage
            )

    /**
     * Chooses how in-progress status is reported, separately from the final-result sender above.
     */
    fun getTransactionStatusSender(
        request: CloudFinancialRequest,
        notificationManager: NotificationManager
    ): TransactionStatusSender =
        if (request.isRestApiRequest()) {
            // REST API requests get a status sender that is built without the request uuid.
            PusherRestApiTransactionStatusSender(notificationManager)
        } else {
            // Client SDK requests get a sender keyed by the request uuid.
            PusherClientSdkTransactionStatusSender(request.uuid, notificationManager)
        }

    /**
     * Builds the callback-URL path of provideTransactionResultSender; token is already non-null
     * here, because the caller turns a missing request token into an empty string.
     */
    private fun generateRestApiTransactionResultSender(
        serial: String,
        type: String,
        sharedSecret: String,
        eventHandler: EventHandler,
        cloudEndOfTransactionStorage: CloudEndOfTransactionStorage,
        token: String,
        endpoint: Endpoint
    ): PusherRestApiTransactionResultSender {
        // For a Cloud API direction, results go to the fixed CLOUD_API_BASE_URL rather than to the
        // callback URL's own host; serial, type and sharedSecret are only used on this branch.
        val sender: RestApiTransactionResultSender = if (endpoint.isCloudApiDirection) {
            getCloudApiSender(serial, type, sharedSecret, Endpoint.CLOUD_API_BASE_URL)
        } else {
            // Otherwise the integrator's endpoint receives the result directly.
            getRestApiSender(endpoint)
        }

        // Both branches are wrapped with the original callback endpoint and token, so the wrapper
        // always sees the URL from the request, even when the Cloud API base URL is the target.
        return PusherRestApiTransactionResultSender(
            endpoint,
            AuthenticationUrlToken(token),
            sender,
            eventHandler,
            cloudEndOfTransactionStorage
        )
    }

    /**
     * The Retrofit instance is built with url as its base URL, so the Cloud API interface's paths
     * resolve against it.
     */
    private fun getCloudApiSender(serial: String, type: String, sharedSecret: String, url: Endpoint): CloudApiRestApiTransactionResultSender {
        val cari =
            CloudApiRetrofitFactory.httpsInstanceWithBaseUrl(url)
                .create(CloudApiRetrofitInterface::class.java)
        // Serial, type and sharedSecret travel with the Cloud API client, unlike the integrator
        // sender, which gets only the client and the endpoint.
        return CloudApiRestApiTransactionResultSender(serial, type, sharedSecret, cari)
    }

    /**
     * Neither Retrofit instance below has a base URL, so the endpoint itself is handed to the
     * sender on the last line.
     */
    private fun getRestApiSender(endpoint: Endpoint): IntegratorRestApiRestApiTransactionResultSender {
        // UrlNetworkChecker decides from the endpoint whether the target is a private network
        // address.
        val retrofit = if (UrlNetworkChecker(endpoint).isPrivateNetworkDirection()) {
            Logger.info("Private network direction")
            // Private network targets get the instance from unsafeHttpInstanceWithoutBaseUrl.
            CloudApiRetrofitFactory.unsafeHttpInstanceWithoutBaseUrl()
        } else {
            Logger.info("Public network direction")
            // Public targets get the HTTPS instance.
            CloudApiRetrofitFactory.httpsInstanceWithoutBaseUrl()
        }

        // Retrofit generates the RestApiRetrofitInterface implementation from the chosen instance.
        val rari =
            retrofit.create(RestApiRetrofitInterface::class.java)
        return IntegratorRestApiRestApiTransactionResultSender(rari, endpoint)
    }
}
