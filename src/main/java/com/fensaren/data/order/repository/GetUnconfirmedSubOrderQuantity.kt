/*
 * Asks orderApi for a sub-order count, passing the caller's params map unchanged; failures other
 * than cancellation return a BaseModel from ApiException instead of throwing.
 */
package com.fensaren.data.order.repository

import com.fensaren.data.order.model.SubOrderQuantityModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException
import app.di4.TokenStateHolder

//获取待确认订单数量
suspend fun OrderRepository.getUnconfirmedSubOrderQuantity(
    params: Map<String, Any>
): BaseModel<SubOrderQuantityModel> {
    return try {
        orderApi.countSubOrderQuantity(params)
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        t.printStackTrace()
        // Only HTTP 401 invalidates the token; other status codes and non-HTTP errors go straight
        // to the response.
        if (t is HttpException && t.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(t).toResponse()
    }
}
