/*
 * Builds a warehouse list response from an error. The try body always throws, so the result always
 * comes from the catch block's logging and conversion steps.
 */
package com.fensaren.data.inventory.repository

import com.fensaren.data.inventory.model.WarehouseListModel
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException
import app.di4.TokenStateHolder

private suspend fun getWarehouseListApiErrorHandler(params: Map<String, *>): BaseModel<BaseListModel<WarehouseListModel>> {
    return try {
        throw NullPointerException()
    } catch(e: Throwable) {
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        // Converting through ApiException means the caller gets a BaseModel as the function's
        // value instead of an exception.
        ApiException.fromThrowable(e).toResponse()
    }
}
