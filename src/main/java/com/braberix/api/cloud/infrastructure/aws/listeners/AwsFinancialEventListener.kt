/*
 * Turns a parsed cloud financial request into a queued device operation. eventReceived parses the
 * payload, stores its version in the shared version handler, and then builds the senders and
 * dispatchers that report status, acks, print events and the final result for this one request.
 * These are bundled with the command from CloudOperationManager into an OperationRequest and
 * passed to the financial event handler. The generate methods read the version handler, so they
 * must run after the version is stored.
 */
package com.braberix.api.cloud.infrastructure.aws.listeners

import com.braberix.api.Hapi
import com.braberix.api.cloud.application.CurrentTransactionStatusDispatcher
import com.braberix.api.cloud.application.EndOfTransactionDispatcher
import com.braberix.api.cloud.application.PrintEventsDispatcher
import com.braberix.api.cloud.application.cloudoperations.CloudOperationManager
import com.braberix.api.cloud.domain.CloudFinancialEventHandler
import com.braberix.api.cloud.domain.CloudOperation
import com.braberix.api.cloud.domain.CloudOperationCommand
import com.braberix.api.cloud.domain.CurrentTransactionHandler
import com.braberix.api.cloud.domain.EventListener
import com.braberix.api.cloud.domain.NotificationManager
import com.braberix.api.cloud.domain.OperationRequest
import com.braberix.api.cloud.domain.SdkEventsRegister
import com.braberix.api.cloud.domain.TransactionResultSender
import com.braberix.api.cloud.infrastructure.aws.AwsFinancialEventParser
import com.braberix.api.cloud.infrastructure.aws.AwsFinancialRequest
import com.braberix.api.cloud.infrastructure.aws.AwsTransactionAckSender
import com.braberix.api.cloud.infrastructure.aws.AwsTransactionResultSender
import com.braberix.api.cloud.infrastructure.aws.AwsTransactionStatusSender
import com.braberix.api.cloud.infrastructure.aws.AwsVersionHandler
import com.braberix.api.cloud.infrastructure.aws.events.UpdateOperationRequest
import com.braberix.api.cloud.infrastructure.aws.operationsender.AwsGetOperationSender
import com.braberix.api.cloud.infrastructure.aws.operationsender.AwsUpdateOperationSender
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * One listener instance serves every request, so the version handler and the shadow update/get
 * senders are shared by all the senders it builds.
 */
