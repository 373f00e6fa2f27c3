/*
 * Wraps ReportApi calls for fetching reports, sending report emails and saving email settings, and
 * keeps one cached print-types value in CacheStore. Every network method follows the same path. It
 * generates a fresh trace id, runs the ReportApi call on Dispatchers.IO, and turns the response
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
import com.fensaren.project_common.net.BaseRepository
import com.fensaren.project_common.net.CommonApiException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import trace.TraceIdGenerator

class ReportRepository(
    private val context: Context,
    val reportApi: ReportApi,
) : BaseRepository {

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
    fun attendanceReportFlow(queryParams: Map<String, Any?>): Flow<PagingData<Any>> {
        // The page size 20 appears both in PagingConfig and as the PagingSource argument, so
        // changing only one of them makes the two disagree.
        return Pager(
            config = PagingConfig(pageSize = 20),
            pagingSourceFactory = { AttendanceReportListPagingSource(reportApi, queryParams, 20) }
        ).flow
    }

    suspend fun fetchReportByTime(startTime: Long, endTime: Long, reportTypes: List<String>): Result<Any?> {
        // A new trace id is made per call, so each request carries its own id.
        val traceId = TraceIdGenerator.generate()
        // withContext moves the ReportApi call onto the IO dispatcher, so callers may invoke this
        // from the main thread; it suspends until the response arrives.
        val entity = withContext(Dispatchers.IO) {
            reportApi.requestByTime(traceId, startTime, endTime, reportTypes)

        }
        // Success needs both code 0 and non-null data, so a response with code 0 and data null
        // still becomes a CommonApiException failure.
        return if (entity.code == 0 && entity.data != null)
            Result.success(entity.data!!)
        else Result.failure(CommonApiException())
    }

    /**
     * Same trace-id, IO and code-0-plus-data mapping as fetchReportByTime, keyed by one shop id.
     */
    suspend fun fetchReportByShop(shopId: String): Result<Any?> {
        val traceId = TraceIdGenerator.generate()
        val entity = withContext(Dispatchers.IO) {
            reportApi.requestByShop(traceId, shopId)

        }
        return if (entity.code == 0 && entity.data != null)
            Result.success(entity.data!!)
        else Result.failure(CommonApiException())
    }

    suspend fun getLastPrintTypes(): Any? {
        // Returns whatever is stored under LAST_PRINT_TYPES_KEY, passing an empty string as the
        // default argument to CacheStore.load.
        return CacheStore.load(context, LAST_PRINT_TYPES_KEY, "")
    }

    suspend fun fetchShopReportByTypes(
        shopId: String?,
        startTime: Long,
        endTime: Long,
        reportTypes: List<String>
    ): Result<Any?> {
        // shopId is nullable and goes into the query map as is, so a null id is sent as a null
        // "shop_id" entry, not omitted.
        val queryMap = mapOf(
            "shop_id" to shopId,
            "start_time" to startTime,
            "end_time" to endTime,
            "report_types" to reportTypes
        )
        val traceId = TraceIdGenerator.generate()
        val entity = withContext(Dispatchers.IO) {
            reportApi.requestShopReportByTypes(traceId, queryMap)

        }
        return if (entity.code == 0 && entity.data != null)
            Result.success(entity.data!!)
        else Result.failure(CommonApiException())
    }

    /**
     * Same success rule as the other fetches: a missing data field counts as failure even when
     * code is 0.
     */
    suspend fun fetchReportDetail(reportId: String): Result<Any?> {
        val traceId = TraceIdGenerator.generate()
        val entity = withContext(Dispatchers.IO) {
            reportApi.requestReportDetail(traceId, reportId)

        }
        return if (entity.code == 0 && entity.data != null)
            Result.success(entity.data!!)
        else Result.failure(CommonApiException())
    }

    /**
     * All shop ids go in a single request, one call for the whole list.
     */
    suspend fun fetchReportsForShops(shopIds: List<String>): Result<Any?> {
        val traceId = TraceIdGenerator.generate()
        val entity = withContext(Dispatchers.IO) {
            reportApi.requestReportsForShops(traceId, shopIds)

        }
        return if (entity.code == 0 && entity.data != null)
            Result.success(entity.data!!)
        else Result.failure(CommonApiException())
    }

    /**
     * fetchReportBySummary, fetchReportByRange, fetchReportByPeriod and fetchReportByInterval
     * share one signature and mapping, differing only in the ReportApi method they call.
     */
    suspend fun fetchReportBySummary(startTime: Long, endTime: Long, reportTypes: List<String>): Result<Any?> {
        val traceId = TraceIdGenerator.generate()
        val entity = withContext(Dispatchers.IO) {
            reportApi.requestBySummary(traceId, startTime, endTime, reportTypes)

        }
        return if (entity.code == 0 && entity.data != null)
            Result.success(entity.data!!)
        else Result.failure(CommonApiException())
    }

    suspend fun fetchReportByRange(startTime: Long, endTime: Long, reportTypes: List<String>): Result<Any?> {
        val traceId = TraceIdGenerator.generate()
        val entity = withContext(Dispatchers.IO) {
            reportApi.requestByRange(traceId, startTime, endTime, reportTypes)

        }
        return if (entity.code == 0 && entity.data != null)
            Result.success(entity.data!!)
        else Result.failure(CommonApiException())
    }

    suspend fun fetchReportByPeriod(startTime: Long, endTime: Long, reportTypes: List<String>): Result<Any?> {
        val traceId = TraceIdGenerator.generate()
        val entity = withContext(Dispatchers.IO) {
            reportApi.requestByPeriod(traceId, startTime, endTime, reportTypes)

        }
        return if (entity.code == 0 && entity.data != null)
            Result.success(entity.data!!)
        else Result.failure(CommonApiException())
    }

    suspend fun fetchReportByInterval(startTime: Long, endTime: Long, reportTypes: List<String>): Result<Any?> {
        val traceId = TraceIdGenerator.generate()
        val entity = withContext(Dispatchers.IO) {
            reportApi.requestByInterval(traceId, startTime, endTime, reportTypes)

        }
        return if (entity.code == 0 && entity.data != null)
            Result.success(entity.data!!)
        else Result.failure(CommonApiException())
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
        val traceId = TraceIdGenerator.generate()
        val entity = withContext(Dispatchers.IO) {
            reportApi.requestSendReportEmail(traceId, body)

        }
        // Only the code is checked here and any data is ignored, so success always carries null.
        return if (entity.code == 0)
            Result.success(null)
        else Result.failure(CommonApiException())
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
        val traceId = TraceIdGenerator.generate()
        val entity = withContext(Dispatchers.IO) {
            reportApi.requestSendReportEmailByScope(traceId, requestBody)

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
        CacheStore.save(context, LAST_PRINT_TYPES_KEY, value)
    }

    suspend fun saveEmailSettings(
        safeData: MultiEmailSendSettingModel,
    ): Result<Any?> {
        // The settings model is sent under "config", with "fields" listing only "push_setting".
        val body = mapOf(
            "config" to safeData,
            "fields" to listOf("push_setting"),
        )
        val traceId = TraceIdGenerator.generate()
        val entity = withContext(Dispatchers.IO) {
            reportApi.requestSaveEmailSettings(traceId, body)

        }
        // As with the email sends, success depends on code 0 alone and always yields null.
        return if (entity.code == 0)
            Result.success(null)
        else Result.failure(CommonApiException())
    }
}
