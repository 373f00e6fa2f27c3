package com.fensaren.data.shop.repository

import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Sends the four ids under snake_case keys; every failure other than cancellation is returned as a
 * response rather than thrown.
 */
suspend fun ShopRepository.deleteThirdPartyTerminalRequest(
    platform: String,
    shopId: String,
    terminalId: String,
    posId: String,
): BaseModel<Any?> {
    return try {
        shopApi.deleteThirdPartyTerminal(
            mapOf(
                "platform" to platform,
                "shop_id" to shopId,
                "terminal_id" to terminalId,
                "pos_id" to posId
            )
        )
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        // Only a 401 clears the token.
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
