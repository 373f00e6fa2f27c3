package com.fensaren.data.crm.repository

import app.di4.TokenStateHolder
import com.fensaren.data.crm.model.InvoiceIssueModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Issues the invoice on Dispatchers.IO. The result is BaseModel<Any>, and any failure other than
 * cancellation, including a 401, is returned as an error result instead of thrown.
 */
suspend fun CRMRepository.invoiceIssue(model: InvoiceIssueModel): BaseModel<Any> {
    return withContext(Dispatchers.IO) {
        try {
            crmApi.issueInvoice(model)
        } catch (emit: Throwable) {
            if (emit is CancellationException) throw emit
            emit.printStackTrace()
            // An unauthorized response means the session token is no longer valid
            if (emit is HttpException && emit.code() == 401) {
                TokenStateHolder.invalidateToken()
            }
            ApiException.fromThrowable(emit).toResponse<Any>()
        }
    }
}
