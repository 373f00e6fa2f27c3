package com.fensaren.data.dish.repository

import com.fensaren.export_db.entity.NewDishModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import ui.CompositionHelper
import kotlin.coroutines.cancellation.CancellationException

/**
 * Fetches menu dishes. Every Throwable other than cancellation becomes an error BaseModel, so
 * callers receive a value rather than an exception.
 */
class DishNextUpdateTtlCall(private val helper: CompositionHelper,
                            private val params: Map<String, Any?>) {

    suspend operator fun invoke(): BaseModel<NewDishModel?> {
        return try {
            CompositionHelper.dishApi(helper).listMenuDishes(params)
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
