/*
 * Loads one page of online order history for Paging 3, using the server's anchor id as the page
 * key. Each load writes the anchor into the shared query map and calls the order API on the IO
 * dispatcher. Every failure other than cancellation is turned into a BaseModel with error fields,
 * so one code check at the end decides between a Page and an Error. Network loss, thrown exceptions
 * and non-zero server codes are logged as phases 0, 1 and 2. A 401 may invalidate the stored token,
 * depending on TokenManager's refresh and retry state.
 */
package com.fensaren.data.order.data_source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.order.model.OnlineOrderListItemModel
import com.fensaren.data.order.model.OnlineOrderListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.NetMarker
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import order.api.OrderApi
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

class PhoneOnlineOrderListPagingSource constructor(
    val orderApi: OrderApi,
    private val queryParams: MutableMap<String, Any?>,
) :
    PagingSource<String, OnlineOrderListItemModel>(), NetMarker {

    /**
     * Returning null makes a refresh call load with a null key, which load turns into an empty
     * anchor, so a refresh always starts again from the first page.
     */
    override fun getRefreshKey(state: PagingState<String, OnlineOrderListItemModel>): String? {
        return null
    }

    override suspend fun load(params: LoadParams<String>): LoadResult<String, OnlineOrderListItemModel> {
        // An empty anchor stands for the first page.
        val currentPageId = params.key ?: ""
        queryParams["anchor_id"] = currentPageId
        // Captured before the dispatcher switch, so the logged stack shows the caller.
        val stackTrace = NetLogger.callStackText()
        val response = withContext(Dispatchers.IO) {
            val result: BaseModel<OnlineOrderListModel> = try {
                // When NetworkUtils.isConnected() returns false, a synthetic ConnectException is
                // thrown so the catch below handles it the same way as other failures.
                if (!NetworkUtils.isConnected()) {
                    NetLogger.writeLog(
                        "apiError", mapOf(
                            "phase" to 0,
                            "msg" to "Network disconnect",
                            "stackTrace" to stackTrace
                        ), ignore = true
                    )
                    throw ConnectException("Network disconnect")
                }
                orderApi.getOnlineOrderHistory(queryParams)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                var xTid: String? = null
                var httpMsg: String? = null
                if (e is HttpException) {
                    // Three 401 cases. Within the recent-refresh window, a 401 is only logged
                    // while a retry is running. Outside a retry, the token is cleared only when
                    // the rejected request carried the current token. Outside the window, the
                    // token is always cleared.
                    if (e.code() == 401) {
                        if (TokenManager.isRecentlyRefreshed()) {
                            if (TokenManager.isRetrying()) {
                                NetLogger.writeLog(
                                    "Exception", mapOf(
                                        "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                        "stackTrack" to stackTrace
                                    )
                                )
                            } else {
                                // Only a 401 for the current token invalidates it
                                val tempToken = e.response()?.raw()?.request?.header("Authorization")
                                    ?.removePrefix("Bearer ")
                                // A stale request sent with an earlier token must not clear a
                                // token that was refreshed just now.
                                if (tempToken != TokenManager.getToken()) {
                                    NetLogger.writeLog(
                                        "Exception", mapOf(
                                            "msg" to "宽限期内收到旧请求的401，已忽略",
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
                    // The x-tid header becomes the log's xid. When it is absent, a new id is
                    // generated instead.
                    xTid = e.response()?.headers()?.get("x-tid")
                    httpMsg = try {
                        e.response()?.errorBody()?.source()?.use { source ->
                            val temp = Buffer()
                            // Read limit example: length 500 gives 500, length 20000 gives 8192,
                            // and an unknown length of -1 gives 8192.
                            val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                            val limit = if (contentLength >= 0) {
                                minOf(8192L, contentLength)
                            } else {
                                8192L
                            }
                            // read takes at most limit bytes and may return fewer. Only what was
                            // read is decoded.
                            source.read(temp, limit)
                            temp.readUtf8()
                        }
                    } catch (e: Exception) {
                        // If reading the body fails, httpMsg stays null and the original exception
                        // is still logged.
                        null
                    }
                }
                // Any throwable other than cancellation becomes a model with code and msg, so the
                // lambda always yields a BaseModel.
                val apiException = ApiException.fromThrowable(e)
                val model = apiException.toResponse<OnlineOrderListModel>()
                NetLogger.writeLog(
                    "apiError", mapOf(
                        "phase" to 1,
                        "exception" to e.javaClass.simpleName,
                        "e.code" to if (e is HttpException) e.code() else "",
                        "code" to model.code,
                        "msg" to model.msg,
                        "httpMsg" to httpMsg,
                        "type" to apiException.type.name,
                        "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                        "xid" to (xTid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrace,
                    ), ignore = true
                )
                // Leaves the lambda early, so the phase-2 check below runs only for responses that
                // were received.
                return@withContext model
            }
            // The HTTP call succeeded but the server reported a non-zero code.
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
            return@withContext result
        }
        // Code 0 alone means success. Any other code, whether from the server or from a converted
        // exception, becomes LoadResult.Error.
        if (response.code == 0) {
            val dataList = response.data?.items ?: emptyList()
            // A null or blank anchor gives a null next key, which ends appending.
            val nextPageId = response.data?.anchor_id?.takeIf { it.isNotBlank() }
            // The first page, with an empty anchor, gets a null previous key.
            val prePageId = if (currentPageId.isNotEmpty()) currentPageId else null
            return LoadResult.Page(dataList, prePageId, nextPageId)
        } else {
            return LoadResult.Error(Exception())
        }
    }

}
