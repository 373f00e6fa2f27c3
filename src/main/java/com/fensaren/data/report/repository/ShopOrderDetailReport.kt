package com.fensaren.data.report.repository

import app.di4.TokenStateHolder
import com.fensaren.data.report.model.ShopOrderDetailReportModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * The params are passed through unchanged. Failures return an error BaseModel instead of throwing
 * (only cancellation is rethrown).
 */
suspend fun ReportRepository.getShopOrderDetailReportOrError(
    params: Map<String, @JvmSuppressWildcards Any>
): BaseModel<ShopOrderDetailReportModel> {
    return try {
        reportApi.getShopOrderDetailReport(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        // Only an HTTP 401 invalidates the token.
        if (e is HttpException && e.code() == 401) TokenStateHolder.invalidateToken()
        ApiException.fromThrowable(e).toResponse()
    }
}
