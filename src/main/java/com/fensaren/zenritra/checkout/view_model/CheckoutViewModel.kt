/*
 * Turns a Braberix card transaction into a recorded checkout. preCheckoutSale starts the terminal
 * session, loads the pre-checkout and requests the sale for its amount and record id.
 * handleSaleResult receives the terminal outcome and takes one of three paths: show a failure,
 * reverse a partial approval, or record an approved sale. An approved sale with a tip is recorded
 * at its base amount, and the tip then goes through cancelTransaction. The UI is driven through
 * shared state values such as errorMessageState, noticeMessageState and isLoadingState.
 */
package com.fensaren.zenritra.checkout.view_model

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.p_2
import com.braberix.api.shared.Currency
import com.braberix.api.shared.TransactionResult
import com.fensaren.data.online_pay.model.PreCheckoutModel
import com.fensaren.zenritra.R
import com.fensaren.zenritra.checkout.model.PaymentSuccessDialogTipsModel
import com.fensaren.project_common.utils.PriceFormatter
import app.common.util.TimezoneDateManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import payment.Theme
import payment.isApprovedStatus
import payment.isFailedStatus
import payment.isPartialStatus

class CheckoutViewModel {

    /**
     * Handles the Braberix transaction result: partial approvals are reversed, approved sales are
     * recorded together with their tips, UI updates run on [Dispatchers.Main].
     */
    private suspend fun handleSaleResult(checkoutResult: TransactionResult) {
        val finStatus = checkoutResult.finStatus
        // The status checks run in this order: failed first, then partial, then anything not
        // approved. A partial result therefore never reaches the generic failed view.
        if (isFailedStatus(finStatus)) {
            withContext(Dispatchers.Main) { showFailureStatus(checkoutResult) }
            return
        }
        if (isPartialStatus(finStatus)) {
            withContext(Dispatchers.Main) { clearStatus() }
            try {
                // The whole totalAmount is reversed. A reversal exception is only logged, so the
                // unsupported-partial notice is still shown.
                Theme.saleReversal(
                    checkoutResult.totalAmount,
                    Currency.parse(PriceFormatter.currencyCode),
                    checkoutResult.eFTTransactionID,
                )
            } catch (e: Exception) {
                p_2.k("brabeRix partial saleReversal failed: " + e.message)
            }
            noticeMessageState.value = StringUtils.getString(R.string.pay_no_supported_partial)
            return
        }
        if (!isApprovedStatus(finStatus)) {
            withContext(Dispatchers.Main) { showFailedStatus(checkoutResult) }
            return
        }
        val eftTransactionId = checkoutResult.eFTTransactionID
        val rrn = checkoutResult.rrn
        val cardSchemeName = checkoutResult.cardSchemeName
        val maskedCardNumber = checkoutResult.maskedCardNumber
        val timeStamp = checkoutResult.eFTTimestamp.time
        // A negative tip becomes 0, so the base branch below takes the full total.
        val tipAmount = checkoutResult.tipAmount.toLong().coerceAtLeast(0L)
        // Gives the base amount that gets recorded. For example, total 1250 with tip 200 gives
        // 1050, while a tip of 0 leaves the total as it is. A tip larger than the total is held at
        // 0.
        val checkoutAmount =
            if (tipAmount > 0) {
                checkoutResult.totalAmount.subtract(checkoutResult.tipAmount).toLong().coerceAtLeast(0L)
            } else {
                checkoutResult.totalAmount.toLong()
            }
        // A missing shop or pre-checkout gives an empty id rather than null.
        val shopId = selectedShop?.shop_id ?: ""
        val checkoutRecordId = preCheckoutModel?.preCheckoutRecordId ?: ""
        // The device serial number fills both borefield and storeName below.
        val merchantId = checkoutResult.deviceStatus.serialNumber
        val checkoutResultCode = checkoutResult.authorisationCode
        val checkoutStatus = checkoutResult.tenderType.text
        val cardToken = ""
        // When the terminal gives an empty tid, the EFT transaction id is used instead.
        val tid = checkoutResult.tid.ifEmpty { eftTransactionId }
        val checkoutResultData =
            checkoutRepository.recordPayment(
                amount = checkoutAmount,
                currency = PriceFormatter.currencyCode,
                stanOrReference = eftTransactionId,
                rrn = rrn,
                cardScheme = cardSchemeName,
                pan = maskedCardNumber,
                entryMode = "Card",
                paymentMethod = "braberix",
                checkoutRecordId = checkoutRecordId,
                shopId = shopId,
                borefield = merchantId,
                storeName = merchantId,
                resultCode = checkoutResultCode,
                status = checkoutStatus,
                cardToken = cardToken,
                timeStamp = timeStamp,
                tid = tid,
            )
        // A failed recording is handled on the main thread. The success branch only runs when the
        // recording returns a result.
        checkoutResultData
            .onFailure { error ->
                withContext(Dispatchers.Main) {
                    handleError(error)
                }
            }.onSuccess {
                // The dialog shows the full total including the tip, the current device time
                // rather than eFTTimestamp, and the EFT transaction id as its rrn.
                setTipsModel(
                    PaymentSuccessDialogTipsModel(
                        amount = checkoutResult.totalAmount.toLong(),
                        actionType = "Braberix",
                        cardScheme = cardSchemeName,
                        pan = "",
                        timeStamp = TimezoneDateManager.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"),
                        rrn = eftTransactionId,
                        isOrderClosed = it.is_order_closed,
                    ),
                )
                if (tipAmount > 0) {
                    setTransactionId(eftTransactionId)
                    // The tip is passed to cancelTransaction with the checkout_record_id of the
                    // order's first tip entry, or an empty id if there is none. This happens only
                    // when the order summary loads; its failure is not reported here.
                    orderRepository.getOrderSummary(orderDetail?.id ?: "", shopId).onSuccess { order ->
                        checkoutRepository.cancelTransaction(
                            checkoutAmount = tipAmount,
                            checkoutRecordId = order.tips?.tips_list?.firstOrNull()?.checkout_record_id.orEmpty(),
                            paymentSettingId = "braberix",
                            shopId = shopId,
                            tipsProvider = serviceFeeName,
                        )
                    }
                }
                // These are reached only after a successful recording.
                errorMessageState.value = ""
                isLoadingState.value = true
            }
    }

