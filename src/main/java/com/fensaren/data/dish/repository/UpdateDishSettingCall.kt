/*
 * Sends a DishUpdateStockModel to the dish API's batch stock update; non-cancellation errors are
 * printed, invalidate the token on 401, and return as an error BaseModel.
 */
package com.fensaren.data.dish.repository

import com.fensaren.data.dish.model.DishUpdateStockModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import ui.CompositionHelper
import kotlin.coroutines.cancellation.CancellationException

class UpdateDishSettingCall(private val helper: CompositionHelper,
                            private val model: DishUpdateStockModel) {
    suspend operator fun invoke(): BaseModel<Any?> {
        return try {
            // The whole model goes out in one call, so a failure yields one error result for the
            // entire batch.
            CompositionHelper.dishApi(helper).updateStockBatch(model)
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            t.printStackTrace()
            if (t is HttpException && t.code() == 401) {
                TokenStateHolder.invalidateToken()
            }
            ApiException.fromThrowable(t).toResponse()
        }
    }
}