class AwsFinancialEventListener(
    private val hapi: Hapi,
    private val eventHandler: EventHandler,
    private val sdkEventsRegister: SdkEventsRegister,
    private val currentTransactionHandler: CurrentTransactionHandler,
    private val device: Device,
    private val awsFinancialEventParser: AwsFinancialEventParser = AwsFinancialEventParser(),
    private val awsVersionHandler: AwsVersionHandler = AwsVersionHandler(),
    private val cloudFinancialEventHandler: CloudFinancialEventHandler,
    private val coroutineScope: CoroutineScope,
    private val notificationManager: NotificationManager,
    private val updateShadowStatus: AwsUpdateOperationSender,
    private val getShadowStatus: AwsGetOperationSender,
) : EventListener {

    /**
     * Returns at once; all work beyond parsing runs in a coroutine on coroutineScope.
     */
    override fun eventReceived(eventName: String, data: String) {
        val awsRequest = awsFinancialEventParser.parseEvent(data)
        // A payload that fails to parse, or that has no inner request, is dropped here with no log
        // and no coroutine.
        val request = awsRequest?.request?: return

        coroutineScope.launch {

            // This must come first, because the ack sender below reads awsVersionHandler.value
            // when it builds its update request, and the result and ack senders keep this same
            // handler.
            awsVersionHandler.value = awsRequest.version
            val transactionResultSender: TransactionResultSender =
                generateTransactionResultSender(awsRequest)

            val statusDispatcher: CurrentTransactionStatusDispatcher =
                generateCurrentTransactionStatusDispatcher(awsRequest)

            val transactionAckSender: AwsTransactionAckSender = generateAwsTransactionAckSender(awsRequest)

            val endOfTransactionDispatcher = EndOfTransactionDispatcher(
                sdkEventsRegister,
                coroutineScope,
                transactionResultSender,
                currentTransactionHandler,
            )

            val printEventsDispatcher = PrintEventsDispatcher(
                currentTransactionHandler,
                sdkEventsRegister,
                coroutineScope,
                transactionResultSender,
            )

            // A null command means CloudOperationManager could not map the request, and the
            // operation is abandoned.
            val operationCommand: CloudOperationCommand? = CloudOperationManager.getCloudOperation(
                request = request,
                eventHandler = eventHandler,
                delegate = hapi,
                device = device,
            )

            if (operationCommand == null) {
                Logger.error("CLOUD - Unable to process ${request.operation.name} cloud operation [uuid]:${request.uuid}")
                // The senders and dispatchers built above are discarded unused on this path.
                return@launch
            }

            // A blank transaction reference falls back to the original transaction id
            val transactionReference = request.transactionReference.ifBlank { request.originalTransactionId }

            val operation = CloudOperation(
                operation = request.operation,
                uuid = request.uuid,
                transactionId = transactionReference,
                cloudOperationCommand = operationCommand,
            )

            val cloudFinancialEventHandler: CloudFinancialEventHandler =
                cloudFinancialEventHandler

            // Bundles the operation with every per-request reporter so the handler can report
            // progress without knowing about AWS.
            val operationRequest = OperationRequest(
                cloudOperation = operation,
                currentTransactionStatusDispatcher = statusDispatcher,
                endOfTransactionDispatcher = endOfTransactionDispatcher,
                printEventsDispatcher = printEventsDispatcher,
                transactionAckSender = transactionAckSender,
            )

            // A false result means the handler did not take the request; it is only logged and
            // nothing is sent back from here.
            val result = cloudFinancialEventHandler.onFinancialEventReceived(
                request = operationRequest,
            )

            if (!result) {
                Logger.info("Device is busy, cannot permform the request = ${request.transactionReference}")
            }
        }
    }

    /**
     * Takes the same collaborators in a different order, with coroutineScope last, and always
     * supplies a new parser and version handler.
     */
    constructor(
        hapi: Hapi,
        eventHandler: EventHandler,
        sdkEventsRegister: SdkEventsRegister,
        currentTransactionHandler: CurrentTransactionHandler,
        device: Device,
        cloudFinancialEventHandler: CloudFinancialEventHandler,
        notificationManager: NotificationManager,
        updateShadowStatus: AwsUpdateOperationSender,
        getShadowStatus: AwsGetOperationSender,
        coroutineScope: CoroutineScope,
    ) : this(
        hapi = hapi,
        eventHandler = eventHandler,
        sdkEventsRegister = sdkEventsRegister,
        currentTransactionHandler = currentTransactionHandler,
        device = device,
        awsFinancialEventParser = AwsFinancialEventParser(),
        awsVersionHandler = AwsVersionHandler(),
        coroutineScope = coroutineScope,
        cloudFinancialEventHandler = cloudFinancialEventHandler,
        notificationManager = notificationManager,
        updateShadowStatus = updateShadowStatus,
        getShadowStatus = getShadowStatus,
    )

    /**
     * Builds the sender that acknowledges the request through the shadow update/get senders.
     */
    internal fun generateAwsTransactionAckSender(
        awsRequest: AwsFinancialRequest,
    ): AwsTransactionAckSender {
        // For example, transaction reference "abc" on a device named "d1" gives the token
        // "abc-d1". It uses the raw transactionReference, without the original-id fallback applied
        // in eventReceived.
        val shadowClientToken: String = awsRequest.request.transactionReference + "-" + device.name

        // The version comes from the shared handler, so it is the one stored by the coroutine that
        // called this method.
        val updateRequest = UpdateOperationRequest.from(
            reported = awsRequest.request,
            version = awsVersionHandler.value,
            clientToken = shadowClientToken,
        )

        return AwsTransactionAckSender(
            device = device,
            request = updateRequest,
            transactionReference = awsRequest.request.transactionReference,
            awsVersionHandler = awsVersionHandler,
            updateOperationSender = updateShadowStatus,
            getOperationSender = getShadowStatus,
        )
    }

    /**
     * Status updates are keyed by the request uuid as the operation id, together with the
     * transaction reference.
     */
    internal fun generateCurrentTransactionStatusDispatcher(
        awsRequest: AwsFinancialRequest,
    ): CurrentTransactionStatusDispatcher {
        val transactionStatusSender: AwsTransactionStatusSender = AwsTransactionStatusSender(
            uuid = awsRequest.request.uuid,
            transactionReference = awsRequest.request.transactionReference,
            notificationManager = notificationManager,
        )

        return CurrentTransactionStatusDispatcher(
            transactionStatusSender = transactionStatusSender,
        )
    }

    /**
     * Here, unlike the status sender, the transaction reference is passed as the operationId.
     */
    internal fun generateTransactionResultSender(
        awsRequest: AwsFinancialRequest,
    ): TransactionResultSender {
        return AwsTransactionResultSender(
            transactionReference = awsRequest.request.transactionReference,
            device = device,
            notificationManager = notificationManager,
            updateOperationSender = updateShadowStatus,
            awsVersionHandler = awsVersionHandler,
        )
    }
}
