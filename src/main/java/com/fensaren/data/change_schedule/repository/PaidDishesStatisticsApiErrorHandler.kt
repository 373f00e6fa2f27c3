/*
 * Forwards a caller-built params map to getPaidDishesStatistics and returns a BaseModel of
 * ProductSkuModel items, whether the call succeeds or fails.
 */
package com.fensaren.data.change_schedule.repository

import com.blankj.utilcode.util.NetworkUtils
import java.net.ConnectException
import com.fensaren.data.change_schedule.model.ProductSkuModel
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.project_common.model.BaseModel
import netlog.IdGenerator
import netlog.NetLogger
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun ChangeScheduleRepository.paidDishesStatisticsApiErrorHandler(
  stackTrace: String,
  params: Map<String, Any>
): BaseModel<BaseListModel<ProductSkuModel>> {
  // Any Throwable other than cancellation thrown here, including the synthetic one below, returns
  // early through handleApiError, so model is only ever a parsed response.
  val model = try {
    if (NetworkUtils.isConnected()) {
      changeScheduleApi.getPaidDishesStatistics(
        params
      )
    } else {
      NetLogger.writeLog(
        "apiError",
        mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
        ignore = true
      )
      throw ConnectException("Network disconnect")
    }
  } catch (e: Throwable) {
    if (e is CancellationException) throw e
    return e.handleApiError(stackTrace)
  }
  // A non-zero code is logged as phase 2 with its reason, its data and an xid (generated if
  // absent), but the model is still returned unchanged.
  if (model.code != 0) NetLogger.writeLog(
    "apiError",
    mapOf(
      "phase" to 2,
      "code" to model.code,
      "msg" to model.msg,
      "reason" to model.reason,
      "data" to model.data,
      "xid" to (model.xid ?: IdGenerator.newId()),
      "stackTrace" to stackTrace
    ),
    ignore = true
  )
  return model
}
