/*
 * Loads an order's open-price list within a shop, passing both ids to the API in that order.
 * Failures other than cancellation come back as an error BaseModel.
 */
package com.fensaren.data.order.repository

import app.di4.TokenStateHolder
import com.fensaren.data.order.model.detail_v2.OpenPriceListModel
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

// Open Price List
suspend fun OrderRepository.getOpenPriceList(
        orderId: String,
        shopId: String
): BaseModel<BaseListModel<OpenPriceListModel>> {
    return try {
        orderApi.getOpenPriceList(orderId, shopId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        // Typed to the success shape so callers handle both outcomes alike.
        ApiException.fromThrowable(e).toResponse<BaseListModel<OpenPriceListModel>>()
    }
}
