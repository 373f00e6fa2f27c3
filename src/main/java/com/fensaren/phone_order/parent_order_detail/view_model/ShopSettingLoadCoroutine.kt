/*
 * Fetches the current shop's configuration and, on success, publishes it into the view model's
 * refundAmountState before returning the result unchanged.
 */
package com.fensaren.phone_order.parent_order_detail.view_model

import com.fensaren.data.shop.model.ShopSettingModel

suspend fun shopSettingLoadCoroutine(model: ParentOrderDetailViewModel): Result<ShopSettingModel> {
    val result = model.shopRepository.fetchShopConfig(model.shopItem?.shop_id ?: "")
    if (result.isSuccess) {
        model.refundAmountState.value = result.getOrNull()
    }
    return result
}
