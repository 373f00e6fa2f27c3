/*
 * Wraps ReportApi calls for fetching reports, sending report emails and saving email settings, and
 * keeps one cached print-types value in CacheStore. Every network method follows the same path. It
 * takes the caller's stack text, runs the ReportApi call on Dispatchers.IO, and turns the response
 * code into a Result, with a CommonApiException for any non-zero code. The attendance list is
 * served through Paging instead, built from a PagingSource factory. getLastPrintTypes and
 * clearLastPrintTypes read and write the same cache key through the held Context.
 */
package com.fensaren.data.report.repository

import android.content.Context
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.report.api.ReportApi
import com.fensaren.data.report.data_source.AttendanceReportListPagingSource
import com.fensaren.data.report.exception.ReportSendEmailLimitSameTimeException
import com.fensaren.data.report.model.MultiEmailSendSettingModel
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.project_common.net.NetMarker
import com.fensaren.project_common.net.CommonApiException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import netlog.NetLogger
import androidx.paging.PagingSource
import com.fensaren.data.report.model.InStoreCompletedOrderSummary
import com.fensaren.data.report.model.InStoreOngoingSummary
import com.fensaren.data.report.model.InStoreOrderDetailModel
import com.fensaren.data.report.model.OnlineCompletedOrderSummary
import com.fensaren.data.report.model.OnlineOngoingSummary
import com.fensaren.data.report.model.ReportPrintDataModel
import com.fensaren.data.report.model.ReportPrintDataV3Model
import com.fensaren.data.report.model.ReportPushConfigModel
import com.fensaren.data.report.model.ShopOrderDetailReportModel
import com.fensaren.data.report.model.ShopReportSettingModel
import com.fensaren.project_common.model.BaseModel

