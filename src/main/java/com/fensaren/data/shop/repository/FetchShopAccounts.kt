package com.fensaren.data.shop.repository

import app.di4.TokenStateHolder
import com.fensaren.data.shop.model.ShopAccountListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Errors come back as a BaseModel built from ApiException instead of a thrown exception (only
 * cancellation is rethrown), after the trace is printed.
 */
suspend fun ShopRepository.fetchShopAccounts(shopId: String): BaseModel<ShopAccountListModel> {
    return try {
        shopApi.getShopAccounts(shopId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
