/*
 * Lists a shop's payment devices through ghlPayApi rather than shopApi, passing platform, method
 * and the nullable checkConnect straight through, and returns failures as an error BaseModel.
 */
package com.fensaren.data.shop.repository

import com.fensaren.data.checkout.model.PayDeviceListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

suspend fun ShopRepository.getPayDeviceListWithErrorHandler(shopId:String, platform:String, method:String, checkConnect:Boolean?):BaseModel<PayDeviceListModel> {
    return try {
        ghlPayApi.listPayDevices(shopId,platform,method,checkConnect)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        // A 401 clears the token in TokenStateHolder before the error result is built.
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
