/*
 * Loads one shop's dish settings through the dish API as a BaseModel; any failed request becomes
 * an error BaseModel built from the caught Throwable, so invoke throws only on cancellation.
 */
package com.fensaren.data.dish.repository

import com.fensaren.data.dish.model.DishSettingModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import ui.CompositionHelper
import kotlin.coroutines.cancellation.CancellationException

class DisplaySettingCall(private val helper: CompositionHelper,
                         private val shopId: String) {

    suspend operator fun invoke(): BaseModel<DishSettingModel?> {
        return try {
            CompositionHelper.dishApi(helper).getDishSettings(shopId)
        } catch (t: Throwable) {
            // Rethrown so cancelling the caller's coroutine still stops it rather than turning
            // into an error result.
            if (t is CancellationException) throw t
            t.printStackTrace()
            if (t is HttpException && t.code() == 401) {
                TokenStateHolder.invalidateToken()
            }
            ApiException.fromThrowable(t).toResponse()
        }
    }
}
