/*
 * Loads the current shop's setting and, on success, stores it in the view model's shopSetting
 * before returning the Result.
 */
package com.fensaren.phone_order.parent_order_detail.view_model

import com.fensaren.data.shop.model.ShopSettingModel

class InitPageUserLoader(val viewModel: ParentOrderDetailViewModel) {

    suspend fun invoke(): Result<ShopSettingModel> {
        return viewModel.shopRepository.getShopSetting(viewModel.getShop()?.shop_id ?: "").also {
            // A failed load leaves shopSetting as it was.
            if (it.isSuccess) {
                viewModel.shopSetting.value = it.getOrNull()
            }
        }
    }
}
