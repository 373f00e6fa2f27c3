/*
 * Starts a tip adjustment on an earlier transaction by calling the SDK API over the network rather
 * than through a card device. invoke builds internal options, runs the network, amount and
 * original-transaction-ID verifiers, tracks an analytics action, builds a TipAdjustmentRequest and
 * reports a waiting status before enqueueing the call. The response is handled asynchronously by
 * TipAdjustmentResponseCallback, so invoke returns a started result as soon as the request is
 * queued.
 */
package com.braberix.api.operationinitializer.operationinitializer

import com.braberix.api.operationinitializer.commands.TipAdjustmentCommand
import com.braberix.api.shared.Device
import com.braberix.api.shared.DeviceStatus
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.StatusInfo
import com.braberix.api.shared.analytics.Analytics
import com.braberix.api.shared.analytics.events.ActionEvent
import com.braberix.api.shared.gatewayFormat
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.networking.sdkapi.SdkApiClient
import com.braberix.api.shared.networking.sdkapi.SdkApiInterface
import com.braberix.api.shared.networking.sdkapi.request.TipAdjustmentRequest
import com.braberix.api.shared.networking.sdkapi.response.callbacks.TipAdjustmentResponseCallback
import com.braberix.api.shared.options.InternalOptionsFactory
import com.braberix.api.shared.synceventhandling.SyncCommandHandler
import com.braberix.api.shared.synceventhandling.VerificationException
import com.braberix.api.shared.verifiers.NetworkVerifier
import com.braberix.api.shared.verifiers.OriginalTransactionIdVerifier
import com.braberix.api.shared.verifiers.Verifier
import com.braberix.api.shared.verifiers.parameters.NetworkVerifierParameter
import com.braberix.api.shared.verifiers.parameters.OnlineAmountVerifierParameter
import com.braberix.api.shared.verifiers.parameters.OriginalTransactionIdVerifierParameter

class TipAdjustmentInitializer(
    private val amountVerifier: Verifier<OnlineAmountVerifierParameter>
) : SyncCommandHandler<TipAdjustmentCommand> {

    /**
     * Status reported while the host is answering, with a translated please-wait message,
     * cancellation marked as not allowed and an empty DeviceStatus.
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
        // Goes through the shared EventHandler singleton with a new, empty Device, since no
        // terminal takes part in this request.
        EventHandler.getInstance().currentTransactionStatus(getWaitingStatusInfo(), Device())
    }

    @Throws(VerificationException::class)
    override operator fun invoke(eventPayload: TipAdjustmentCommand): OperationStartResult {

        val options = InternalOptionsFactory.createInternalOptions(eventPayload.options)

        // Each verifier may throw VerificationException, and all three run before any analytics,
        // status or network work, so a rejected command causes none of those effects.
        NetworkVerifier().verify(NetworkVerifierParameter(options.transactionOrigin))
        amountVerifier.verify(OnlineAmountVerifierParameter(eventPayload.tipAmount, options.transactionOrigin))
        OriginalTransactionIdVerifier().verify(
            OriginalTransactionIdVerifierParameter(
                eventPayload.originalTransactionID,
                options.transactionOrigin
            )
        )

        Analytics.track(ActionEvent("tip_adjustment"))
        // The tip amount is passed through gatewayFormat with the command's currency before it
        // goes into the request.
        val request = TipAdjustmentRequest(
            eventPayload.originalTransactionID,
            eventPayload.tipAmount.gatewayFormat(eventPayload.currency)
        )

        // transactionOrigin is not a constructor argument, so it is set on the request before the
        // request is handed to the callback below.
        request.transactionOrigin = options.transactionOrigin

        // The waiting status goes out before enqueue, so listeners see it ahead of anything the
        // response callback reports.
        sendWaitingStatus()
        SdkApiClient.getClient().create(SdkApiInterface::class.java).tipAdjustment(request)
            .enqueue(TipAdjustmentResponseCallback(request))

        // Success here only means the request was queued; the reference comes from the built
        // options and the third field is empty.
        return OperationStartResult(true, options.transactionReference, "")
    }
}
