/*
 * Loads a user's orders for one shop as a BaseListModel inside a BaseModel. Failures other than
 * cancellation are logged, a 401 invalidates the token, and an error model of the same type is
 * returned.
 */
package com.fensaren.data.crm.repository

import app.di4.TokenStateHolder
import com.fensaren.data.crm.model.CustomerOrderModel
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

suspend fun CRMRepository.getCrmUserOrderSafely(
    userId: String,
    shopId: String
): BaseModel<BaseListModel<CustomerOrderModel>> =
    try {
        // Named arguments keep the two String ids matched to the right API parameters, whatever
        // order the API declares them in.
        crmApi.getCustomerOrders(
          shopId = shopId,
          userId = userId
        )
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()

        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }

        ApiException.fromThrowable(e).toResponse<BaseListModel<CustomerOrderModel>>()
    }
