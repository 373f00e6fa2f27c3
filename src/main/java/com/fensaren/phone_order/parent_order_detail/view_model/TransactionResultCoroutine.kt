/*
 * Handles a finished card-terminal transaction: it records the receipt against the open order and
 * ends the action loading state. For refund, void and reversal types, it then either reloads the
 * order or shows the failure.
 */
package com.fensaren.phone_order.parent_order_detail.view_model

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.TransactionType
import com.fensaren.talmero.model.LoadState
import com.fensaren.phone_order.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import payment.FinStatusUtils

suspend fun transactionResultCoroutine(
    model: ParentOrderDetailViewModel,
    result: TransactionResult
) {
    val orderId = model.orderDetail.value?.id
    // The receipt is saved only when a loaded order detail has an id; otherwise it is not stored.
    orderId?.let {
        model.tranReceiptRepository.saveReceipt(it, result)
    }
    model.actionLoadState.value = LoadState.Completed
    when (result.type) {
        TransactionType.REFUND, TransactionType.VOID_SALE,
        TransactionType.REVERSAL, TransactionType.VOID_REFUND -> {
            if (FinStatusUtils.isSuccess(result.finStatus)){
                // transaction succeeded
                model.reloadAfterTransaction()
            }else{
                withContext(Dispatchers.Main){
                    // Uses the terminal's status message, falling back to the generic failure text
                    // when that message is empty.
                    ToastUtils.showShort(result.statusMessage.let {
                        it.ifEmpty {
                            StringUtils.getString(R.string.common_fail)
                        }
                    })
                }
            }
        }

        else -> {

        }
    }
}
