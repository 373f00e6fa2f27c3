package com.fensaren.data.dish.repository

import com.fensaren.data.dish.model.AllExtraOptionModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import ui.CompositionHelper
import kotlin.coroutines.cancellation.CancellationException

/**
 * Fetches extra options for the given params. Any Throwable other than cancellation is returned as
 * an error BaseModel instead of being thrown.
 */
class ExtraNeedingFromNetCall(private val helper: CompositionHelper,
                              private val params: Map<String, Any?>) {

    suspend operator fun invoke(): BaseModel<AllExtraOptionModel?> {
        return try {
            CompositionHelper.dishApi(helper).listExtraOptions(params)
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            t.printStackTrace()
            // Only HTTP 401 invalidates the stored token.
            if (t is HttpException && t.code() == 401) {
                TokenStateHolder.invalidateToken()
            }
            ApiException.fromThrowable(t).toResponse()
        }
    }
}
