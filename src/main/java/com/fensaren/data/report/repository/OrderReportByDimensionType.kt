package com.fensaren.data.report.repository

import com.fensaren.data.report.model.OrderReportByDimensionTypeModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Never throws to the caller except on cancellation: network, parsing or HTTP failures all become
 * an error BaseModel.
 */
suspend fun ReportRepository.getOrderReportByDimensionType(params: Map<String, Any?>): BaseModel<OrderReportByDimensionTypeModel> {
    return try {
        reportApi.getOrderReportByDimensionType(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        // A 401 invalidates the token before conversion; other failures leave it alone.
        if (e is HttpException && e.code() == 401) TokenStateHolder.invalidateToken()
        ApiException.fromThrowable(e).toResponse()
    }
}
