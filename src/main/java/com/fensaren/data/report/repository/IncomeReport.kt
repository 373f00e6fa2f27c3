package com.fensaren.data.report.repository

import com.fensaren.data.report.model.PaymentReportModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Every failure other than cancellation, not only HTTP errors, is caught and returned as an error
 * BaseModel.
 */
suspend fun ReportRepository.getIncomeReport(params: Map<String, Any?>): BaseModel<PaymentReportModel> {
    return try {
        reportApi.getPaymentIncomeSummary(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        // Token is invalidated just for 401; other codes are only converted.
        if (e is HttpException && e.code() == 401) TokenStateHolder.invalidateToken()
        ApiException.fromThrowable(e).toResponse()
    }
}
