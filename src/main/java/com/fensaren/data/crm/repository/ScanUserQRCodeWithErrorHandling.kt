package com.fensaren.data.crm.repository

import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

private suspend fun CRMRepository.scanUserQRCodeWithErrorHandling(crmUserId: String?): BaseModel<Any> {
    // Failures never propagate: any throwable other than cancellation becomes an error BaseModel,
    // and a 401 also invalidates the stored token.
    return try {
        crmApi.scanQrCode(crmUserId.orEmpty())
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        t.printStackTrace()
        if (t is HttpException && t.code() == 401) {
            TokenStateHolder.invalidateToken()
        }

        ApiException.fromThrowable(t).toResponse<Any>()
    }
}
