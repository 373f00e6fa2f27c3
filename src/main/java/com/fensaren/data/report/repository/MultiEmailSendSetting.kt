/*
 * Loads the multi-email send setting for one shop through reportApi. A successful response is
 * returned unchanged, and any failure other than cancellation is converted to an error BaseModel
 * by ApiException.
 */
package com.fensaren.data.report.repository

import app.di4.TokenStateHolder
import com.fensaren.data.report.model.MultiEmailSendSettingModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

suspend fun ReportRepository.getMultiEmailSendSettingOrError(shopId: String): BaseModel<MultiEmailSendSettingModel> {
    return try {
        reportApi.getMultiEmailSendSetting(shopId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        // Only an HttpException with status 401 calls TokenStateHolder.invalidateToken; other HTTP
        // codes and non-HTTP errors only produce the error result.
        if (e is HttpException && e.code() == 401) TokenStateHolder.invalidateToken()
        ApiException.fromThrowable(e).toResponse()
    }
}
