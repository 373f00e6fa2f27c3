/*
 * Tells the user a transaction was only partly approved and lets them accept or cancel it.
 * handlePartialApproval works out the approved and declined amounts on the calling thread. It then
 * posts the dialog building to the main thread, where the dialog gets a listener from
 * createPartialApprovalListener. The listener is handed this handler, and buildReversalRequest
 * turns a result into a reversal of its approved total.
 */
package com.braberix.api.shared.networking.ecommapi

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.braberix.api.applicationprovider.ActivityProvider
import com.braberix.api.shared.Currency
import com.braberix.api.shared.MessageReasonCode
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.dialogs.message.MessageDialog
import com.braberix.api.shared.dialogs.message.MessageListener
import com.braberix.api.shared.gatewayFormat
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.networking.ecommapi.request.MoToReversalRequest
import com.braberix.api.shared.options.TransactionOrigin
import java.math.BigDecimal

/**
 * postOnMainThread defaults to posting onto the main Looper. Passing another function lets the
 * dialog step run elsewhere, for example inline.
 */
class ECommApiClientPartialApprovalHandlerImpl(private val postOnMainThread: (() -> Unit) -> Unit = { action ->
    Handler(Looper.getMainLooper()).post { action() }
}) : ECommApiClientPartialApprovalHandler {

    override fun handlePartialApproval(
        transactionResult: TransactionResult,
        eCommApiClient: EcommApiClientInterface
    ) {
        val currency: Currency = transactionResult.currency
        // Both amounts are parsed from gatewayFormat's string. If the requested amount formats as
        // 10.00 and the approved total as 7.50, declinedAmount is 2.50.
        val successfulAmount = BigDecimal(transactionResult.totalAmount.gatewayFormat(currency))
        val declinedAmount = BigDecimal(transactionResult.requestedAmount.gatewayFormat(currency))
            .subtract(successfulAmount)

        // dialog on main thread
        postOnMainThread(showDialog@{
            // Without a current activity the dialog is skipped and no listener is created.
            val activity: Activity = ActivityProvider.getCurrentActivity() ?: return@showDialog
            val title: String = I18n.translate(I18nStrings.TEXT_PARTIAL_APPROVED)
            val message: String = String.format(I18n.translate(I18nStrings.TEXT_PARTIAL_APPROVE_MESSAGE),
                I18n.formatBigDecimalCurrency(successfulAmount, currency),
                I18n.formatBigDecimalCurrency(declinedAmount, currency))
            // The acknowledgement text names only the declined amount.
            val ack: String = String.format(I18n.translate(I18nStrings.TEXT_ACKNOWLEDGEMENT_MESSAGE),
                I18n.formatBigDecimalCurrency(declinedAmount, currency))
            val approveButton: String = I18n.translate(I18nStrings.TEXT_BUTTON_APPROVE)
            val rejectButton: String = I18n.translate(I18nStrings.CANCEL)
            val listener = createPartialApprovalListener(transactionResult, eCommApiClient)
            MessageDialog(activity, title, message, ack, approveButton, rejectButton,30,listener).show()
        })
    }

    internal fun createPartialApprovalListener(
        transactionResult: TransactionResult,
        eCommApiClient: EcommApiClientInterface): MessageListener {
        return PartialApprovalListener(transactionResult,eCommApiClient,this)
    }

    internal fun buildReversalRequest(
        result: TransactionResult,
        messageReasonCode: MessageReasonCode
    ): MoToReversalRequest {
        val moToReversalRequest = MoToReversalRequest()
        // The reversal covers totalAmount, the approved part, not the requested amount.
        moToReversalRequest.amount = result.totalAmount.gatewayFormat(result.currency)
        moToReversalRequest.currency = result.currency.alpha
        moToReversalRequest.originalGuid = result.eFTTransactionID
        moToReversalRequest.messageReasonCode = messageReasonCode.code
        // A result with no origin is reversed as STANDALONE.
        moToReversalRequest.transactionOrigin = result.transactionOrigin ?: TransactionOrigin.STANDALONE
        moToReversalRequest.customerReference = result.customerReference
        return moToReversalRequest
    }
}
