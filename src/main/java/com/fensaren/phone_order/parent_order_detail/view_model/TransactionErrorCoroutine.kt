/*
 * Clears printSpuIdsText, drops the action loading state and toasts the given error message,
 * without switching threads.
 */
package com.fensaren.phone_order.parent_order_detail.view_model

import com.blankj.utilcode.util.ToastUtils
import com.fensaren.talmero.model.LoadState

fun transactionErrorCoroutine(model: ParentOrderDetailViewModel, message: String){
    model.printSpuIdsText.value = ""
    model.actionLoadState.value = LoadState.NoLoading
    ToastUtils.showShort(message)
}
