/*
 * Sends an order association change to the CRM API, choosing the cancel or update endpoint by
 * flag, and returns failures as an error BaseModel instead of throwing.
 */
package com.fensaren.data.crm.repository

import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * 订单关联或取消关联调用接口
 */
suspend fun CRMRepository.associateOrder(isCancel: Boolean, params: Map<String, Any>):BaseModel<Any>{
    return kotlin.runCatching {
        // True calls the cancel endpoint and false calls the update one. Both receive the same
        // params map unchanged.
        if (isCancel) {
            crmApi.cancelAssociatedOrder(params)
        }else{
            crmApi.updateAssociatedOrder(params)
        }
    }.getOrElse {
        if (it is CancellationException) throw it
        it.printStackTrace()
        if (it is HttpException){
            if (it.code() == 401){
                TokenStateHolder.invalidateToken()
            }
        }
        ApiException.fromThrowable(it).toResponse<Any>()
    }
}
