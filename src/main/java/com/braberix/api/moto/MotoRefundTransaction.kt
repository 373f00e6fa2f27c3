/*
 * Sends a MoTo refund that takes fresh card or token data from the dialog, and it never offers
 * address verification. getMotoRequest maps the chosen payment type onto a MoToRefundRequest by
 * hand instead of through preparePaymentData, and sendOperation posts it to the api's refund call.
 * A transaction reference is copied only when the options are InternalMoToOptions.
 */
package com.braberix.api.moto

import android.app.Activity
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.MoToPaymentData
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.networking.ecommapi.EcommApiClientInterface
import com.braberix.api.shared.networking.ecommapi.request.MoToRefundRequest
import com.braberix.api.shared.networking.ecommapi.request.MoToRequestFactory
import com.braberix.api.shared.operations.MoToRefundOperation
import com.braberix.api.shared.options.InternalMoToOptions

class MotoRefundTransaction(
    activity: Activity,
    eventHandler: EventHandler,
    operation: MoToRefundOperation,
    private val api: EcommApiClientInterface,
    avsConfigurationStatus: AVSConfigurationStatus
) : MotoTransactionWithDialog<MoToRefundRequest, MoToRefundOperation>(
    activity,
    operation,
    eventHandler,
    avsConfigurationStatus
) {

    override val transactionType: TransactionType
        get() = TransactionType.MOTO_REFUND

    override fun isAvsSuitable(): Boolean = false

    override fun getMotoRequest(
        moToPaymentData: MoToPaymentData,
        operation: MoToRefundOperation
    ): MoToRefundRequest = MoToRefundRequest().apply {
        MoToRequestFactory.prepare(this, operation)
        when (moToPaymentData) {
            is MoToPaymentData.Card -> {
                pan = moToPaymentData.pan
                expiryDateMMYY = moToPaymentData.expiryDate
                cvc = moToPaymentData.cvcCode
                // cvmPresent follows whether a CVC was entered: "123" gives true and an empty
                // string gives false.
                cvmPresent = moToPaymentData.cvcCode.isNotEmpty()
            }
            is MoToPaymentData.Token -> {
                token = moToPaymentData.cardToken
                // A stored token carries no CVC, so cardholder verification is always reported as
                // absent for this branch.
                cvmPresent = false
            }
        }
        (operation.options as? InternalMoToOptions)?.let { transactionReference = it.transactionReference }
    }

    override fun sendOperation(request: MoToRefundRequest) = this.api.refund(request)
}
