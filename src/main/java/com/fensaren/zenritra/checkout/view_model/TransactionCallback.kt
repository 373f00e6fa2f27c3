/*
 * Receives payment-terminal events and mirrors them into the checkout view model's card tip,
 * progress flag and error message state. When a transaction ends, the result is saved as a receipt
 * in the background and progress is cleared. Sales then go to handleSaleResult, and other
 * transaction types that are not approved get an error message built from the status text.
 */
package com.fensaren.zenritra.checkout.view_model

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.braberix.api.shared.Device
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.TransactionType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.braberix.api.shared.FinancialStatus
import payment.isApprovedStatus
import payment.PaymentEventListener

class TransactionCallback(private val viewModel: CheckoutViewModel): PaymentEventListener() {
    override fun onEndOfTransaction(result: TransactionResult, device: Device) {
        Log.e("onEndOfTransaction", GsonUtils.toJson(result))
        // The receipt save runs on the IO dispatcher alongside the state updates below. It is
        // skipped when there is no order or the order has no id.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.orderDetail?.id?.let { viewModel.receiptStore.saveReceipt( it,result) }
        }
        viewModel.paymentProgressState.value = false
        when (result.type) {
            TransactionType.SALE -> {
                viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.handleSaleResult(result) }
            }
            else -> {
                viewModel.cardTipState.value = ""
                // Only an approved status that is not also declined ends here without an error message
                if (!isApprovedStatus(result.finStatus) || result.finStatus == FinancialStatus.DECLINED) {
                    viewModel.paymentProgressState.value = false
                    if (TransactionType.VOID_SALE == result.type) {
                        viewModel.errorMessageState.value = "${result.statusMessage}\n Please check the status of this transaction or start it again in the Payments app."
                    } else {
                        // An empty status message falls back to the type's enum name followed by "
                        // fail".
                        viewModel.errorMessageState.value = result.statusMessage.ifEmpty {
                            "${result.type.name} fail"
                        }
                    }
                }
            }
        }

    }

    override fun onStatusUpdate(status: String) {
        // Work moves to the main dispatcher, where it clears the tip and progress and passes the
        // status text to ToastUtils.u.
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            viewModel.cardTipState.value = ""
            viewModel.paymentProgressState.value = false
            ToastUtils.showShort(status)
        }
    }


    override fun onSwipeCardTip(swipesCardTip: String, inProgress: Boolean?) {
        viewModel.cardTipState.value = swipesCardTip
        // A null inProgress leaves the progress flag as it was.
        if(inProgress != null){
            viewModel.paymentProgressState.value = inProgress
        }
    }
}
