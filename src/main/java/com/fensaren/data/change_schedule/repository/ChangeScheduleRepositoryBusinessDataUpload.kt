package com.fensaren.data.change_schedule.repository

import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * 业务数据上报。
 */
internal suspend fun ChangeScheduleRepository.businessDataUpload(params: Map<String, Any?>): BaseModel<Any> = try {
    changeScheduleApi.uploadBusinessData(params)
} catch (e: Throwable) {
    if (e is CancellationException) throw e
    e.printStackTrace()
    // HTTP 401 时使 token 失效
    if (e is HttpException && e.code() == 401) TokenStateHolder.invalidateToken()
    // Any failure, not only an HTTP one, comes back as a response instead of being thrown (only
    // cancellation is rethrown) to the caller.
    ApiException.fromThrowable(e).toResponse()
}
