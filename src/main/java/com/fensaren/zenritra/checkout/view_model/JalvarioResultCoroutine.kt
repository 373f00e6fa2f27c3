/*
 * Handles the result a payment terminal reports back. On success it sets the tip flag, records the
 * payment with the checkout repository and, once that is accepted, stores the data for the success
 * dialog and marks payment done; a rejected record goes to handlePaymentError. When success is
 * false it only clears the message and puts the failure text into splitEnabled.
 */
package com.fensaren.zenritra.checkout.view_model

import com.blankj.utilcode.util.a0_2
import com.fensaren.data.pay.jalvario.model.JalvaRioResultModel
import com.fensaren.zenritra.R
import com.fensaren.zenritra.checkout.model.PaymentSuccessDialogTipsModel
import com.fensaren.project_common.utils.PriceFormatter
import app.common.util.TimezoneDateManager

internal class JalvarioResultCoroutine(
    private val success: Boolean,
    private val viewModel: CheckoutViewModel,
    private val result: JalvaRioResultModel?
) {
    suspend operator fun invoke() {
        if (success) {
            try {
                // A missing or unparsable tip amount counts as 0.0, so no tip is flagged.
                CheckoutViewModel.setHasTip(viewModel, (result?.tipAmount?.toDoubleOrNull() ?: 0.0) != 0.0)
                // Every missing field is sent as an empty string; the total is scaled by 100.0
                // through parseScaledLong, and the transaction time falls back to the current time
                // when the result has none or it is not a number.
                CheckoutViewModel.checkoutRepositoryOf(viewModel).recordPayment(
                    totalAmount = PriceFormatter.parseScaledLong(result?.totalAmount ?: "0", 100.0),
                    currency = PriceFormatter.getCurrencyCode(),
                    txnId = result?.rrn ?: "",
                    transactionId = result?.transactionId ?: "",
                    cardType = result?.cardType ?: "",
                    last4Digits = result?.last4Digits ?: "",
                    entryMethod = result?.transactionMode ?: "",
                    methodEnum = "ipos_pays",
                    preCheckoutRecordId = viewModel.getPreCheckoutModel()?.preCheckoutRecordId ?: "",
                    shopId = CheckoutViewModel.currentShopOf(viewModel)?.shop_id ?: "",
                    tpn = CheckoutViewModel.jalvaRioLauncherOf(viewModel)?.getTpn2() ?: "",
                    deviceSn = CheckoutViewModel.jalvaRioLauncherOf(viewModel)?.getDeviceModel() ?: "",
                    arn = result?.authCode ?: "",
                    invoice = result?.transactionType ?: "",
                    customerName = result?.transactionMode ?: "",
                    transactionTime = result?.time?.toLongOrNull() ?: System.currentTimeMillis(),
                    terminalTpn = CheckoutViewModel.jalvaRioLauncherOf(viewModel)?.getTpn2() ?: "",
                    terminalType = "deeplink",
                    rrn = result?.rrn
                ).onSuccess { response ->
                    viewModel.paymentMessageState().value = ""
                    // The dialog shows the time of this call, not the terminal's, in 12-hour or
                    // 24-hour form as TimezoneDateManager reports; isOrderClosed is true only when
                    // the response says so, with null counting as open.
                    viewModel.setTipsModel(
                        PaymentSuccessDialogTipsModel(
                            PriceFormatter.parseScaledLong(result?.totalAmount ?: "0", 100.0),
                            "Jalvario",
                            "Jalvario",
                            "",
                            TimezoneDateManager.format(
                                System.currentTimeMillis(),
                                if (TimezoneDateManager.is12HourFormat()) "yyyy-MM-dd hh:mm a" else "yyyy-MM-dd HH:mm"
                            ),
                            result?.rrn ?: "",
                            isOrderClosed = response.is_order_closed == true
                        )
                    )
                    viewModel.paymentMessageState().value = ""
                    viewModel.paymentDoneState().value = true
                }.onFailure { error ->
                    CheckoutViewModel.handlePaymentError(viewModel, error)
                }
            } catch (e: Exception) {
                // Exceptions thrown while recording the payment are ignored
            }
        } else {
            // Progress and paymentDoneState are left untouched on this path.
            viewModel.paymentMessageState().value = ""
            viewModel.splitEnabled().value = a0_2.c(R.string.ghl_pay_payment_failed)
        }
    }
}
