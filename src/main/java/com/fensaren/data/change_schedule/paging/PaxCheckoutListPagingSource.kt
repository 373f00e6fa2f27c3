/*
 * Loads a paged list of passenger checkout entries for one shop and shift. It turns each page
 * request into a POST-style body and calls the schedule API on the IO dispatcher. Every failure
 * (no network, a thrown exception other than a cancellation, which is rethrown, or a response with
 * a non-zero code) is logged with a phase number and the caller's stack trace. A 401 may end the
 * session through TokenManager. Successful pages pass their summary to onSummary and produce a
 * Paging page whose next key depends on a running count of loaded items against the server total.
 */
package com.fensaren.data.change_schedule.paging

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.change_schedule.model.DishesStatisticsRequestModel
import com.fensaren.data.change_schedule.model.PaxCheckoutInfoModel
import com.fensaren.data.change_schedule.model.PaxCheckoutStatisticsModel
import com.fensaren.data.change_schedule.model.PaxCheckoutSummaryModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.CommonApiException
import com.fensaren.project_common.net.NetMarker
import com.fensaren.project_common.net.TokenManager
import com.fensaren.data.change_schedule.api.ChangeScheduleApi
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import androidx.paging.PagingSource
import androidx.paging.PagingState

class PaxCheckoutListPagingSource : PagingSource<Int, PaxCheckoutInfoModel>(), NetMarker {

    /**
     * Must be set, with a non-empty shiftId, before the first load; otherwise every load returns
     * an error page without calling the API.
     */
    var request: DishesStatisticsRequestModel? = null
    /**
     * Running total of items returned by this instance across all successful loads. It is compared
     * with the server total to decide whether another page exists.
     */
    private var loadedCount = 0
    /**
     * Called once per successful page that carries a summary. It must be assigned before a
     * successful load, or accessing it throws.
     */
    lateinit var onSummary: (PaxCheckoutSummaryModel) -> Unit

    lateinit var api: ChangeScheduleApi

    /**
     * Returning null makes a refresh start again from page 1, because load treats a null key as 1.
     */
    override fun getRefreshKey(state: PagingState<Int, PaxCheckoutInfoModel>) = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PaxCheckoutInfoModel> {
        val request = this.request ?: return LoadResult.Error(CommonApiException())
        if (request.shiftId.isNullOrEmpty()) return LoadResult.Error(CommonApiException())

        // Pages are 1-based: the initial load has no key and requests page 1.
        val page = params.key ?: 1

        val body = mapOf(
            "shop_id" to request.shopId,
            "shift_id" to request.shiftId,
            "page_num" to page,
            "page_size" to request.pageSize
        )

        // Captured before switching threads, so the logs point at the code that triggered the load
        // rather than the IO worker.
        val stackTrace = NetLogger.callStackText()
        val model: BaseModel<PaxCheckoutStatisticsModel> = withContext(Dispatchers.IO) {
            val result = try {
                // When the check fails, the request is skipped and a ConnectException is thrown.
                // The catch block then converts and logs it like any other failure, after this
                // phase-0 log.
                if (!NetworkUtils.isConnected()) {
                    NetLogger.writeLog(
                        "apiError",
                        mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                        ignore = true
                    )
                    throw ConnectException("Network disconnect")
                }
                api.getPaxCheckoutStatistics(body)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                var tid: String? = null
                var httpMsg: String? = null
                if (e is HttpException) {
                    // Inside the grace period, a 401 ends the session only when the request's
                    // bearer token equals the current token and no PIN login is running. Outside
                    // the grace period, every 401 calls TokenManager.invalidateToken.
                    if (e.code() == 401) {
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
                                // The token is taken from the Authorization header of the request
                                // that actually went out, with the "Bearer " prefix removed for
                                // comparison.
                                val token = e.response()?.raw()?.request?.header("Authorization")
                                    ?.removePrefix("Bearer ")
                                // A 401 for a request sent with an outdated token is ignored
                                if (token != TokenManager.getToken()) {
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
                    // The server's x-tid header, when present, becomes the log's xid. Otherwise a
                    // fresh id is generated.
                    tid = e.response()?.headers()?.get("x-tid")
                    // Reads at most 8 KiB of the error body for the log
                    httpMsg = try {
                        e.response()?.errorBody()?.source()?.use { source ->
                            val buffer = Buffer()
                            val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                            // An unknown length (-1) reads up to 8192 bytes, and 20000 also reads
                            // 8192. A missing body gives length 0 and reads nothing. read may
                            // return fewer bytes than requested.
                            source.read(buffer, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L)
                            buffer.readUtf8()
                        }
                    } catch (ex: Exception) {
                        null
                    }
                }
                // The exception is converted into a response model, so the code below handles
                // failures and successes through the same code check.
                val apiException = ApiException.fromThrowable(e)
                val errorModel: BaseModel<PaxCheckoutStatisticsModel> = apiException.toResponse()
                NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 1,
                        "exception" to e.javaClass.simpleName,
                        "e.code" to (if (e is HttpException) e.code() else ""),
                        "code" to errorModel.code,
                        "msg" to errorModel.msg,
                        "httpMsg" to httpMsg,
                        "type" to apiException.type.name,
                        "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                        "xid" to (tid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrace
                    ),
                    ignore = true
                )
                return@withContext errorModel
            }
            // A response that arrived but reports a non-zero code is logged as phase 2 and still
            // returned, so it ends as an error page.
            if (result.code != 0) {
                NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 2,
                        "code" to result.code,
                        "msg" to result.msg,
                        "reason" to result.reason,
                        "data" to result.data,
                        "xid" to (result.xid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrace
                    ),
                    ignore = true
                )
            }
            result
        }

        return if (model.code == 0) {
            // The summary is passed on before the page is built, on every successful page that
            // includes one.
            model.data?.summary?.let { onSummary.invoke(it) }
            val items = model.data?.items
            loadedCount += items?.size ?: 0
            val total = model.data?.total ?: 0
            // With page size 20 and total 45: page 1 gives count 20 and next key 2, page 2 gives
            // 40 and next key 3, page 3 gives 45 and next key null, which ends paging. A missing
            // total counts as 0, so the first success stops paging.
            val nextKey = if (loadedCount >= total) null else page + 1

            LoadResult.Page(
                data = items.orEmpty(),
                prevKey = if (page == 1) null else page - 1,
                nextKey = nextKey
            )
        } else {
            // Any non-zero code, whether from the server or from a converted exception, becomes a
            // generic error without the original details. Those details appear only in the logs
            // above.
            LoadResult.Error(CommonApiException())
        }
    }
}
