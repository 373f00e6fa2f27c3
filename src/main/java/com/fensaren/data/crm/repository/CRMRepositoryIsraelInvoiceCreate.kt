package com.fensaren.data.crm.repository

import app.di4.TokenStateHolder
import com.fensaren.data.crm.model.IsraelInvoiceCreateModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * shopId and model are passed unchanged to createIsraelInvoice. The call runs on Dispatchers.IO
 * and returns failures as an error BaseModel; it never throws except on cancellation.
 */
suspend fun CRMRepository.israelInvoiceCreate(shopId: String, model: IsraelInvoiceCreateModel): BaseModel<Any> {
    return withContext(Dispatchers.IO) {
        try {
            crmApi.createIsraelInvoice(shopId, model)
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
