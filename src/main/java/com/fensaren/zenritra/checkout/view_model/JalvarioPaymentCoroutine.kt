/*
 * Handles a Jalvario card result. A declined result only updates the status and memo text. An
 * approved one reports the transaction through the repository's offline pre-checkout call and, on
 * success, fills the payment-success tips and turns on loading. Repository failures and thrown
 * exceptions both go to handleError.
 */
package com.fensaren.zenritra.checkout.view_model

import app.date.CurrencyFormatter
import app.date.TimezoneDateManager
import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.checkout.model.PreOfflineCheckout
import com.fensaren.data.checkout.repository.CheckoutRepository
import com.fensaren.data.pay.jalvario.model.JalvaRioResultModel
import com.fensaren.zenritra.R
import com.fensaren.zenritra.checkout.model.PaymentSuccessDialogTipsModel
import util.bool.orFalse

/**
 * Jalvario 刷卡结果协程逻辑
 */
suspend fun jalvarioPaymentCoroutine(
    approved: Boolean,
    vm: CheckoutViewModel,
    jalvaRioResult: JalvaRioResultModel?
) {
    // A declined result returns before any repository call, so no tips are set and loading is
    // never turned on.
    if (!approved) {

        vm.statusText.value = ""
        vm.memoState.value = StringUtils.getString(R.string.ghl_pay_payment_failed)
        return
    }

    try {
        // A null or non-numeric tipAmount counts as 0.0, so "2.50" enables offline pay while "0"
        // or "abc" disables it; this runs before the repository call, so the setting stays even if
        // checkout fails.
        val tipAmount = jalvaRioResult?.tipAmount?.toDoubleOrNull() ?: 0.0
        vm.setOfflinePayEnabled(tipAmount != 0.0)

        // Missing fields become empty strings, except kicsTransactionId, which takes rrn and may
        // stay null. transactionMode fills both mode and category, and tpn2 serves as both tpn and
        // payWayId. A missing or non-numeric time falls back to the current clock.
        val res = vm.checkoutRepository.preOfflineCheckout(
            roundedAmount = CurrencyFormatter.parseStoredAmount(
                jalvaRioResult?.totalAmount ?: "0",
                100.0
            ),
            currencyCode = CurrencyFormatter.getCurrencyCode(),
            rrn = jalvaRioResult?.rrn ?: "",
            transactionId = jalvaRioResult?.transactionId ?: "",
            cardType = jalvaRioResult?.cardType ?: "",
            last4Digits = jalvaRioResult?.last4Digits ?: "",
            transactionMode = jalvaRioResult?.transactionMode ?: "",
            payType = "ipos_pays",
            preCheckoutRecordId = vm.preCheckout?.preCheckoutRecordId ?: "",
            shopId = vm.currentShop?.shop_id ?: "",
            tpn = vm.paymentPoller?.tpn2 ?: "",
            posVersion = vm.paymentPoller?.model ?: "",
            authCode = jalvaRioResult?.authCode ?: "",
            transactionType = jalvaRioResult?.transactionType ?: "",
            TransactionCategory = jalvaRioResult?.transactionMode ?: "",
            systemProcessingTime = jalvaRioResult?.time?.toLongOrNull()
                ?: System.currentTimeMillis(),
            payWayId = vm.paymentPoller?.tpn2 ?: "",
            payChannel = "deeplink",
            kicsTransactionId = jalvaRioResult?.rrn,
        )
        res.onSuccess { preCheckout ->
            vm.statusText.value = ""

            // The tips reuse the same parsed totalAmount as the checkout call. payTime formats the
            // current clock in 12- or 24-hour form, and a null is_order_closed counts as false.
            vm.setPaymentSuccessTips(
                PaymentSuccessDialogTipsModel(
                    orderAmount = CurrencyFormatter.parseStoredAmount(
                        jalvaRioResult?.totalAmount ?: "0",
                        100.0
                    ),
                    paySource = "Jalvario",
                    bizType = "Jalvario",
                    orderNo = "",
                    payTime = TimezoneDateManager.formatMillis(
                        System.currentTimeMillis(),
                        if (TimezoneDateManager.isTwelveHourMode()) "yyyy-MM-dd hh:mm a" else "yyyy-MM-dd HH:mm"
                    ),
                    payNo = jalvaRioResult?.rrn ?: "",
                    isOrderClosed = preCheckout.is_order_closed.orFalse(),
                ),
            )

            vm.statusText.value = ""
            vm.loading.value = true
        }
            .onFailure { vm.handleError(it) }
    } catch (e: Exception) {
        // Errors here are handled the same way as a failed result
        vm.handleError(e)
    }
}
