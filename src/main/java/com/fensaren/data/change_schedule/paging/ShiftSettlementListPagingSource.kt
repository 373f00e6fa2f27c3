/*
 * Loads shift settlement records page by page for Paging, sending shop, time range and paging
 * values from the mutable request to the API on the IO dispatcher. Network failures, thrown errors
 * and non-zero response codes are all logged with the caller's stack trace, and every failure other
 * than cancellation becomes a LoadResult.Error. Assign api and request before the first load;
 * loadedCount keeps a running item total across loads and decides when paging stops.
 */
package com.fensaren.data.change_schedule.paging

import com.fensaren.project_common.model.BaseListModel
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.change_schedule.model.DishesStatisticsRequestModel
import com.fensaren.data.change_schedule.model.ShiftSettlementModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.CommonApiException
import com.fensaren.project_common.net.NetMarker
import com.fensaren.project_common.net.TokenManager
import com.fensaren.data.change_schedule.api.ChangeScheduleApi
import java.net.ConnectException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

class ShiftSettlementListPagingSource: PagingSource<Int, ShiftSettlementModel>(), NetMarker {
    /**
     * Must be assigned before load runs, otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var api: ChangeScheduleApi
    var loadedCount = 0
    var request: DishesStatisticsRequestModel? = null

    /**
     * Returning null makes every refresh start at page 1, because load treats a null key as 1.
     */
    override fun getRefreshKey(state: PagingState<Int, ShiftSettlementModel>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ShiftSettlementModel> {
        // Copied to a local so the null check smart-casts and the rest of this load reads one
        // object even if the field is reassigned.
        val request = request
        if (request == null || request.shiftId.isNullOrEmpty()) {
            return LoadResult.Error(CommonApiException())
        }
        val pageNo = params.key ?: 1
        val shopId = request.shopId
        val startAt = request.startAt
        val endAt = request.endAt
        val pageSize = request.pageSize
        val requestParams = mapOf("shop_id" to shopId, "start_at" to startAt, "end_at" to endAt, "page_num" to pageNo, "page_size" to pageSize)
        // Captured before the switch to Dispatchers.IO and reused by every log entry in this load.
        val stackTrace = NetLogger.callStackText()
        val result = withContext(Dispatchers.IO) {
            try {
                if (!NetworkUtils.isConnected()) {
                    NetLogger.writeLog("apiError", mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace), ignore = true)
                    throw ConnectException("Network disconnect")
                }
                val result = api.getShiftSettlementList(requestParams)
                // A non-zero code is only logged here and the response is still returned, so it
                // reaches the Error branch below.
                if (result.code != 0) {
                    NetLogger.writeLog("apiError", mapOf("phase" to 2, "code" to result.code, "msg" to result.msg, "reason" to result.reason, "data" to result.data, "xid" to (result.xid ?: IdGenerator.newId()), "stackTrace" to stackTrace), ignore = true)
                }
                result
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                var xid: String? = null
                var httpMsg: String? = null

                if (e is HttpException) {
                    // A 401 received soon after a token refresh is ignored while a retry is
                    // running, or when the failed request carried a token other than the current
                    // one. Otherwise the current token is invalidated.
                    if (e.code() == 401) {
                        // Shortly after a token refresh, a 401 from a request sent with the old token is ignored
                        if (TokenManager.isRecentlyRefreshed()) {
                            if (TokenManager.isRetrying()) NetLogger.writeLog("Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                            else {
                                val resToken = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                                if (resToken != TokenManager.getToken()) NetLogger.writeLog("Exception", mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                                else TokenManager.invalidateToken()
                            }
                        } else TokenManager.invalidateToken()
                    }
                    xid = e.response()?.headers()?.get("x-tid")
                    // At most 8 KB of the error body is read for the log
                    httpMsg = try {
                        e.response()?.errorBody()?.source()?.use {
                            val buffer = Buffer()
                            val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                            // A negative content length means the length is unknown, so the full
                            // 8192-byte cap is used. For example, 20000 bytes reads 8192 and 300
                            // bytes reads 300.
                            it.read(buffer, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L)
                            buffer.readUtf8()
                        }
                    } catch (_: Exception) {null}
                }

                // The exception is mapped to the same response shape as a normal reply, so the
                // code check after withContext handles both paths.
                val ex = ApiException.fromThrowable(e)
                val errorModel = ex.toResponse<BaseListModel<ShiftSettlementModel>>()
                NetLogger.writeLog("apiError", mapOf("phase" to 1, "exception" to e.javaClass.simpleName, "e.code" to (if (e is HttpException) e.code() else ""), "code" to errorModel.code, "msg" to errorModel.msg, "httpMsg" to httpMsg, "type" to ex.type.name, "cause" to (e.cause?.javaClass?.simpleName ?: "null"), "xid" to (xid ?: IdGenerator.newId()), "stackTrace" to stackTrace), ignore = true)
                errorModel
            }
        }
        if (result.code == 0) {
            val pagingData = result.data
            val items = pagingData?.items
            loadedCount += (items?.size ?: 0)
            val list = items ?: emptyList()
            val total = pagingData?.total ?: 0
            // With a total of 25 and pages of 10, loadedCount goes 10, 20, 25, so the next keys
            // are 2, 3, null.
            val nextKey = if (loadedCount >= total) null else pageNo + 1
            // Page 1 has no previous key, so prepend loading stops there.
            val prevKey = if (pageNo == 1) null else pageNo - 1
            return LoadResult.Page(list, prevKey, nextKey)
        } else {
            return LoadResult.Error(CommonApiException())
        }
    }
}
