/*
 * Forwards caller-built params to reportApi.queryTopDishCategoryDetail and returns its BaseModel.
 * The catch runs in a fixed order: it rethrows cancellation, prints the stack trace, handles a
 * 401, then builds the error result.
 */
package com.fensaren.data.report.repository

import app.di4.TokenStateHolder
import com.fensaren.data.report.model.TopDishCategoryDetailReportModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Never throws except on cancellation. Failures return an error BaseModel, and an HTTP 401 also
 * invalidates the token.
 */
suspend fun ReportRepository.getTopDishCategoryDetailReportOrError(
    params: Map<String, @JvmSuppressWildcards Any>
): BaseModel<TopDishCategoryDetailReportModel> {
    return try {
        reportApi.queryTopDishCategoryDetail(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) TokenStateHolder.invalidateToken()
        // The 401 check runs before this line, so the token is invalidated even though an error
        // result is still returned to the caller.
        ApiException.fromThrowable(e).toResponse()
    }
}
