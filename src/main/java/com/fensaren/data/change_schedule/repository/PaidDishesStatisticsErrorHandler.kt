/*
 * Fetches paid-dish statistics as a list of ProductSkuModel, passing the query params unchanged to
 * changeScheduleApi on each fetch. A failure prints its stack trace, invalidates TokenStateHolder
 * on HTTP 401, and then becomes an error BaseModel through ApiException.
 */
package com.fensaren.data.change_schedule.repository

import app.di4.TokenStateHolder
import com.fensaren.data.change_schedule.model.ProductSkuModel
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

internal class PaidDishesStatisticsErrorHandler(
    private val repository: ChangeScheduleRepository,
    private val params: Map<String, Any>,
) {

    /**
     * Never throws except on cancellation: errors from changeScheduleApi or the call come back
     * through ApiException.from as an error BaseModel.
     */
    suspend fun fetch(): BaseModel<BaseListModel<ProductSkuModel>> {
        return try {
            repository.changeScheduleApi.getPaidDishesStatistics(params)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            e.printStackTrace()
            // Only a 401 status touches the token, while other HTTP codes and non-HTTP failures
            // skip it but still become an error result.
            if (e is HttpException && e.code() == 401) {
                TokenStateHolder.invalidateToken()
            }
            ApiException.fromThrowable(e).toResponse()
        }
    }
}
