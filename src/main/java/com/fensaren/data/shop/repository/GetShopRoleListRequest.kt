/*
 * Loads the user role list for one shop. The id is wrapped in a single-key map, and any failure
 * except cancellation is caught and returned as an error model.
 */
package com.fensaren.data.shop.repository

import com.fensaren.data.shop.model.ShopRoleListModel
import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

suspend fun ShopRepository.getShopRoleListRequest(shopId:String): BaseModel<ShopRoleListModel> {
    return try {
        // For example, shopId "12" is sent as the one-entry map shop_id=12.
        shopApi.getUserRoleList(mapOf("shop_id" to shopId))
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
