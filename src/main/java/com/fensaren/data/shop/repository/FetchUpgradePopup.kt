package com.fensaren.data.shop.repository

import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.model.UpgradePopupModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Goes through apiService rather than shopApi, but failures and 401 handling follow the
 * same pattern as the others.
 */
suspend fun ShopRepository.fetchUpgradePopup(deviceType: String): BaseModel<UpgradePopupModel> {
    return try {
        apiService.getUpgradePopup(deviceType)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
