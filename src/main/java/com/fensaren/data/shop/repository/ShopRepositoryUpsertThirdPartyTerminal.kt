/*
 * Submits one ThirdPartyTerminalItemModel to shopApi's upsert call and returns its untyped
 * BaseModel, so the caller learns of failure only from that result.
 */
package com.fensaren.data.shop.repository

import app.di4.TokenStateHolder
import com.fensaren.data.checkout.model.ThirdPartyTerminalItemModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

suspend fun ShopRepository.upsertThirdPartyTerminalSafely(data: ThirdPartyTerminalItemModel): BaseModel<Any?> = try {
    shopApi.upsertThirdPartyTerminal(model = data)
} catch (throwable: Throwable) {
    if (throwable is CancellationException) throw throwable
    throwable.printStackTrace()
    if ((throwable is HttpException) && (throwable.code() == 401)) {
        TokenStateHolder.invalidateToken()
    }
    // The error BaseModel is built from the throwable, whatever its type, after logging and any
    // token reset.
    ApiException.fromThrowable(throwable).toResponse()
}
