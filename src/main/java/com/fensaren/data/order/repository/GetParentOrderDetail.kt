package com.fensaren.data.order.repository

import com.fensaren.data.order.model.detail.PhoneParentOrderDetailModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException
import app.di4.TokenStateHolder
import kotlin.coroutines.cancellation.CancellationException

/**
 * A 401 marks the stored token invalid, yet the failure is still turned into a response here
 * rather than rethrown (only cancellation is rethrown).
 */
suspend fun OrderRepository.getParentOrderDetail(orderId:String, shopId:String): BaseModel<PhoneParentOrderDetailModel> {
    return try {
        orderApi.getPosParentOrderDetail(orderId, shopId)
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        t.printStackTrace()
        if (t is HttpException && t.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(t).toResponse()
    }
}
