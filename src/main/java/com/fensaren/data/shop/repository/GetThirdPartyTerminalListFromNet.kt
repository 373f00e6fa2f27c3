/*
 * Builds a query map from platform and shop id, adding terminal and POS ids only when non-null,
 * and asks the shop API for third-party terminals; failures other than cancellation become an
 * error response.
 */
package com.fensaren.data.shop.repository

import com.fensaren.data.checkout.model.ThirdPartyTerminalModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun ShopRepository.getThirdPartyTerminalListFromNet(
    platform: String,
    shopId: String,
    terminalId: String?,
    posId: String?
): BaseModel<ThirdPartyTerminalModel> = try {
    val params = mutableMapOf<String, String>()
    params["platform"] = platform
    params["shop_id"] = shopId
    // With terminalId "T1" and posId null, the map holds only platform, shop_id and terminal_id.
    terminalId?.let { params["terminal_id"] = it }
    posId?.let { params["pos_id"] = it }
    shopApi.getThirdPartyTerminalList(params = params)
} catch (e: Throwable) {
    if (e is CancellationException) throw e
    e.printStackTrace()
    if (e is HttpException && e.code() == 401) {
        TokenStateHolder.invalidateToken()
    }
    ApiException.fromThrowable(e).toResponse()
}
