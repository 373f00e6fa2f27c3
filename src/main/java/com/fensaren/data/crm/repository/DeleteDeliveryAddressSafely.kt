/*
 * Deletes a delivery address described by the params map and maps failures to an error
 * BaseModel<Any> instead of throwing.
 */
package com.fensaren.data.crm.repository

import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

suspend fun CRMRepository.deleteDeliveryAddressSafely(
    params: Map<String, Any>,
): BaseModel<Any> =
    try {
        crmApi.deleteDeliveryAddress(params)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        e.printStackTrace()

        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }

        ApiException.fromThrowable(e).toResponse<Any>()
    }
