package com.fensaren.data.shop.repository

import com.fensaren.data.shop.model.ShopSupplierManageModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * 从服务器获取门店 Supplier 管理配置
 */
internal suspend fun ShopRepository.getShopSupplierManagePad(supplierId: String): BaseModel<ShopSupplierManageModel> = try {
    shopApi.getShopSupplierManage(supplierId)
} catch (e: Throwable) {
    if (e is CancellationException) throw e
    e.printStackTrace()
    // A 401 clears the stored token state; every failure other than cancellation still comes back
    // as an error response and is never thrown.
    if (e is HttpException && e.code() == 401) {
        TokenStateHolder.invalidateToken()
    }
    ApiException.fromThrowable(e).toResponse()
}
