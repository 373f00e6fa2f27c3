/*
 * Fetches a shop's operate setting by id. Failures except cancellation come back as a mapped
 * response, and an HTTP 401 also invalidates the stored token first.
 */
package com.fensaren.data.shop.repository

import com.fensaren.data.shop.model.OperateSetting
import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

suspend fun ShopRepository.getShopOperateSettingRequest(shopId: String): BaseModel<OperateSetting> {
    return try {
        shopApi.getOperateSetting(shopId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        // Only status 401 (Unauthorized) triggers invalidation. Other HTTP codes and non-HTTP
        // errors, such as I/O failures, go straight to the mapped response.
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
