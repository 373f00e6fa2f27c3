/*
 * Looks up brief table info for a shop and a scanned table code. The shopId and tableQrCode are
 * packed into a map under "shop_id" and "table_code" and passed to tableApi.querySimpleTableInfo,
 * and the response or a converted error is returned.
 */
package com.fensaren.data.table.repository

import com.fensaren.data.table.model.TableSimpleInfoModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * 扫码后获取订单状态
 */
internal suspend fun TableRepository.queryTableSimpleInfoHandler(
    shopId: String,
    tableQrCode: String
): BaseModel<TableSimpleInfoModel> {
    return try {
        val params = mapOf(
            "shop_id" to shopId,
            "table_code" to tableQrCode
        )
        tableApi.querySimpleTableInfo(params)
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        t.printStackTrace()
        // A 401 invalidates the held token before the error response is built; other failures only
        // print their stack trace.
        if (t is HttpException && t.code() == 401) TokenStateHolder.invalidateToken()
        // Every failure other than cancellation ends as an error response, not a thrown exception.
        ApiException.fromThrowable(t).toResponse()
    }
}
