/*
 * Handles the result a payment terminal reports back. On success it records the payment with the
 * checkout repository and, once that is accepted, stores the data for the success dialog; a tip
 * taken on the terminal is then entered for the order, and the dialog shows. A rejected record goes
 * to handleError. When success is false it only clears the status and shows the failure text.
 */
package com.fensaren.zenritra.checkout.view_model

import com.blankj.utilcode.util.StringUtils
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
                // A missing or unparsable tip amount counts as 0, so no tip is entered.
                val tip = PriceFormatter.parseMoney(result?.tipAmount?.ifBlank { null } ?: "0")
                // Every missing field is sent as an empty string, and the transaction time falls
                // back to the current time when the result has none or it is not a number.
                val launcher = viewModel.jalvaRioLauncher
                viewModel.checkoutRepository.recordPayment(
                    amount = PriceFormatter.parseMoney(result?.totalAmount?.ifBlank { null } ?: "0") - tip,
                    currency = PriceFormatter.currencyCode,
                    externalPaymentId = result?.transactionId ?: "",
                    externalPaymentId2 = result?.rrn ?: "",
                    externalChannel = result?.cardType ?: "",
                    paymentNo = result?.last4Digits ?: "",
                    paymentForm = result?.transactionType ?: "",
                    paymentChannel = "deeplink",
                    paymentId = viewModel.preCheckoutModel?.preCheckoutRecordId ?: "",
                    shopId = viewModel.selectedShop?.shop_id ?: "",
                    deviceId = launcher?.deviceTpn ?: "",
                    deviceName = launcher?.deviceModel ?: "",
                    authCode = result?.authCode ?: "",
                    edcType = "ipos_pays",
                    entryMethod = result?.transactionMode ?: "",
                    transactionTime = result?.time?.toLongOrNull() ?: System.currentTimeMillis(),
                    terminalId = launcher?.deviceTpn ?: "",
                    rrn = result?.rrn,
                ).onSuccess { response ->
                    viewModel.statusText.value = ""
                    // The dialog shows the time of this call, not the terminal's; isClosed is true
                    // only when the response says so, with null counting as open.
                    viewModel.setTipsModel(
                        PaymentSuccessDialogTipsModel(
                            PriceFormatter.parseMoney(result?.totalAmount?.ifBlank { null } ?: "0"),
                            "Jalvario",
                            "Jalvario",
                            "",
                            TimezoneDateManager.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"),
                            result?.rrn ?: "",
                            isClosed = (response as? Map<*, *>)?.get("is_order_closed") == true
                        )
                    )
                    if (tip > 0) {
                        JalvaRioTipsCoroutine(viewModel, tip).invoke()
                    } else {
                        viewModel.loading.value = true
                    }
                }.onFailure { error ->
                    viewModel.handleError(error)
                }
            } catch (e: Exception) {
                // Exceptions thrown while recording the payment go to handleError
                viewModel.handleError(e)
            }
        } else {
            // Progress and the success dialog are left untouched on this path.
            viewModel.statusText.value = ""
            viewModel.memoState.value = StringUtils.getString(R.string.ghl_pay_payment_failed)
        }
    }
}
