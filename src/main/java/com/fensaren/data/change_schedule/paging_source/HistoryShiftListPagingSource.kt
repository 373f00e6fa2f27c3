/*
 * Loads shift-history pages from ChangeScheduleApi for Android Paging. apiService, queryParams and
 * onDataLoaded must be set before the first load, or the lateinit access throws. Each load writes
 * the page number and size into the shared queryParams map and runs the request on the IO
 * dispatcher. Any throwable other than cancellation is turned into an error response through
 * ApiException and logged. A response with code 0 becomes a Page; any other code becomes an Error.
 */
package com.fensaren.data.change_schedule.paging_source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.change_schedule.model.ShiftInfoItemModel
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.project_common.net.ApiException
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

class HistoryShiftListPagingSource: PagingSource<Int, ShiftInfoItemModel>(),
    NetMarker {
    lateinit var apiService: ChangeScheduleApi
    lateinit var queryParams: MutableMap<String, Any?>
    /**
     * Divides loadSize when the next page number is worked out. For example, with loadSize 60 and
     * factor 3, page 1 is followed by page 60/3+1 = 21.
     */
    var pageSizeFactor = 1
    lateinit var onDataLoaded: (data: BaseListModel<ShiftInfoItemModel>) -> Unit

    /**
     * Running total of items across every load of this instance. It only ever grows, and the
     * end-of-list check compares it with the server's total.
     */
    private var loadedCount = 0

    // 刷新时从第一页重新加载
    override fun getRefreshKey(state: PagingState<Int, ShiftInfoItemModel>): Int? {
        return null
    }

    override suspend fun load(params: LoadParams<Int>): PagingSource.LoadResult<Int, ShiftInfoItemModel> {
        // A null key, as on the first load and on refresh, starts at page 1.
        val curPage = params.key ?: 1
        queryParams["page_num"] = curPage
        queryParams["page_size"] = params.loadSize
        // Captured once per load and attached to every error log written below.
        val apiStackTrace = NetLogger.callStackText()

        val res = withContext(Dispatchers.IO) {
            try {
                // When NetworkUtils.isConnected() returns false, a phase-0 log is written and an exception
                // is thrown, so the catch block below handles it.
                if (!NetworkUtils.isConnected()) {
                    NetLogger.writeLog("apiError", mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to apiStackTrace), ignore = true)
                    throw ConnectException("Network disconnect")
                }
                val result = apiService.historyShiftList(queryParams)
                // A non-zero code is logged as phase 2 but still returned. The check after
                // withContext then turns it into an Error.
                if (result.code != 0) NetLogger.writeLog("apiError", mapOf(
                    "phase" to 2, "code" to result.code, "msg" to result.msg, "reason" to result.reason, "data" to result.data,
                    "xid" to (result.xid ?: IdGenerator.newId()), "stackTrace" to apiStackTrace), ignore = true)
                result
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                var xid: String? = null
                var httpMsg: String? = null
                if (e is HttpException) {
                    // The token is invalidated on a 401 in two cases: when no refresh happened
                    // recently, or when a refresh did happen but no retry is running and the
                    // request's bearer token equals the current token. Every other 401 is only
                    // logged.
                    if (e.code() == 401) {
                        if (TokenManager.isRecentlyRefreshed()) {
                            if (TokenManager.isRetrying()) {
                                NetLogger.writeLog("Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to apiStackTrace))
                            } else {
                                val reqToken = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                                if (reqToken != TokenManager.getToken()) {
                                    NetLogger.writeLog("Exception", mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to apiStackTrace))
                                } else TokenManager.invalidateToken()
                            }
                        } else { TokenManager.invalidateToken() }
                    }
                    xid = e.response()?.headers()?.get("x-tid")
                    // Reads at most 8192 bytes of the error body, and also caps at 8192 when the
                    // length is unknown (-1). Any read failure leaves the value null.
                    httpMsg = try { e.response()?.errorBody()?.source()?.use { s -> Buffer().also { s.read(it, (e.response()?.errorBody()?.contentLength() ?: 0L).let { l -> if (l >= 0L) minOf(8192L, l) else 8192L }) }.readUtf8() } } catch (_: Exception) { null }
                }
                // The converted response is returned like a normal result, so failures reach the
                // same code check as server errors.
                val ae = ApiException.fromThrowable(e); val r = ae.toResponse<BaseListModel<ShiftInfoItemModel>>()
                NetLogger.writeLog("apiError", mapOf("phase" to 1, "exception" to e.javaClass.simpleName, "e.code" to (if (e is HttpException) e.code() else ""), "code" to r.code, "msg" to r.msg, "httpMsg" to httpMsg, "type" to ae.type.name,
                    "cause" to (e.cause?.javaClass?.simpleName ?: "null"), "xid" to (xid ?: IdGenerator.newId()), "stackTrace" to apiStackTrace), ignore = true)
                r
            }
        }
        return if (res.code == 0) {
            res.data?.let { data -> onDataLoaded(data) }
            val items = res.data?.items ?: listOf()
            loadedCount += items.size
            PagingSource.LoadResult.Page(
                data = items,
                prevKey = if (curPage == 1) null else curPage - 1, // 上一页页码
                nextKey = if (loadedCount >= (res.data?.total ?: 0)) null else params.loadSize / pageSizeFactor + curPage // 下一页的页码
            )
        } else PagingSource.LoadResult.Error(throwable = Exception())
    }
}
