/*
 * Sends taxpayer info through crmApi.updateTaxpayerInfo and turns any failure except cancellation
 * into an error BaseModel from ApiException.fromThrowable, clearing the stored token first when
 * the server answers 401.
 */
package com.fensaren.data.crm.repository

import app.di4.TokenStateHolder
import com.fensaren.data.crm.model.UpdateTaxpayerInfoModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

private suspend fun CRMRepository.taxpayerUpdateWithErrorHandling(model: UpdateTaxpayerInfoModel): BaseModel<Any> {
    return try {
        crmApi.updateTaxpayerInfo(model)
    } catch (t: Throwable) {
        // Rethrowing cancellation lets coroutine cancellation stop the caller instead of being
        // reported as a failed update.
        if (t is CancellationException) throw t
        t.printStackTrace()
        if (t is HttpException && t.code() == 401) {
            TokenStateHolder.invalidateToken()
        }

        // Returned, not rethrown (only cancellation is rethrown), so callers check the BaseModel
        // code.
        ApiException.fromThrowable(t).toResponse<Any>()
    }
}
