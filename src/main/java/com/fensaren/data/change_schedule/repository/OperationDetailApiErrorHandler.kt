/*
 * Calls getOperationDetail for one shop, shift and operation type and hands any thrown error other
 * than cancellation to handleApiError. A response whose code is not 0 is returned unchanged after
 * an uploaded phase 2 log.
 */
package com.fensaren.data.change_schedule.repository

import com.blankj.utilcode.util.NetworkUtils
import java.net.ConnectException
import com.fensaren.data.change_schedule.model.SpecialCaseItemModel
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.project_common.model.BaseModel
import netlog.IdGenerator
import netlog.NetLogger
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun ChangeScheduleRepository.operationDetailApiErrorHandler(
  stackTrace: String,
  shopId: String,
  shiftId: String,
  operationType: String
): BaseModel<BaseListModel<SpecialCaseItemModel>> {
  val model = try {
    if (NetworkUtils.isConnected()) {
      changeScheduleApi.getOperationDetail(
        mapOf(
          "shop_id" to shopId,
          "shift_id" to shiftId,
          "operation_type" to operationType
        )
      )
    } else {
      NetLogger.writeLog(
        "apiError",
        mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
        ignore = true
      )
      // When NetworkUtils.isConnected() is false, a phase 0 event is logged. A ConnectException
      // (mapped to ApiError.TimeOut) is then thrown into the same catch path as real failures.
      throw ConnectException("Network disconnect")
    }
  } catch (e: Throwable) {
    if (e is CancellationException) throw e
    return e.handleApiError(stackTrace)
  }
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
