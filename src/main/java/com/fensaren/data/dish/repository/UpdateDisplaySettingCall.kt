package com.fensaren.data.dish.repository

import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import ui.CompositionHelper
import kotlin.coroutines.cancellation.CancellationException

/**
 * Sends dish settings as string params. The result payload is untyped, and any failure other than
 * cancellation returns an error BaseModel.
 */
class UpdateDisplaySettingCall(private val helper: CompositionHelper,
                               private val params: Map<String, String>) {

    suspend operator fun invoke(): BaseModel<Any> {
        return try {
            CompositionHelper.dishApi(helper).updateDishSettings(params)
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            t.printStackTrace()
            // A 401 invalidates the token.
            if (t is HttpException && t.code() == 401) {
                TokenStateHolder.invalidateToken()
            }
            ApiException.fromThrowable(t).toResponse()
        }
    }
}
