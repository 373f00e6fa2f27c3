/*
 * Fetches report settings for a list of shops by wrapping the ids in a one-key body for
 * reportApi.getShopReportSetting. Failures other than cancellation come back as an error
 * BaseModel.
 */
package com.fensaren.data.report.repository

import app.di4.TokenStateHolder
import com.fensaren.data.report.model.ShopReportSettingModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

suspend fun ReportRepository.getShopReportSettingOrError(shopIdList:List<String>): BaseModel<ShopReportSettingModel> {
    return try {
        // The map is built inside the try so this step shares the same catch. An empty list is
        // still sent under shop_id_list.
        val body = mapOf(
            "shop_id_list" to shopIdList
        )
        reportApi.getShopReportSetting(body)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) TokenStateHolder.invalidateToken()
        ApiException.fromThrowable(e).toResponse()
    }
}
