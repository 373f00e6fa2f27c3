/*
 * Builds and sends a MoTo sale after the dialog from MotoTransactionWithDialog collects card or
 * token data. getMotoRequest first applies the operation's common fields, then the payment data
 * with a token setter specific to MoToSaleRequest. sendOperation posts the finished request to the
 * api's sale call.
 */
package com.braberix.api.moto

import android.app.Activity
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.MoToPaymentData
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.networking.ecommapi.EcommApiClientInterface
import com.braberix.api.shared.networking.ecommapi.request.MoToRequestFactory
import com.braberix.api.shared.networking.ecommapi.request.MoToSaleRequest
import com.braberix.api.shared.operations.MoToSaleOperation

class MotoSaleTransaction(
    activity: Activity,
    eventHandler: EventHandler,
    private val operation: MoToSaleOperation,
    private val api: EcommApiClientInterface,
    avsConfigurationStatus: AVSConfigurationStatus
) : MotoTransactionWithDialog<MoToSaleRequest, MoToSaleOperation>(
    activity,
    operation,
    eventHandler,
    avsConfigurationStatus
) {

    override val transactionType: TransactionType
        get() = TransactionType.MOTO_SALE

    /**
     * Whether AVS fields appear is decided only by the operation's options; this override does not
     * read the avsConfigurationStatus handed to the base class.
     */
    override fun isAvsSuitable() = operation.moToOptions.shouldShowAVSFields

    override fun getMotoRequest(
        moToPaymentData: MoToPaymentData,
        operation: MoToSaleOperation
    ): MoToSaleRequest = MoToSaleRequest().apply {
        MoToRequestFactory.prepare(this, operation)
        MoToRequestFactory.preparePaymentData(this, moToPaymentData, operation.moToOptions) { r, s -> r.cardToken = s }
    }

    override fun sendOperation(request: MoToSaleRequest) = this.api.sale(request)

}
