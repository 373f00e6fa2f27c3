/*
 * Builds and sends a MoTo preauthorization once the dialog in MotoTransactionWithDialog supplies
 * card or token data. getMotoRequest fills the shared fields from the operation and then the
 * payment data, and sendOperation passes the result to the api's preauthorization call. AVS fields
 * are offered only when the operation's options ask for them, as decided by shouldShowAVSFields.
 */
package com.braberix.api.moto

import android.app.Activity
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.MoToPaymentData
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.networking.ecommapi.EcommApiClientInterface
import com.braberix.api.shared.networking.ecommapi.request.MoToPreauthorizationRequest
import com.braberix.api.shared.networking.ecommapi.request.MoToRequestFactory
import com.braberix.api.shared.operations.MoToPreauthorizationOperation

class MotoPreauthorizationTransaction(
    activity: Activity,
    eventHandler: EventHandler,
    private val operation: MoToPreauthorizationOperation,
    private val api: EcommApiClientInterface,
    avsConfigurationStatus: AVSConfigurationStatus
) : MotoTransactionWithDialog<MoToPreauthorizationRequest, MoToPreauthorizationOperation>(
    activity,
    operation,
    eventHandler,
    avsConfigurationStatus
) {
    override val transactionType: TransactionType
        get() = TransactionType.MOTO_PREAUTHORIZATION

    override fun isAvsSuitable() = operation.moToOptions.shouldShowAVSFields

    override fun getMotoRequest(
        moToPaymentData: MoToPaymentData,
        operation: MoToPreauthorizationOperation
    ): MoToPreauthorizationRequest = MoToPreauthorizationRequest().apply {
        MoToRequestFactory.prepare(this, operation)
        // The lambda tells the shared helper how to store a token string on this request type,
        // which uses setToken here where the sale request uses setCardToken.
        MoToRequestFactory.preparePaymentData(this, moToPaymentData, operation.moToOptions) { r, s -> r.token = s }
    }

    override fun sendOperation(request: MoToPreauthorizationRequest) = this.api.preauthorization(request)

}
