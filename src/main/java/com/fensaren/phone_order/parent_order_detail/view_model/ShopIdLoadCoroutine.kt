/*
 * Fetches shop information for the shop id carried by the given user.
 */
package com.fensaren.phone_order.parent_order_detail.view_model

import com.fensaren.data.user.model.User

suspend fun shopIdLoadCoroutine(
    model: ParentOrderDetailViewModel,
    user: User
) = model.shopRepository.fetchShopInfo(user.shopId)
