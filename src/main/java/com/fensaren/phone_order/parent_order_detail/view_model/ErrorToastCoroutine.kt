/*
 * Shows the generic failure toast and clears the action loading state; it is not suspending and
 * runs on whichever thread calls it.
 */
package com.fensaren.phone_order.parent_order_detail.view_model

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.fensaren.talmero.model.LoadState
import com.fensaren.phone_order.R

fun errorToastCoroutine(viewModel: ParentOrderDetailViewModel){
    ToastUtils.showShort(StringUtils.getString(R.string.common_fail))
    viewModel.actionLoadState.value = LoadState.NoLoading
}
