/*
 * Clears the view model's print text and action load state, then shows a toast through
 * ToastUtils.showShort with the exception's message, or with the common_fail string from
 * StringUtils.getString when the message is null.
 */
package com.fensaren.phone_order.parent_order_detail.view_model

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import com.fensaren.talmero.model.LoadState
import com.fensaren.phone_order.R

internal class ShowErrorToastCoroutine(
    private val viewModel: ParentOrderDetailViewModel,
    private val error: Exception,
) {
    fun show() {
        viewModel.printSpuIdsText.value = ""
        viewModel.actionLoadState.value = LoadState.NoLoading
        ToastUtils.showShort(error.message ?: StringUtils.getString(R.string.common_fail))
    }
}
