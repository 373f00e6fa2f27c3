/*
 * Wraps the change-schedule API for one shop as paging flows and one-shot suspend calls that
 * return `Result`. Each suspend method builds a parameter map and captures `NetLogger` call-stack
 * text on the caller's coroutine. It then runs the API call on `Dispatchers.IO` and turns the
 * response code into a `Result`, where code 0 means success. Shift lookup and shift opening also
 * map codes 28002 and 28004 to their own exceptions. No state is kept between calls beyond the
 * injected API, so the methods need no particular call order.
 */
package com.fensaren.data.change_schedule.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.fensaren.data.change_schedule.data_source.SettlementHistoryListPagingSource
import com.fensaren.data.change_schedule.data_source.ShiftTipsListPagingSource
import com.fensaren.data.change_schedule.exception.ChangeScheduleHadCurrentShiftException
import com.fensaren.data.change_schedule.exception.ChangeScheduleShiftFeatureIsCloseException
import com.fensaren.project_common.net.CommonApiException
import com.fensaren.project_common.net.NetMarker
import com.fensaren.data.change_schedule.api.ChangeScheduleApi
import com.fensaren.data.change_schedule.api.getCurrentShift
import com.fensaren.data.change_schedule.api.getCurrentShiftInfo
import com.fensaren.data.change_schedule.api.getShiftSettlementDetail
import com.fensaren.data.change_schedule.api.queryUnSettledTransactionList
import com.fensaren.data.change_schedule.api.querySettlementList
import com.fensaren.data.change_schedule.api.startShift
import com.fensaren.data.change_schedule.api.updateEnterTips
import com.fensaren.data.change_schedule.api.updateTransactionSettle
import com.fensaren.data.change_schedule.model.CurrentShiftInfoModel
import com.fensaren.data.change_schedule.model.SettlementItemModel
import com.fensaren.data.change_schedule.model.ShiftInfoModel
import com.fensaren.data.change_schedule.model.ShiftSettlementModel
import com.fensaren.data.change_schedule.model.StartShiftResultModel
import com.fensaren.data.change_schedule.model.UnSettledTransactionListModel
import com.fensaren.data.change_schedule.model.UnSettledTransactionModel
import com.fensaren.data.change_schedule.model.RecordsModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import netlog.NetLogger
import printer.dao.ShopDao

