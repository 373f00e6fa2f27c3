/*
 * Loads pages of shift order discount statistics for the Paging library from ChangeScheduleApi,
 * using the request set on this source and page numbers starting at 1. load runs the API call on
 * the IO dispatcher. It rethrows a cancellation, turns any other thrown error into a response model
 * through ApiException and logs it, and it also logs responses whose code is not 0. A 401 may hand
 * control to TokenManager, depending on its grace period, its PIN-login state and whether the
 * failed request carried the current token. Pages keep coming until the running item count reaches
 * the server's total, and callers must set request and api before the first load.
 */
package com.fensaren.data.change_schedule.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.change_schedule.model.DishesStatisticsRequestModel
import com.fensaren.data.change_schedule.model.ShiftOrderDiscountStatistics
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.CommonApiException
import com.fensaren.project_common.net.NetMarker
import com.fensaren.project_common.net.TokenManager
import com.fensaren.data.change_schedule.api.ChangeScheduleApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException

internal class DiscountListPagingSource : PagingSource<Int, ShiftOrderDiscountStatistics>(), NetMarker {

    /**
     * Must hold a non-empty shiftId, or every load returns an Error; shopId and pageSize go into
     * the query unchanged.
     */
    var request: DishesStatisticsRequestModel? = null
    /**
     * Must be assigned before load runs, because reading an unassigned lateinit property throws
     * UninitializedPropertyAccessException.
     */
    lateinit var api: ChangeScheduleApi
    /**
     * Running total of items received by successful loads of this instance; it only grows, so the
     * end of paging depends on every page fetched so far, not on the page number.
     */
    private var loadedCount: Int = 0

