package com.fensaren.data.order.repository

import com.fensaren.data.order.model.UnclosedOrdersModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException
import app.di4.TokenStateHolder

suspend fun OrderRepository.checkUnclosedOrdersAsync(shopId: String?): BaseModel<UnclosedOrdersModel> {
    return try {
        // A null shopId is sent as an empty shop id. The second argument is always false from this
        // function.
        orderApi.checkUnclosedOrders(shopId.orEmpty(), false)
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        t.printStackTrace()
        if (t is HttpException && t.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(t).toResponse()
    }
}
