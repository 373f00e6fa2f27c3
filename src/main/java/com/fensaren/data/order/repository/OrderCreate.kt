/*
 * Creates an order and returns the created result, choosing the endpoint by barTabId. Failures
 * other than cancellation are printed, a 401 also calls TokenStateHolder.invalidateToken, and the
 * error comes back as a BaseModel.
 */
package com.fensaren.data.order.repository

import app.di4.TokenStateHolder
import com.fensaren.data.order.model.confirm.OrderCreateResultModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

suspend fun orderCreate(repository: OrderRepository, barTabId: String?, params: Map<String, Any?>): BaseModel<OrderCreateResultModel> {
    // A null, empty or whitespace-only barTabId, such as "  ", counts as having no tab. Either API
    // gets the same params map unchanged.
    return try {
        // Orders with a bar tab go through the bar tab API
        if (barTabId == null || barTabId.isBlank()) { repository.orderApi.createPosOrder(params) } else { repository.jalleTix.createBarTabOrder(params) }
    } catch (throwable: Throwable) {
        if (throwable is CancellationException) throw throwable
        throwable.printStackTrace()
        if (throwable is HttpException && throwable.code() == 401) { TokenStateHolder.invalidateToken() }
        ApiException.fromThrowable(throwable).toResponse()
    }
}
