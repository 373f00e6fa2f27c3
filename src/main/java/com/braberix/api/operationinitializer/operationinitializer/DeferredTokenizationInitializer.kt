/*
 * Starts deferred tokenization of the card used in an earlier transaction, identified by its
 * original transaction ID. The work is done by a network call rather than by an operation sent to
 * a device. invoke first runs network, original-transaction-ID and metadata checks. It then fills
 * a CardTokenizationRequest with the origin, customer reference, serial number, device type, card
 * acceptor ID and non-blank metadata. Next it emits a waiting status, enqueues the request on the
 * SDK API and returns at once. CardTokenizationResponseCallback, which receives the same request
 * object, handles the reply.
 */
package com.braberix.api.operationinitializer.operationinitializer

import com.braberix.api.operationinitializer.commands.DeferredTokenizationCommand
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.utils.AppInfoUtil
import com.braberix.api.shared.AndroidDeviceIdentifier
import com.braberix.api.shared.Device
import com.braberix.api.shared.DeviceStatus
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Metadata
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.StatusInfo
import com.braberix.api.shared.analytics.Analytics
import com.braberix.api.shared.analytics.events.ActionEvent
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.networking.sdkapi.SdkApiClient
import com.braberix.api.shared.networking.sdkapi.SdkApiInterface
import com.braberix.api.shared.networking.sdkapi.request.CardTokenizationRequest
import com.braberix.api.shared.networking.sdkapi.response.callbacks.CardTokenizationResponseCallback
import com.braberix.api.shared.options.InternalOptionsFactory
import com.braberix.api.shared.synceventhandling.SyncCommandHandler
import com.braberix.api.shared.synceventhandling.VerificationException
import com.braberix.api.shared.verifiers.MetadataVerifier
import com.braberix.api.shared.verifiers.NetworkVerifier
import com.braberix.api.shared.verifiers.OriginalTransactionIdVerifier
import com.braberix.api.shared.verifiers.parameters.MetadataVerifierParameter
import com.braberix.api.shared.verifiers.parameters.NetworkVerifierParameter
import com.braberix.api.shared.verifiers.parameters.OriginalTransactionIdVerifierParameter

class DeferredTokenizationInitializer : SyncCommandHandler<DeferredTokenizationCommand> {
    // Copies each non-blank metadata value into the request's custom fields
    private fun addMetadata(
        request: CardTokenizationRequest,
        metadata: Metadata?
    ) {
        // Null metadata adds no fields. A value that is empty or only whitespace is skipped; for
        // example, a blank metadata2 leaves no metadata2 key while metadata1 and metadata3 are
        // still set.
        metadata?.let {
            if (!it.metadata1.isBlank()) {
                request.setCustomField("metadata1", it.metadata1)
            }
            if (!it.metadata2.isBlank()) {
                request.setCustomField("metadata2", it.metadata2)
            }
            if (!it.metadata3.isBlank()) {
                request.setCustomField("metadata3", it.metadata3)
            }
            if (!it.metadata4.isBlank()) {
                request.setCustomField("metadata4", it.metadata4)
            }
            if (!it.metadata5.isBlank()) {
                request.setCustomField("metadata5", it.metadata5)
            }
        }
    }

    /**
     * The status tells listeners the app is waiting on the host. It carries a translated
     * please-wait message, has cancel disabled and holds an empty DeviceStatus.
     */
    private fun getWaitingStatusInfo(): StatusInfo {
        return StatusInfo().apply {
            status = StatusInfo.Status.WaitingHostReceive
            message = I18n.translate(I18nStrings.PLEASE_WAIT_STRING)
            isCancelAllowed = false
            deviceStatus = DeviceStatus()
        }
    }

    private fun sendWaitingStatus() {
        // The status goes through the EventHandler singleton with a newly built Device, not one
        // taken from the command.
        EventHandler.getInstance().currentTransactionStatus(getWaitingStatusInfo(), Device())
    }

    @Throws(VerificationException::class)
    override fun invoke(eventPayload: DeferredTokenizationCommand): OperationStartResult {
        val options = InternalOptionsFactory.createInternalOptions(eventPayload.options)
        // A VerificationException from any of the three checks ends invoke before analytics are
        // tracked, the waiting status is sent or any request is made.
        val networkVerifier = NetworkVerifier()
        networkVerifier.verify(NetworkVerifierParameter(options.transactionOrigin))
        val originalTransactionIdVerifier = OriginalTransactionIdVerifier()
        originalTransactionIdVerifier.verify(
            OriginalTransactionIdVerifierParameter(
                eventPayload.originalTransactionID,
                options.transactionOrigin
            )
        )
        MetadataVerifier().verify(MetadataVerifierParameter(eventPayload.options.metadata, options.transactionOrigin))
        Analytics.track(ActionEvent("deferred_tokenization"))
        // The request is keyed by the original transaction ID that was just checked.
        val cardTokenizationRequest = CardTokenizationRequest(eventPayload.originalTransactionID)
        cardTokenizationRequest.transactionOrigin = options.transactionOrigin
        cardTokenizationRequest.customerReference = eventPayload.options.customerReference
        // Serial number, device type and card acceptor ID come from the running app and its
        // configuration, not from the command.
        cardTokenizationRequest.serialNumber = AppInfoUtil.getSerialNumber()
        cardTokenizationRequest.deviceType = AndroidDeviceIdentifier.getDevice().name
        cardTokenizationRequest.cardAcceptorId = InstancesManager.configManager.cardAcceptorId()
        addMetadata(cardTokenizationRequest, eventPayload.options.metadata)
        // The waiting status is sent before the request is enqueued, so listeners see it before
        // the callback can report a result.
        sendWaitingStatus()
        val sdkApi = SdkApiClient.getClient().create(SdkApiInterface::class.java)
        sdkApi.cardTokenization(cardTokenizationRequest).enqueue(CardTokenizationResponseCallback(cardTokenizationRequest))
        // Only the success flag is set; no transaction reference is returned.
        return OperationStartResult(true)
    }
}
