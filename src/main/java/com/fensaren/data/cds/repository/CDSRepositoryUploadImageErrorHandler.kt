/*
 * Uploads one multipart image part with extra values and returns the server's BaseModel, or an
 * error BaseModel for any failure except cancellation.
 */
package com.fensaren.data.cds.repository

import cds.CDSRepository
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import okhttp3.MultipartBody
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException
import app.di4.TokenStateHolder

suspend fun CDSRepository.uploadImageWithErrorHandler(part: MultipartBody.Part, params: Map<String, Any?>): BaseModel<String> = try {
    api.uploadImage(part, params)
} catch (e: Throwable) {
    if (e is CancellationException) throw e
    e.printStackTrace()
    // A 401 response also calls TokenStateHolder.invalidateToken before the error result is built;
    // other statuses only produce the error result.
    if (e is HttpException && e.code() == 401) {
        TokenStateHolder.invalidateToken()
    }
    ApiException.fromThrowable(e).toResponse()
}
