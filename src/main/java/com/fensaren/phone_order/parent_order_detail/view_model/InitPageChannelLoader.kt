/*
 * Wraps the parent order detail fetch for one fixed order id as a suspending loader that returns
 * the view model's Result.
 */
package com.fensaren.phone_order.parent_order_detail.view_model

import com.fensaren.data.order.model.detail.PhoneParentOrderDetailModel

class InitPageChannelLoader(val viewModel: ParentOrderDetailViewModel, val parentOrderId: String) {

    suspend fun invoke(): Result<PhoneParentOrderDetailModel> {
        return viewModel.fetchParentOrderDetail(parentOrderId = parentOrderId)
    }
}
