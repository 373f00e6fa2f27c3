package com.fensaren.data.crm.repository

import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException

private suspend fun CRMRepository.scanUserQRCodeWithErrorHandling(crmUserId: String?): BaseModel<Any> {
    // Failures never propagate: any throwable becomes an error BaseModel, and a 401 also
    // invalidates the stored token.
    return try {
        crmApi.scanQrCode(crmUserId.orEmpty())
    } catch (t: Throwable) {
        t.printStackTrace()
        if (t is HttpException && t.code() == 401) {
            TokenStateHolder.invalidateToken()
        }

        ApiException.fromThrowable(t).toResponse<Any>()
    }
}
