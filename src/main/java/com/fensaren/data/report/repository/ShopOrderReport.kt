package com.fensaren.data.report.repository

import com.fensaren.data.report.model.ShopOrderReportModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Every failure other than cancellation is caught and converted, so callers always receive a
 * BaseModel, never an exception.
 */
suspend fun ReportRepository.getShopOrderReport(params: Map<String, Any?>): BaseModel<ShopOrderReportModel> {
    return try {
        reportApi.getShopOrderReport(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        // Token invalidation happens only for HTTP 401.
        if (e is HttpException && e.code() == 401) TokenStateHolder.invalidateToken()
        ApiException.fromThrowable(e).toResponse()
    }
}
