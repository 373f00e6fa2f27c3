/*
 * Requests a refund of dishes that were already ordered. The arguments are packed into the map
 * that tableApi.refundDishes receives, and its DishRefundResultModel response is returned, or an
 * ApiException-built error response if the call fails other than by cancellation.
 */
package com.fensaren.data.table.repository

import com.fensaren.data.table.model.DishRefundResultModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * 已下单，退菜
 */
internal suspend fun TableRepository.returnDishesHandler(
    shopId: String,
    subOrderId: String,
    dishId: String,
    num: Int,
    otherReason: String,
    reason: String,
    pinCode: String
): BaseModel<DishRefundResultModel> {
    return try {
        // Each call covers one dish, because "dishes_items" is a single-element list; returning 2
        // of dish "d1" sends [{id=d1, num=2}], and num is passed through exactly as given.
        val params = mapOf(
            "shop_id" to shopId,
            "sub_order_id" to subOrderId,
            "dishes_items" to listOf(mapOf("id" to dishId, "num" to num)),
            "other_reason_vale" to otherReason,
            "reason" to reason,
            "granter_pin_code" to pinCode
        )
        tableApi.refundDishes(params)
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        t.printStackTrace()
        if (t is HttpException && t.code() == 401) TokenStateHolder.invalidateToken()
        ApiException.fromThrowable(t).toResponse()
    }
}
