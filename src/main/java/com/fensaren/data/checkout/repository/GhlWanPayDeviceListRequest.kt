/*
 * Wraps the ghlPayApi device-list call for a shop, platform and method so that every failure
 * except coroutine cancellation comes back as a BaseModel built by ApiException instead of being
 * thrown.
 */
package com.fensaren.data.checkout.repository

import app.di4.TokenStateHolder
import com.fensaren.data.checkout.model.PayDeviceListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

suspend fun CheckoutRepository.requestGhlWanPayDeviceList(
    shopId: String,
    platform: String,
    method: String
): BaseModel<PayDeviceListModel> {
    return try {
        ghlPayApi.listPayDevices(shopId, platform, method, null)
    } catch (err: Throwable) {
        // Cancellation is rethrown so it still stops the caller's coroutine rather than turning
        // into an error response.
        if (err is CancellationException) throw err
        err.printStackTrace()
        if (err is HttpException && err.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(err).toResponse()
    }
}
