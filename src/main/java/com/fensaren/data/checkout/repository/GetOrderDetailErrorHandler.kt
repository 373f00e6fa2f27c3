package com.fensaren.data.checkout.repository

import com.fensaren.data.order.model.detail_v2.OrderDetailModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException

import df.e_2

import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

import v2.a_2

/**
 * Never throws except on cancellation: any failure, not only HTTP ones, comes back as a BaseModel
 * built from the exception.
 */
internal suspend fun a_2.getOrderDetailErrorHandler(
    orderId: String,
    shopId: String,
): BaseModel<OrderDetailModel> {
    return try {
        val orderDetail: BaseModel<OrderDetailModel> = a_2.a(this).a(orderId, shopId)
        orderDetail
    } catch (it: Throwable) {
        if (it is CancellationException) throw it
        it.printStackTrace()
        // An expired session (401) is handled before the error is turned into a response
        if (it is HttpException) {
            // Other HTTP codes skip the session call and go straight to the generic conversion.
            if (it.code() == 401) {
                e_2.c()
            }
        }
        ApiException.a(it).toResponse()
    }
}
