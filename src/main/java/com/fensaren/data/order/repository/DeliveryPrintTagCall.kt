package com.fensaren.data.order.repository

import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException
import app.di4.TokenStateHolder
import kotlin.coroutines.cancellation.CancellationException

internal class DeliveryPrintTagCall(
    private val repository: CloudPrinterRepository,
    private val params: Map<String, *>,
) {
    /**
     * Runs on the caller's dispatcher, with no IO switch. Failures return an error BaseModel
     * instead of throwing (only cancellation is rethrown), and a 401 also drops the token.
     */
    suspend operator fun invoke(): BaseModel<Any> {
        return runCatching {
            repository.cloudPrinterApi.printDeliveryLabel(params)
        }.getOrElse {
            if (it is CancellationException) throw it
            it.printStackTrace()
            if (it is HttpException && it.code() == 401) {
                TokenStateHolder.invalidateToken()
            }
            ApiException.fromThrowable(it).toResponse()
        }
    }
}
