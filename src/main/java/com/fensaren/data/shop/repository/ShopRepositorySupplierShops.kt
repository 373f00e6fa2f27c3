package com.fensaren.data.shop.repository

import app.di4.TokenStateHolder
import com.fensaren.data.shop.model.SupplierShopsModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Never throws except on cancellation; any failure during the call comes back as a BaseModel built
 * by ApiException.
 */
suspend fun ShopRepository.getSupplierShopsSafely(supplierId: String): BaseModel<SupplierShopsModel> = try {
    shopApi.getSupplierShops(supplierId)
} catch (throwable: Throwable) {
    if (throwable is CancellationException) throw throwable
    throwable.printStackTrace()
    // Only HTTP 401 invalidates the token.
    if ((throwable is HttpException) && (throwable.code() == 401)) {
        TokenStateHolder.invalidateToken()
    }
    ApiException.fromThrowable(throwable).toResponse()
}
