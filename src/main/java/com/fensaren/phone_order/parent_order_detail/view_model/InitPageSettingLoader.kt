/*
 * Loads the payment setting for the given user's shop through the view model's shop repository and
 * returns its Result unchanged.
 */
package com.fensaren.phone_order.parent_order_detail.view_model

import com.fensaren.data.shop.model.PaymentSetting
import com.fensaren.data.user.model.User

class InitPageSettingLoader(val viewModel: ParentOrderDetailViewModel, val user: User) {

    suspend fun invoke(): Result<PaymentSetting> {
        return viewModel.shopRepository.getShopPaymentSetting(user.shopId)
    }
}