    /**
     * Starts the Braberix sale for a newly created pre-checkout; preset tip amounts come from
     * the positive entries of [amountList].
     */
    private suspend fun preCheckoutSale(payRef: String): Result<PreCheckoutModel> {
        val processedTipAmountList = mutableListOf<Int>()
        amountList.forEach {
            // Entries are parsed as decimals and truncated. For example, "12.50" gives 12, while
            // "abc", "0" and negative values are dropped.
            val price = it.toDoubleOrNull()?.toInt() ?: 0
            if (price > 0) {
                processedTipAmountList.add(price)
            }
        }
        // The terminal session starts before the pre-checkout is loaded. If no preset tips remain,
        // null is passed instead of an empty list.
        Theme.startSale(
            appContext = Utils.getApp(),
            terminalId = payRef,
            transactionCallback = transactionCallback,
            manualTipEntry = swipeTipsState.value,
            presetTipAmount = processedTipAmountList.ifEmpty { null },
            receiptDataListener = receiptStore,
        )
        shopRepository.saveBraberixPaymentSetting(payRef)
        val preCheckoutResult = loadPreCheckout()
        preCheckoutResult.onSuccess { preCheckout ->
            setPreCheckout(preCheckout)
            // The amount is sent as a whole-number string, using 0 when there is no model.
            val amount = (preCheckoutModel?.amount ?: 0L).toString()
            val checkoutRecordId = preCheckoutModel?.preCheckoutRecordId ?: ""
            // A blank record id throws out of this function instead of returning a result, and no
            // sale is requested.
            if (checkoutRecordId.isBlank()) {
                throw IllegalStateException("BrabeRix sale missing preCheckoutRecordId")
            }
            Theme.sale(amount.toBigInteger(), Currency.parse(PriceFormatter.currencyCode), checkoutRecordId)
        }
        // On a load failure, the error text is cleared, the bottom sheet is hidden and the error
        // is reported on the main thread.
        preCheckoutResult.onFailure {
            withContext(Dispatchers.Main) {
                errorMessageState.value = ""
                bottomSheetState.value = false
                reportError(it)
            }
        }
        // The caller gets the loaded result whether it succeeded or failed.
        return preCheckoutResult
    }
}
