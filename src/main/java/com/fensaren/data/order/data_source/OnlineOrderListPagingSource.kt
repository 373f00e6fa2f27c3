/*
 * Pages through an order history endpoint for Paging 3, one page per `load` call. `load` fills a
 * shared query map with the page number, size and current shop, and calls `apiService` on the IO
 * dispatcher. Every failure but a cancellation is turned into a `BaseModel` error response,
 * including a failed `NetworkUtils.isConnected()` check, an HTTP error or any other throwable.
 * Along the way it may invalidate the token on a 401 and writes an `apiError` log entry. `load`
 * then returns `LoadResult.Page` only when the response code is 0.
 */
package com.fensaren.data.order.data_source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.order.model.NewOnlineOrderItemModel
import com.fensaren.data.order.model.NewOnlineOrderListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.NetMarker
import com.fensaren.project_common.net.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import order.api.OrderApi
import retrofit2.HttpException
import app.session.SessionFlows
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException

class OnlineOrderListPagingSource :
    PagingSource<Int, NewOnlineOrderItemModel>(),
    NetMarker {

    /**
     * Divisor used when computing `nextKey` from the load size; set it before the first load.
     */
    var pageSize = 0
    /**
     * Filters sent with every request; `load` overwrites the paging and shop keys on each call, so
     * other entries carry over between pages. This and `apiService` must be set before the first
     * load.
     */
    lateinit var queryParams: MutableMap<String, Any>
    lateinit var apiService: OrderApi
    /**
     * Returning null makes every refresh restart from the initial key, which `load` treats as page
     * 1.
     */
    override fun getRefreshKey(state: PagingState<Int, NewOnlineOrderItemModel>): Int? {
        return null
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, NewOnlineOrderItemModel> {
        // The first load has no key, so numbering starts at 1.
        val page = params.key ?: 1
        queryParams["page_num"] = page
        queryParams["page_size"] = params.loadSize
        SessionFlows.getUserFlow().value?.shopId?.let { shopId ->
            queryParams["shop_id"] = shopId
        }

        // Captured before switching to IO so the logs show the caller's stack rather than a
        // dispatcher thread.
        val stackTrack = NetLogger.callStackText()
        val response: BaseModel<NewOnlineOrderListModel> = withContext(Dispatchers.IO) {
            try {
                // When the `NetworkUtils.isConnected()` check fails, a `ConnectException` is thrown
                // so the offline case goes through the same catch-and-log path as real failures.
                if (!NetworkUtils.isConnected()) {
                    NetLogger.writeLog(
                        "apiError",
                        mapOf(
                            "phase" to 0,
                            "msg" to "Network disconnect",
                            "stackTrace" to stackTrack
                        ),
                        ignore = true
                    )
                    throw ConnectException("Network disconnect")
                }
                apiService.getDeliveryOrderHistory(queryParams)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                // A 401 invalidates the token unless a refresh happened recently. After a recent
                // refresh, it is ignored while `isRetrying` is set, or when the request carried a
                // different token.
                if (e is HttpException && e.code() == 401) {
                    if (!TokenManager.isRecentlyRefreshed()) {
                        TokenManager.invalidateToken()
                    } else if (TokenManager.isRetrying()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrack)
                        )
                    } else {
                        // Only a 401 for the current token invalidates it; stale requests are ignored
                        val authInHeader =
                            e.response()?.raw()?.request?.header("Authorization")
                                ?.removePrefix("Bearer ")
                        // The header value has "Bearer " stripped, so it can be compared directly
                        // with the stored token.
                        if (authInHeader != TokenManager.getToken()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrack)
                            )
                        } else {
                            TokenManager.invalidateToken()
                        }
                    }
                }
                // The server's `x-tid` header becomes the log's `xid`; without it a fresh id is
                // generated.
                val xTid = if (e is HttpException) {
                    e.response()?.headers()?.get("x-tid")
                } else {
                    null
                }
                val httpMsg: String? = try {
                    if (e is HttpException) {
                        e.response()?.errorBody()?.source()?.use { source ->
                            val buffer = Buffer()
                            // Reads at most 8192 bytes of the error body. A length of 300 reads
                            // 300 bytes, while an unknown length (negative) reads 8192.
                            val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                            val bytesToRead =
                                if (contentLength >= 0) minOf(8192L, contentLength) else 8192L
                            source.read(buffer, bytesToRead)
                            buffer.readUtf8()
                        }
                    } else {
                        null
                    }
                } catch (_: Exception) {
                    null
                }

                // Converting the throwable into a response model lets the catch block yield a
                // `BaseModel` just like a successful call.
                val apiErr = ApiException.fromThrowable(e)
                val errorResponse = apiErr.toResponse<NewOnlineOrderListModel>()
                NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 1,
                        "exception" to e::class.java.simpleName,
                        "e.code" to (if (e is HttpException) e.code() else ""),
                        "code" to errorResponse.code,
                        "msg" to errorResponse.msg,
                        "httpMsg" to httpMsg,
                        "type" to apiErr.type.name,
                        "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                        "xid" to (xTid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrack,
                    ),
                    ignore = true
                )
                return@withContext errorResponse
            }.also { resp ->
                if (resp.code != 0) {
                    NetLogger.writeLog(
                        "apiError",
                        mapOf(
                            "phase" to 2,
                            "code" to resp.code,
                            "msg" to resp.msg,
                            "reason" to resp.reason,
                            "data" to resp.data,
                            "xid" to (resp.xid ?: IdGenerator.newId()),
                            "stackTrace" to stackTrack
                        ),
                        ignore = true
                    )
                }
            }
        }
        return if (response.code == 0) {
            val list = response.data?.items ?: listOf()
            // An empty or missing item list sets `nextKey` to null, which stops further appends.
            var nextKey = if (response.data?.items.isNullOrEmpty()) {
                null
            } else {
                (params.loadSize / pageSize) + page
            }
            // Page 1 has no predecessor; page 3 gives a `prevKey` of 2.
            val prevKey = if (page == 1) null else {
                page - 1
            }
            LoadResult.Page(
                data = list,
                prevKey = prevKey,
                nextKey = nextKey
            )
        }else {
            // The returned exception carries no detail; the code and message exist only in the
            // `apiError` logs.
            LoadResult.Error(Exception())
        }
    }
    companion object
}
