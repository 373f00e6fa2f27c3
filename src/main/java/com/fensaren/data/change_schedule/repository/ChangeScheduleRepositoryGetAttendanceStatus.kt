/*
 * Queries one employee's punch status by building a three-key map from the shop, supplier and user
 * IDs and passing it to the status endpoint. The result comes back as a BaseModel of
 * AttendanceStatusModel.
 */
package com.fensaren.data.change_schedule.repository

import app.di4.TokenStateHolder
import com.fensaren.data.change_schedule.model.AttendanceStatusModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * 获取员工打卡状态。
 * 按 门店ID / 供应商ID / 用户ID 查询当前员工打卡状态。
 */
internal suspend fun ChangeScheduleRepository.getAttendanceStatus(shopId: String, supplierId: String, userId: String): BaseModel<AttendanceStatusModel> = try {
    // The keys are fixed snake_case names, and the IDs go in unchecked and untrimmed.
    val params = mapOf(
        "shop_id" to shopId,
        "supplier_id" to supplierId,
        "user_id" to userId
    )
    changeScheduleApi.getAttendanceStatus(params)
} catch (e: Throwable) {
    if (e is CancellationException) throw e
    e.printStackTrace()
    // HTTP 401 时使 token 失效
    if (e is HttpException && e.code() == 401) TokenStateHolder.invalidateToken()
    ApiException.fromThrowable(e).toResponse()
}
