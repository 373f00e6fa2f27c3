package com.fensaren.data.shop.repository

import com.fensaren.data.shop.model.ReportSettingModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

suspend fun ShopRepository.getReportSettingWithErrorHandler(shopId:String):BaseModel<ReportSettingModel> {
    return try {
        shopApi.getReportSetting(shopId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // The stack trace is printed for every failure other than cancellation, including 401s.
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        // Turns any Throwable other than cancellation into the same BaseModel type that a
        // successful call returns.
        ApiException.fromThrowable(e).toResponse()
    }
}
