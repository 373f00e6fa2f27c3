/*
 * Handles the gateway's reply to an automatic MoTo cancel request and turns every outcome into one
 * call on the AsyncTaskCompletion it was given. A success completes the task. The three error
 * paths (generic failure, gateway generic error and MoTo error response) share one rule from
 * shouldAutoCancelOnCode: an HTTP 400 or 401 is tracked as a CancellationFailedEvent and then
 * completed, while any other code fails the task. The base-class hooks for status lookup, storing
 * a cancellation and network errors all just fail the task, so this callback never starts a
 * further request.
 */
package com.braberix.api.shared.networking.ecommapi.response.callbacks.cancel

import com.braberix.api.shared.AsyncTaskCompletion
import com.braberix.api.shared.ConverterUtil
import com.braberix.api.shared.Logger
import com.braberix.api.shared.MessageReasonCode
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.analytics.Analytics
import com.braberix.api.shared.analytics.events.CancellationFailedEvent
import com.braberix.api.shared.networking.crapi.model.response.ViscusErrorResponse
import com.braberix.api.shared.networking.ecommapi.request.MoToCancelRequest
import com.braberix.api.shared.networking.ecommapi.response.MoToBaseResponse
import com.braberix.api.shared.networking.ecommapi.response.MoToErrorData
import com.braberix.api.shared.networking.ecommapi.response.callbacks.ECommApiMoToBaseCallback
import java.net.HttpURLConnection

class AutomaticMoToCancelResponseCallback(
    private val request: MoToCancelRequest,
    private val completion: AsyncTaskCompletion
) : ECommApiMoToBaseCallback<MoToBaseResponse>(request) {
    override val transactionType: TransactionType
        get() = TransactionType.MOTO_CANCEL

    /**
     * Any successful response completes the task, whatever its code.
     */
    override fun onSuccess(responseCode: Int, response: MoToBaseResponse) {
        completion.completed()
    }

    override fun genericFailure(code: Int) {
        Logger.info("AutomaticCancelResponse (genericFailure) -> code:$code")
        // Example: code 400 tracks the event with an empty response XML and completes the task;
        // code 500 skips tracking and fails it.
        if (shouldAutoCancelOnCode(code)) {
            Analytics.track(
                CancellationFailedEvent(
                    code.toString(),
                    ConverterUtil.convertToXml(request),
                    response = ""
                )
            )
            completion.completed()
        } else {
            completion.failed()
        }
    }

    /**
     * Left empty, so a cancel result gets no amount or currency from the request.
     */
    override fun addAmountAndCurrencyToResult(result: TransactionResult) {}

    /**
     * An automatic cancel makes no status query; the task simply fails.
     */
    override fun getMoToTransactionStatusResult(transactionType: TransactionType) {
        completion.failed()
    }

    override fun storeMoToCancellationInService(errorCode: MessageReasonCode) {
        completion.failed()
    }

    override fun shouldAutoCancelOnCode(code: Int?): Boolean {
        // Only 400 and 401 qualify; a null code equals neither, so it yields false.
        return code == HttpURLConnection.HTTP_BAD_REQUEST ||
                code == HttpURLConnection.HTTP_UNAUTHORIZED
    }

    override fun handleNetworkErrorResponse() {
        completion.failed()
    }

    override fun handleGatewayGenericError(error: ViscusErrorResponse) {
        Logger.info("AutomaticCancelResponse (gatewayGenericError) -> error: " + error.httpStatus)
        // Same rule as genericFailure, but the decision uses the httpStatus carried in the gateway
        // error.
        if(shouldAutoCancelOnCode(error.httpStatus)) {
            Analytics.track(
                CancellationFailedEvent(
                    error.httpStatus.toString(),
                    ConverterUtil.convertToXml(request),
                    response = ""
                )
            )
            completion.completed()
        } else
            completion.failed()
    }

    /**
     * Decides on the HTTP responseCode, not on errorResponse.httpStatus. Unlike the other two
     * paths, it also puts the error body, converted to XML, into the event.
     */
    override fun handleMoToErrorResponse(responseCode: Int, errorResponse: MoToErrorData) {
        Logger.info("AutomaticCancelResponse (error) -> responseCode:$responseCode, errorResponse: ${errorResponse.httpStatus}")
        if (shouldAutoCancelOnCode(responseCode)) {
            Analytics.track(
                CancellationFailedEvent(
                    responseCode.toString(),
                    ConverterUtil.convertToXml(request),
                    ConverterUtil.convertToXml(errorResponse)
                )
            )
            completion.completed()
        } else
            completion.failed()
    }
}