class ChangeScheduleRepository constructor(
    val changeScheduleApi: ChangeScheduleApi,
    private val autoBatchSettlementDao: ShopDao,
) : NetMarker {

    fun getHistoryFlow(queryParams: MutableMap<String, Any>): Flow<PagingData<UnSettledTransactionModel>> {
        // `Pager` calls the factory lambda for a fresh paging source each time paging is
        // invalidated, and each source gets the same query map. The same 20 is passed as the
        // source's per-page count.
        return Pager(
            config = PagingConfig(
                pageSize = 20
            ),
            pagingSourceFactory = {
                SettlementHistoryListPagingSource(
                    changeScheduleApi = changeScheduleApi,
                    queryParams = queryParams,
                    pageSize = 20
                )
            }
        ).flow
    }

    //门店详细信息
    suspend fun fetchShopData(shopId: String): Result<CurrentShiftInfoModel> {
        // The stack text is read before switching to the IO dispatcher and is passed into the API
        // call.
        val stackText = NetLogger.callStackText()
        val response = withContext(Dispatchers.IO) {
            changeScheduleApi.getCurrentShiftInfo(stackText, mapOf("shop_id" to shopId))
        }
        // Success needs both code 0 and non-null data, so a code-0 response with no data still
        // becomes a `CommonApiException`.
        return if (response.code == 0 && response.data != null) {
            Result.success(response.data!!)
        } else {
            Result.failure(CommonApiException())
        }
    }

    //结算托盘信息
    suspend fun fetchPendingSettlement(
        shopId: String,
        shiftSettlementId: String = "",
        isQueryForPending: Boolean = true,
        isShowReportNumber: Boolean = false,
    ): Result<ShiftSettlementModel?> {
        // Only `shiftSettlementId` is optional in the request; the three other keys are always
        // sent.
        val param = mutableMapOf<String, Any?>(
            "is_query_for_pending" to isQueryForPending,
            "shop_id" to shopId,
            "is_show_report_number" to isShowReportNumber,
        )
        // An empty id is left out instead of being sent as an empty value.
        if (shiftSettlementId.isNotEmpty()) {
            param["shift_settlement_id"] = shiftSettlementId
        }
        val stackText = NetLogger.callStackText()
        val response = withContext(Dispatchers.IO) {
            changeScheduleApi.getShiftSettlementDetail(stackText, param)
        }
        // Unlike `fetchShopData`, code 0 succeeds even when `data` is null, which is why the
        // result type is nullable.
        if (response.code == 0) {
            return Result.success(response.data)
        } else {
            return Result.failure(CommonApiException())
        }
    }

    //小费列表
    fun getShiftTipsFlow(
        params: MutableMap<String, Any>,
        onResult: (Int, Int) -> Unit,
    ): Flow<PagingData<RecordsModel>> {
        // Built the same way as `getHistoryFlow`, except that `onResult` is handed to every new
        // paging source.
        return Pager(
            config = PagingConfig(
                pageSize = 20
            ),
            pagingSourceFactory = {
                ShiftTipsListPagingSource(
                    changeScheduleApi = changeScheduleApi,
                    queryParams = params,
                    pageSize = 20,
                    onResult = onResult,
                )
            }
        ).flow
    }

    //当前班次信息
    suspend fun fetchCurrentShift(
        shopId: String,
        isQueryAllUserShift: Boolean = false,
    ): Result<ShiftInfoModel> {
        val param = mapOf<String, Any?>(
            "shop_id" to shopId,
            "is_query_all_user_shift" to isQueryAllUserShift,
        )
        val stackText = NetLogger.callStackText()
        val response = withContext(Dispatchers.IO) {
            changeScheduleApi.getCurrentShift(stackText, param)
        }
        // Codes 28002 and 28004 become typed exceptions, so callers can tell them apart from
        // generic API failures.
        when (response.code) {
            0 -> {
                return Result.success(response.data!!)
            }

            28002 -> {
                return Result.failure(ChangeScheduleHadCurrentShiftException())
            }

            28004 -> {
                return Result.failure(ChangeScheduleShiftFeatureIsCloseException())
            }

            else -> {
                return Result.failure(CommonApiException())
            }
        }
    }

    //班次记录
    suspend fun queryShiftRecords(
        shopId: String,
        startTime: Long,
        endTime: Long,
        deviceId: String?,
        isLimitDevice: Boolean?,
    ): Result<UnSettledTransactionListModel?> {
        val param = mutableMapOf<String, Any?>()
        param["shop_id"] = shopId
        // Zero or negative times are treated as unset and left out. For example, `startTime` 0
        // with `endTime` 1700 sends only `end_time`.
        if (startTime > 0) {
            param["start_time"] = startTime
        }
        if (endTime > 0) {
            param["end_time"] = endTime
        }
        // Null `deviceId` and null `isLimitDevice` are omitted, so the server sees no filter for
        // them.
        if (deviceId != null) {
            param["device_id"] = deviceId
        }
        if (isLimitDevice != null) {
            param["is_limit_device"] = isLimitDevice
        }
        val stackText = NetLogger.callStackText()
        val response = withContext(Dispatchers.IO) {
            changeScheduleApi.queryUnSettledTransactionList(stackText, param)
        }
        if (response.code == 0) {
            return Result.success(response.data)
        } else {
            return Result.failure(CommonApiException())
        }
    }

    //开班
    suspend fun openShift(
        shopId: String,
        startCash: Long,
        isPunchIn: Boolean = false,
        punchIn: Map<String, Any?> = emptyMap(),
    ): Result<StartShiftResultModel?> {
        // `start_cash` and `shop_id` are always sent; the punch-in pair is sent only when
        // `isPunchIn` is true.
        val param = mutableMapOf<String, Any>(
            "start_cash" to startCash,
            "shop_id" to shopId,
        )
        // When `isPunchIn` is false, any `punchIn` map the caller passed is not sent.
        if (isPunchIn) {
            param["is_punch_in"] = true
            param["punch_in"] = punchIn
        }
        val stackText = NetLogger.callStackText()
        val response = withContext(Dispatchers.IO) {
            changeScheduleApi.startShift(stackText, param)
        }
        // Uses the same code mapping as `fetchCurrentShift`, but code 0 may succeed with null
        // data.
        when (response.code) {
            0 -> {
                return Result.success(response.data)
            }

            28002 -> {
                return Result.failure(ChangeScheduleHadCurrentShiftException())
            }

            28004 -> {
                return Result.failure(ChangeScheduleShiftFeatureIsCloseException())
            }

            else -> return Result.failure(CommonApiException())
        }
    }

    //查看所有设备结算
    suspend fun getSettlementList(
        shopId: String,
        deviceIdList: Array<String>,
        isCompelSettled: Boolean,
    ): Result<List<SettlementItemModel>?> {
        val param = mapOf<String, Any?>(
            "shop_id" to shopId,
            "device_id_list" to deviceIdList,
            "is_compel_settled" to isCompelSettled,
        )

        val stackText = NetLogger.callStackText()
        val response = withContext(Dispatchers.IO) {
            changeScheduleApi.querySettlementList(stackText, param)
        }

        if (response.code == 0) {
            // Only the `items` of the response data are returned; missing data gives a success
            // holding null.
            return Result.success(response.data?.items)
        } else {
            // This is the only method that passes the server's `msg` into the exception.
            return Result.failure(CommonApiException(response.msg))
        }
    }

    //补录小费
    suspend fun submitTips(
        shopId: String,
        body: List<MutableMap<String, Any>>,
    ): Result<Boolean> {
        // The map holds a reference to the `body` list itself, not a copy. The rewrites below
        // change the same map objects, so they are included in what is sent.
        val param = mapOf<String, Any>(
            "tips" to body,
            "shop_id" to shopId,
        )

        // Each caller-owned tip map is changed in place. `cash` and `non_cash` stay as they are.
        // Any other value, for example `card`, becomes `payment_method` `third_party_payment` with
        // `sub_payment_method` `card`. A missing or non-String value is also treated as third
        // party.
        for (singleTip in body) {
            val payType = singleTip["payment_method"] as? String ?: ""
            if (payType == "cash" || payType == "non_cash") {
                singleTip["payment_method"] = payType
            } else {
                singleTip["payment_method"] = "third_party_payment"
                singleTip["sub_payment_method"] = payType
            }
        }

        val stackText = NetLogger.callStackText()
        val response = withContext(Dispatchers.IO) {
            changeScheduleApi.updateEnterTips(stackText, param)
        }
        // Success carries only `true`; the response data is not returned.
        if (response.code == 0) {
            return Result.success(true)
        } else {
            return Result.failure(CommonApiException())
        }
    }

    //结算/盘点记录
    suspend fun submitShiftItems(
        shopId: String,
        items: List<Any>,
    ): Result<Boolean> {
        // The items are forwarded unchanged; success returns `true` and any nonzero code becomes a
        // `CommonApiException`.
        val param = mapOf<String, Any?>(
            "shop_id" to shopId,
            "items" to items,
        )
        val stackText = NetLogger.callStackText()
        val response = withContext(Dispatchers.IO) {
            changeScheduleApi.updateTransactionSettle(stackText, param)
        }
        if (response.code == 0) {
            return Result.success(true)
        } else {
            return Result.failure(CommonApiException())
        }
    }
}