class ReportRepository(
    private val context: Context,
    val reportApi: ReportApi,
) : NetMarker {

    companion object {
        /**
         * The single cache key shared by getLastPrintTypes and clearLastPrintTypes, so a value
         * written by one is what the other returns.
         */
        private const val LAST_PRINT_TYPES_KEY = "new_report_last_print_types"
    }

    /**
     * Each collection yields pages through a Pager whose factory builds a new
     * AttendanceReportListPagingSource every time paging needs one, passing the same queryParams
     * each time.
     */
    fun attendanceReportFlow(queryParams: MutableMap<String, Any?>): Flow<PagingData<Any>> {
        // The page size 20 appears both in PagingConfig and as the PagingSource argument, so
        // changing only one of them makes the two disagree.
        return Pager(
            config = PagingConfig(pageSize = 20),
            pagingSourceFactory = {
                @Suppress("UNCHECKED_CAST")
                (AttendanceReportListPagingSource(reportApi, queryParams, 20) as PagingSource<Int, Any>)
            }
        ).flow
    }

    suspend fun fetchReportByTime(
        startTimeMillis: Long,
        endTimeMillis: Long,
        shopIdList: List<String>
    ): Result<InStoreOrderDetailModel> {
        val stackTrace = NetLogger.callStackText()
        val entity = withContext(Dispatchers.IO) {
            inStoreOrderDetailWithErrorHandler(stackTrace, startTimeMillis, endTimeMillis, shopIdList)
        }
        return entity.toResult()
    }

    /**
     * The emailed-report settings of one shop (language and the e-mail send settings).
     */
    suspend fun fetchReportByShop(shopId: String): Result<MultiEmailSendSettingModel> {
        val stackTrace = NetLogger.callStackText()
        val entity = withContext(Dispatchers.IO) {
            getMultiEmailSendSettingWithErrorHandling(stackTrace, shopId)
        }
        return entity.toResult()
    }

    suspend fun getLastPrintTypes(): String {
        // Returns whatever is stored under LAST_PRINT_TYPES_KEY, passing an empty string as the
        // default argument to CacheStore.load.
        return CacheStore.getString(context, LAST_PRINT_TYPES_KEY, "")
    }

    suspend fun fetchShopReportByTypes(
        shopId: String?,
        startTime: Long,
        endTime: Long,
        reportTypes: List<String>
    ): Result<ReportPrintDataModel> {
        val queryMap = mapOf(
            "shop_id" to shopId,
            "start_time" to startTime,
            "end_time" to endTime,
            "report_types" to reportTypes
        )
        val stackTrace = NetLogger.callStackText()
        val entity = withContext(Dispatchers.IO) {
            getReportPrintDataByTypesWithErrorHandling(stackTrace, queryMap)
        }
        return entity.toResult()
    }

    /**
     * The report push setting of one shop; the send-report screen reads its e-mail address.
     */
    suspend fun fetchReportDetail(shopId: String): Result<ReportPushConfigModel> {
        val stackTrace = NetLogger.callStackText()
        val entity = withContext(Dispatchers.IO) {
            ReportPushConfigErrorHandler(stackTrace, this@ReportRepository, shopId).handle()
        }
        return entity.toResult()
    }

    /**
     * The report cycle time that the selected shops share.
     */
    suspend fun fetchShopReportSetting(shopIdList: List<String>): Result<ShopReportSettingModel> {
        val stackTrace = NetLogger.callStackText()
        val entity = withContext(Dispatchers.IO) {
            ShopReportSettingErrorHandler(stackTrace, this@ReportRepository, shopIdList).handle()
        }
        return entity.toResult()
    }

    /**
     * In-store orders still open in the time range (unpaid amount and count, split payments).
     */
    suspend fun fetchReportByRange(
        startTimeMillis: Long,
        endTimeMillis: Long,
        shopIds: List<String>
    ): Result<InStoreOngoingSummary> {
        val stackTrace = NetLogger.callStackText()
        val entity = withContext(Dispatchers.IO) {
            inStoreOngoingSummaryCall(stackTrace, startTimeMillis, endTimeMillis, shopIds)
        }
        return entity.toResult()
    }

    /**
     * The in-store sales summary report of the time range.
     */
    suspend fun fetchInStoreSalesSummary(
        startTimeMillis: Long,
        endTimeMillis: Long,
        shopIds: List<String>
    ): Result<ReportPrintDataV3Model> {
        val params = mapOf(
            "start_time" to startTimeMillis,
            "end_time" to endTimeMillis,
            "shop_id_list" to shopIds,
            "report_types" to listOf("in_store_sales_summary")
        )
        val stackTrace = NetLogger.callStackText()
        val entity = withContext(Dispatchers.IO) {
            reportPrintDataByTypesV3ApiErrorHandler(stackTrace, this@ReportRepository, params)
        }
        return entity.toResult()
    }

    /**
     * In-store orders completed in the time range, with the detail categories asked for.
     */
    suspend fun fetchReportByPeriod(
        startTimeMillis: Long,
        endTimeMillis: Long,
        shopIds: List<String>,
        categories: String
    ): Result<InStoreCompletedOrderSummary> {
        val stackTrace = NetLogger.callStackText()
        val entity = withContext(Dispatchers.IO) {
            inStoreCompletedOrderSummaryCall(stackTrace, startTimeMillis, endTimeMillis, shopIds, categories)
        }
        return entity.toResult()
    }

    /**
     * Delivery and pick-up orders completed in the time range.
     */
    suspend fun fetchReportByPeriod(
        startTimeMillis: Long,
        endTimeMillis: Long,
        shopIds: List<String>
    ): Result<OnlineCompletedOrderSummary> {
        val stackTrace = NetLogger.callStackText()
        val entity = withContext(Dispatchers.IO) {
            handleOnlineCompletedOrderSummary(stackTrace, startTimeMillis, endTimeMillis, shopIds)
        }
        return entity.toResult()
    }

    /**
     * Delivery and pick-up orders still open in the time range.
     */
    suspend fun fetchReportByInterval(
        startTimeMillis: Long,
        endTimeMillis: Long,
        shopIds: List<String>
    ): Result<OnlineOngoingSummary> {
        val stackTrace = NetLogger.callStackText()
        val entity = withContext(Dispatchers.IO) {
            handleOnlineOngoingSummary(stackTrace, startTimeMillis, endTimeMillis, shopIds)
        }
        return entity.toResult()
    }

    /**
     * The order statistics of one shop by order type.
     */
    suspend fun getShopOrderDetailReport(
        shopId: String,
        orderType: String,
        startTimeMillis: Long,
        endTimeMillis: Long
    ): Result<ShopOrderDetailReportModel> {
        val params = mapOf(
            "shop_id" to shopId,
            "order_type" to orderType,
            "start_time" to startTimeMillis,
            "end_time" to endTimeMillis
        )
        val stackTrace = NetLogger.callStackText()
        val entity = withContext(Dispatchers.IO) {
            shopOrderDetailReportApiErrorHandler(stackTrace, this@ReportRepository, params)
        }
        return entity.toResult()
    }

    suspend fun sendReportEmail(
        email: String,
        startTime: Long,
        endTime: Long,
        shopIds: List<String>,
        roleIds: List<String>?,
        staffIds: List<String>?
    ): Result<Any?> {
        // Email, time range and shop ids are always sent, while the role and staff filters are
        // added only when present.
        val body = mutableMapOf<String, Any?>(
            "email" to email,
            "start_time" to startTime,
            "end_time" to endTime,
            "shop_ids" to shopIds,
        )
        // A null or empty list leaves its key out, so roleIds = emptyList() sends no "role_ids" at
        // all.
        if (!roleIds.isNullOrEmpty()) {
            body["role_ids"] = roleIds
        }
        if (!staffIds.isNullOrEmpty()) {
            body["staff_ids"] = staffIds
        }
        val stackTrace = NetLogger.callStackText()
        val entity = withContext(Dispatchers.IO) {
            sendReportEmailApiError(stackTrace, body)
        }
        // Only the code is checked here and any data is ignored, so success always carries null.
        return when (entity.code) {
            0 -> Result.success(null)
            24001 -> Result.failure(ReportSendEmailLimitSameTimeException())
            else -> Result.failure(CommonApiException())
        }
    }

    suspend fun sendReportEmailByScope(
        shopId: String?,
        supplierId: String,
        email: String,
        startTime: Long,
        endTime: Long
    ): Result<Any?> {
        // Supplier mode needs a supplierId with a non-whitespace character, so "" or "  " falls
        // through to shop mode.
        val isSupplierMode = supplierId.isNotBlank()
        val requestBody = mutableMapOf<String, Any?>(
            "email" to email,
            "start_time" to startTime,
            "end_time" to endTime
        )
        if (isSupplierMode) {
            requestBody["supplier_id"] = supplierId
            requestBody["report_dimension"] = "supplier"
        } else {
            // In shop mode shopId may be null and is still stored under "shop_id".
            requestBody["shop_id"] = shopId
            requestBody["report_dimension"] = "shop"
        }
        val stackTrace = NetLogger.callStackText()
        val entity = withContext(Dispatchers.IO) {
            sendReportEmailApiError(stackTrace, requestBody)
        }
        // Code 24001 maps to its own exception type so callers can tell it apart from the generic
        // CommonApiException.
        return when (entity.code) {
            0 -> Result.success(null)
            // Another report email is already being sent
            24001 -> Result.failure(ReportSendEmailLimitSameTimeException())
            else -> Result.failure(CommonApiException())
        }
    }

    /**
     * Writes the given value under LAST_PRINT_TYPES_KEY, replacing what getLastPrintTypes would
     * return.
     */
    suspend fun clearLastPrintTypes(value: String) {
        CacheStore.put(context, LAST_PRINT_TYPES_KEY, value)
    }

    suspend fun saveEmailSettings(
        safeData: MultiEmailSendSettingModel,
    ): Result<Any?> {
        // The settings model is sent under "config", with "fields" listing only "push_setting".
        val body = mapOf(
            "config" to safeData,
            "fields" to listOf("push_setting"),
        )
        val stackTrace = NetLogger.callStackText()
        val entity = withContext(Dispatchers.IO) {
            updateReportPushConfigApiError(stackTrace, body)
        }
        // As with the email sends, success depends on code 0 alone and always yields null.
        return if (entity.code == 0)
            Result.success(null)
        else Result.failure(CommonApiException())
    }

    private fun <T> BaseModel<T>.toResult(): Result<T> =
        if (code == 0 && data != null) Result.success(data!!) else Result.failure(CommonApiException())
}
