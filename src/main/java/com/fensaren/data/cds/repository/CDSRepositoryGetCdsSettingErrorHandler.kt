package com.fensaren.data.cds.repository

import cds.CDSRepository
import com.fensaren.data.cds.model.CDSNetModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException
import app.di4.TokenStateHolder
import kotlin.coroutines.cancellation.CancellationException

/**
 * Failures never propagate: any Throwable other than cancellation becomes an error BaseModel, so
 * callers inspect the result.
 */
suspend fun CDSRepository.getCdsSettingWithErrorHandling(shopId: String): BaseModel<CDSNetModel> = try {
    api.getCdsSetting(shopId)
} catch (e: Throwable) {
    if (e is CancellationException) throw e
    e.printStackTrace()
    if (e is HttpException && e.code() == 401) {
        TokenStateHolder.invalidateToken()
    }
    ApiException.fromThrowable(e).toResponse()
}
