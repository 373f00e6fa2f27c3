package com.fensaren.data.cds.repository

import cds.CDSRepository
import com.fensaren.data.cds.model.CDSNetModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException
import app.di4.TokenStateHolder

/**
 * Failures never propagate: any Throwable becomes an error BaseModel, so callers inspect the
 * result.
 */
suspend fun CDSRepository.getCdsSettingWithErrorHandling(shopId: String): BaseModel<CDSNetModel> = try {
    api.getCdsSetting(shopId)
} catch (e: Throwable) {
    e.printStackTrace()
    if (e is HttpException && e.code() == 401) {
        TokenStateHolder.invalidateToken()
    }
    ApiException.fromThrowable(e).toResponse()
}
