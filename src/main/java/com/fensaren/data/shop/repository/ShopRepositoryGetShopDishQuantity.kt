package com.fensaren.data.shop.repository

import com.fensaren.data.shop.model.ShopDishQuantityModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun ShopRepository.getShopDishQuantity(shopId: String): BaseModel<ShopDishQuantityModel> {
    return try {
        shopApi.getShopDishQuantity(shopId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        // A 401 also invalidates the held token; every failure other than cancellation, 401 or not,
        // still comes back as an error BaseModel.
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }

        ApiException.fromThrowable(e).toResponse()
    }
}
