package com.fensaren.data.shop.repository

import app.di4.TokenStateHolder
import com.fensaren.data.shop.model.SupplierShopsModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException

/**
 * Never throws; any failure during the call comes back as a BaseModel built by ApiException.
 */
suspend fun ShopRepository.getSupplierShopsSafely(supplierId: String): BaseModel<SupplierShopsModel> = try {
    shopApi.getSupplierShops(supplierId)
} catch (throwable: Throwable) {
    throwable.printStackTrace()
    // Only HTTP 401 invalidates the token.
    if ((throwable is HttpException) && (throwable.code() == 401)) {
        TokenStateHolder.invalidateToken()
    }
    ApiException.fromThrowable(throwable).toResponse()
}
