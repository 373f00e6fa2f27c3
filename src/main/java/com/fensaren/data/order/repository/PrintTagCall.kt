package com.fensaren.data.order.repository

import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException
import app.di4.TokenStateHolder

internal class PrintTagCall(
    private val repository: CloudPrinterRepository,
    private val params: Map<String, *>,
) {
    /**
     * Runs on the caller's dispatcher, with no IO switch. Any failure but a cancellation becomes an
     * error BaseModel instead of throwing, and a 401 also drops the token.
     */
    suspend operator fun invoke(): BaseModel<Any> {
        return runCatching {
            repository.cloudPrinterApi.printLabel(params)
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
