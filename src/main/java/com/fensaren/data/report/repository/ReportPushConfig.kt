package com.fensaren.data.report.repository

import app.di4.TokenStateHolder
import com.fensaren.data.report.model.ReportPushConfigModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Any thrown error other than cancellation becomes an error BaseModel, so callers check the result
 * instead of catching.
 */
suspend fun ReportRepository.getReportPushConfigOrError(shopId:String): BaseModel<ReportPushConfigModel> {
    return try {
        reportApi.getReportPushConfig(shopId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) TokenStateHolder.invalidateToken()
        ApiException.fromThrowable(e).toResponse()
    }
}
