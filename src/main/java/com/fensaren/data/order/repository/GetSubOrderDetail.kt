package com.fensaren.data.order.repository

import com.fensaren.data.order.model.detail.PhoneSubOrderDetailModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException
import app.di4.TokenStateHolder
import kotlin.coroutines.cancellation.CancellationException

/**
 * This never throws except on cancellation. Any failure, HTTP errors included, comes back as the
 * BaseModel built from ApiException, so callers must check the result.
 */
suspend fun OrderRepository.getSubOrderDetail(
    subOrderId:String,
    shopId:String
): BaseModel<PhoneSubOrderDetailModel> {
    return try {
        orderApi.getPhoneSubOrderDetail(subOrderId, shopId)
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        t.printStackTrace()
        if (t is HttpException && t.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(t).toResponse()
    }
}
