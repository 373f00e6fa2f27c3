/*
 * Loads shift top-up records page by page for the Paging library from the change-schedule API,
 * keyed by a 1-based page number. The caller must assign api and request before the first load; a
 * missing request or shift id yields an error page. Each load runs the network call on the IO
 * dispatcher and turns any thrown failure into a response through ApiException. Failures and
 * non-zero codes are logged, and a 401 may invalidate the stored token. A non-zero code becomes
 * LoadResult.Error; otherwise the running loadedCount is compared with the server total to decide
 * whether another page follows.
 */
package com.fensaren.data.change_schedule.paging

import com.fensaren.project_common.model.BaseListModel
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.fensaren.data.change_schedule.api.ChangeScheduleApi
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.change_schedule.model.DishesStatisticsRequestModel
import com.fensaren.data.change_schedule.model.ShiftTopUpModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.CommonApiException
import com.fensaren.project_common.net.NetMarker
import com.fensaren.project_common.net.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

class TopUpListPagingSource : PagingSource<Int, ShiftTopUpModel>(), NetMarker {
    /**
     * Read with lateinit semantics, so load throws if this was never assigned.
     */
    lateinit var api: ChangeScheduleApi
    /**
     * Supplies shop id, shift id and page size for every page; when null, load returns an error
     * without calling the API.
     */
    var request: DishesStatisticsRequestModel? = null
    /**
     * Running count of items received across all pages of this source, used in place of the page
     * size to detect the last page.
     */
    internal var loadedCount = 0

    /**
     * Returning null makes a refresh start again from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, ShiftTopUpModel>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ShiftTopUpModel> {
        val req = request ?: return LoadResult.Error(CommonApiException())
        val shiftId = req.shiftId ?: return LoadResult.Error(CommonApiException())
        if (shiftId.isEmpty()) {
            return LoadResult.Error(CommonApiException())
        }

        // A null key means the initial load, which starts at page 1.
        val page = params.key ?: 1
        val queryParams = mapOf(
            "shop_id" to req.shopId,
            "shift_id" to req.shiftId,
            "page_num" to page,
            "page_size" to req.pageSize,
        )
        // Captured before switching dispatcher so the logs point at the caller's stack rather than
        // an IO worker thread.
        val stackTrace = NetLogger.callStackText()
        val response = withContext(Dispatchers.IO) {
            val result = try {
                // When offline, no request is sent; the branch logs phase 0 and throws into the
                // catch below.
                if (NetworkUtils.isConnected()) {
                    api.getShiftTopUps(queryParams)
                } else {
                    NetLogger.writeLog(
                        "apiError", mapOf(
                            "phase" to 0,
                            "msg" to "Network disconnect",
                            "stackTrace" to stackTrace
                        ), ignore = true
                    )
                    throw java.net.ConnectException("Network disconnect")
                }
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                if (throwable is retrofit2.HttpException) {
                    if (throwable.code() == 401) {
                        // A 401 outside the recent-refresh window always invalidates the token;
                        // inside it, the checks below decide.
                        if (TokenManager.isRecentlyRefreshed()) {
                            // While a retry is in progress, the 401 is only logged and the token
                            // is left alone.
                            if (TokenManager.isRetrying()) {
                                NetLogger.writeLog(
                                    "Exception",
                                    mapOf(
                                        "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                        "stackTrack" to stackTrace
                                    )
                                )
                            } else {
                                // A 401 for a request sent with an outdated token is ignored
                                val withoutBearer = throwable.response()?.raw()?.request?.header(
                                    "Authorization"
                                )?.removePrefix("Bearer ")
                                // Compares the token the failed request carried with the current
                                // one; a mismatch means the request predates the refresh, so only
                                // a log entry is written.
                                if (withoutBearer != TokenManager.getToken()) {
                                    NetLogger.writeLog(
                                        "Exception",
                                        mapOf(
                                            "msg" to "宽限期内收到旧请求的401，已忽略",
                                            "stackTrack" to stackTrace
                                        )
                                    )
                                } else {
                                    // The rejected token is still the current one, so it is
                                    // invalidated even within the grace period.
                                    TokenManager.invalidateToken()
                                }
                            }
                        } else {
                            TokenManager.invalidateToken()
                        }
                    }
                }
                val httpE = throwable as? retrofit2.HttpException

                val xid = httpE?.response()?.headers()?.get("x-tid")
                // Reads at most 8192 bytes of the error body as UTF-8 for logging; an unknown
                // length (negative) also caps at 8192, and any read failure leaves httpMsg null.
                val httpMsg = try {
                    httpE?.response()?.errorBody()
                        ?.source()?.use {
                            Buffer().also { buffer ->
                                val contentLength = httpE.response()?.errorBody()?.contentLength() ?: 0L
                                it.read(
                                    buffer,
                                    if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L
                                )
                            }.readUtf8()
                        }
                } catch (e: Exception) {
                    null
                }

                // Converts any failure other than cancellation into a response object, so the code
                // below always receives a response instead of an exception.
                val apiException = ApiException.fromThrowable(throwable)
                val response = apiException.toResponse<BaseListModel<ShiftTopUpModel>>()
                // Both branches write the same phase-1 entry; only the HTTP status field differs,
                // empty for non-HTTP failures.
                if (throwable is retrofit2.HttpException) {
                    NetLogger.writeLog(
                        "apiError", mapOf(
                            "phase" to 1,
                            "exception" to throwable.javaClass.simpleName,
                            "e.code" to (throwable.code() ?: ""),
                            "code" to response.code,
                            "msg" to response.msg,
                            "httpMsg" to httpMsg,
                            "type" to apiException.type.name,
                            "cause" to (throwable.cause?.javaClass?.simpleName ?: "null"),
                            "xid" to (xid ?: IdGenerator.newId()),
                            "stackTrace" to stackTrace
                        ), ignore = true
                    )
                } else {
                    NetLogger.writeLog(
                        "apiError", mapOf(
                            "phase" to 1,
                            "exception" to throwable.javaClass.simpleName,
                            "e.code" to "",
                            "code" to response.code,
                            "msg" to response.msg,
                            "httpMsg" to httpMsg,
                            "type" to apiException.type.name,
                            "cause" to (throwable.cause?.javaClass?.simpleName ?: "null"),
                            "xid" to (xid ?: IdGenerator.newId()),
                            "stackTrace" to stackTrace
                        ), ignore = true
                    )
                }
                return@withContext response
            }
            // A successful call whose business code is non-zero is logged as phase 2 but still
            // returned.
            if (result.code != 0) {
                NetLogger.writeLog(
                    "apiError", mapOf(
                        "phase" to 2,
                        "code" to result.code,
                        "msg" to result.msg,
                        "reason" to result.reason,
                        "data" to result.data,
                        "xid" to (result.xid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrace
                    ), ignore = true
                )
            }
            result
        }

        // Any non-zero code, including converted exceptions, becomes a generic error so the Paging
        // library can offer a retry.
        if (response.code != 0) return LoadResult.Error(CommonApiException())
        val items = response.data?.items
        // A null item list counts as zero items, so the count never changes on an empty page.
        loadedCount += items?.size ?: 0

        // With page size 20 and total 45, loadedCount reaches 20, 40 and then 45; the third page
        // sets nextKey to null. A missing total counts as 0, which also ends paging.
        val nextKey = if (loadedCount >= (response.data?.total ?: 0)) null else page + 1
        // Page 1 has no previous page; later pages point back to page minus one.
        val prevKey = if (page == 1) null else page - 1
        return LoadResult.Page(items ?: emptyList(), prevKey, nextKey)
    }
}
