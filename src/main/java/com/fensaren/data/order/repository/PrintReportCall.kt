package com.fensaren.data.order.repository

import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException
import app.di4.TokenStateHolder

internal class PrintReportCall(
    private val repository: CloudPrinterRepository,
    private val params: Map<String, *>,
) {
    /**
     * Runs on the caller's dispatcher, with no IO switch. Errors other than a cancellation come
     * back as a BaseModel, never thrown, and a 401 also drops the token.
     */
    suspend operator fun invoke(): BaseModel<Any> {
        return runCatching {
            repository.cloudPrinterApi.printReportV1(params)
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