    /**
     * Returning null makes a refresh start again from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, ShiftOrderDiscountStatistics>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ShiftOrderDiscountStatistics> {
        // A missing request, or a null or empty shiftId, fails at once without a network call.
        val request = request?.takeIf { !it.shiftId.isNullOrEmpty() }
            ?: return LoadResult.Error(CommonApiException())
        // The initial load has no key, so it asks for page 1.
        val nextPage = params.key ?: 1
        val queries =
            mapOf(
                "shop_id" to request.shopId,
                "shift_id" to request.shiftId,
                "page_num" to nextPage,
                "page_size" to request.pageSize
            )
        // Captured before the switch to the IO dispatcher so that the logs show the caller's
        // stack.
        val stackTrace = NetLogger.callStackText()
        val dataModel: BaseModel<BaseListModel<ShiftOrderDiscountStatistics>> =
            withContext(Dispatchers.IO) {
                val response = try {
                    // When NetworkUtils.isConnected() returns false, the code writes a phase 0 log and
                    // throws, so this case goes through the same catch path as a failed call.
                    if (!NetworkUtils.isConnected()) {
                        NetLogger.writeLog(
                            "apiError", mapOf(
                                "phase" to 0,
                                "msg" to "Network disconnect",
                                "stackTrace" to stackTrace
                            ),
                            ignore = true
                        )
                        throw ConnectException("Network disconnect")
                    }
                    api.getShiftOrderDiscounts(queries)
                } catch (e: Throwable) {
                    if (e is CancellationException) throw e
                    // Only an HttpException yields the x-tid header and body text for the log; any
                    // other throwable logs null for both.
                    val (xid, httpMsg) = if (e is HttpException) {
                        if (e.code() == 401) {
                            // Inside the grace period, a 401 is only logged while PIN login is in
                            // progress or when the failed request's token differs from the current
                            // one; outside the grace period, every 401 invalidates the token.
                            if (TokenManager.isRecentlyRefreshed()) {
                                if (TokenManager.isRetrying()) {
                                    NetLogger.writeLog(
                                        "Exception",
                                        mapOf(
                                            "msg" to "PIN\u767b\u5f55\u8fdb\u884c\u4e2d\u6536\u5230\u65e7\u8bf7\u6c42\u7684401\uff0c\u5df2\u5ffd\u7565",
                                            "stackTrack" to stackTrace
                                        )
                                    )
                                } else {
                                    // Only a 401 for the current token counts; older requests are ignored
                                    val requestToken = e.response()?.raw()?.request?.header("Authorization")
                                        ?.removePrefix("Bearer ")
                                    // For example, a request sent with token A that fails after
                                    // the token has become B is only logged and does not trigger
                                    // TokenManager.invalidateToken.
                                    if (requestToken != TokenManager.getToken()) {
                                        NetLogger.writeLog(
                                            "Exception",
                                            mapOf(
                                                "msg" to "\u5bbd\u9650\u671f\u5185\u6536\u5230\u65e7\u8bf7\u6c42\u7684401\uff0c\u5df2\u5ffd\u7565",
                                                "stackTrack" to stackTrace
                                            )
                                        )
                                    } else {
                                        TokenManager.invalidateToken()
                                    }
                                }
                            } else {
                                TokenManager.invalidateToken()
                            }
                        }
                        val tid = e.response()?.headers()?.get("x-tid")
                        // Read at most 8 KB of the error body for the log
                        val body = try {
                            e.response()?.errorBody()?.source()?.use { source ->
                                val buffer = Buffer()
                                // A negative content length means the length is unknown, so the
                                // read falls back to the 8192-byte cap; a length of 300 reads up
                                // to 300 bytes.
                                val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                                source.read(buffer, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L)
                                buffer.readUtf8()
                            }
                        } catch (ex: Exception) {
                            // A failed body read leaves httpMsg null so that the original error is
                            // still logged and returned.
                            null
                        }
                        Pair(tid, body)
                    } else {
                        Pair<String?, String?>(null, null)
                    }
                    // The model built from the exception stands in for the response, so the code
                    // check after withContext decides whether the caller gets a Page or an Error.
                    val apiException = ApiException.fromThrowable(e)
                    val model: BaseModel<BaseListModel<ShiftOrderDiscountStatistics>> = apiException.toResponse()
                    NetLogger.writeLog(
                        "apiError",
                        mapOf(
                            "phase" to 1,
                            "exception" to e.javaClass.simpleName,
                            "e.code" to if (e is HttpException) e.code() else "",
                            "code" to model.code,
                            "msg" to model.msg,
                            "httpMsg" to httpMsg,
                            "type" to apiException.type.name,
                            "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                            "xid" to (xid ?: IdGenerator.newId()),
                            "stackTrace" to stackTrace
                        ),
                        ignore = true
                    )
                    // Returns the error model straight from withContext, so the phase 2 log is
                    // skipped for thrown errors.
                    return@withContext model
                }
                // Code 0 means success; any other code is logged as phase 2 and the response is
                // still returned.
                if (response.code != 0) {
                    NetLogger.writeLog(
                        "apiError",
                        mapOf(
                            "phase" to 2,
                            "code" to response.code,
                            "msg" to response.msg,
                            "reason" to response.reason,
                            "data" to response.data,
                            "xid" to (response.xid ?: IdGenerator.newId()),
                            "stackTrace" to stackTrace
                        ),
                        ignore = true
                    )
                }
                response
            }
        if (dataModel.code == 0) {
            // Adds this page's item count to loadedCount; a null data or a null items list adds 0.
            dataModel.data?.let { items ->
                loadedCount += items.items?.size ?: 0
            }
            val data = dataModel.data?.items ?: listOf()

            // With a total of 45 and a page size of 20, loadedCount is 45 after page 3, so nextKey
            // becomes null; a missing total counts as 0, which ends paging after the first
            // successful page.
            val nextKey =
                if (loadedCount >= (dataModel.data?.total ?: 0)) {
                    null
                } else {
                    nextPage + 1
                }
            // Page 1 has no previous key, and page 3 points back to 2.
            val prevKey = if (nextPage != 1) nextPage - 1 else null
            return LoadResult.Page(
                data = data,
                prevKey = prevKey,
                nextKey = nextKey
            )

        } else {
            // Any nonzero code becomes an Error with a new CommonApiException, so the server's
            // code and message are not passed on in the result.
            return LoadResult.Error(CommonApiException())
        }
    }
}
