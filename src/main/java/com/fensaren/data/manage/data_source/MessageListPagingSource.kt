/*
 * Loads pages of user messages for the Paging library from a message API, turning every outcome
 * into one response shape before choosing the page result. Each load runs on the IO dispatcher
 * through three steps: a pre-check, the API call, and a failure handler. Each step logs to
 * NetLogger with a phase number: 0 for the pre-check, 2 for a nonzero code, 1 for an exception.
 * Exceptions are mapped through ApiException into the same response shape, so the final branch
 * only inspects the response code and data. HTTP 401 failures may invalidate the shared
 * TokenManager token, depending on its refresh and retry state.
 */
package com.fensaren.data.manage.data_source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import manage.api.MessageApi
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.manage.model.Message
import com.fensaren.data.manage.model.Messages
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.NetMarker
import com.fensaren.project_common.net.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Keeps no state between loads apart from the api reference, and page keys are 1-based integers.
 */
class MessageListPagingSource(private var api: MessageApi) : PagingSource<Int, Message>(), NetMarker {

    /**
     * Returning null makes a refresh restart from the first page, because load treats a null key
     * as page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, Message>) = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Message> {
        val page = params.key ?: 1
        val queryMap = mapOf("page_index" to page, "page_size" to params.loadSize)
        // Captured before switching to the IO dispatcher so that logs carry the caller's stack
        // rather than a worker thread's.
        val parentStackTrace = NetLogger.callStackText()
        val response = withContext(Dispatchers.IO) {
            runCatching {
                if (!NetworkUtils.isConnected()) {
                    NetLogger.writeLog(
                        "apiError",
                        mapOf(
                            "phase" to 0,
                            "msg" to "Network disconnect",
                            "stackTrace" to parentStackTrace,
                        ), ignore = true
                    )
                    // Thrown inside runCatching so that getOrElse handles this branch as a network
                    // failure, sharing the same logging and mapping path.
                    throw ConnectException("Network disconnect")
                }

                val response = api.queryUserMessages(queryMap)
                // A nonzero code is only logged here, and the response is still returned, later
                // becoming LoadResult.Error.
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
                            "stackTrace" to parentStackTrace,
                        ),
                        ignore = true
                    )
                }

                response
            }.getOrElse { e ->
                if (e is CancellationException) throw e
                var xid: String? = null
                var httpMsg: String? = null
                // Only HttpException carries a status, headers and body, so any other exception
                // goes straight to the ApiException mapping below.
                if (e is HttpException) {
                    if (e.code() == 401) {
                        val newTokenRequestQueue = TokenManager
                        // Inside TokenManager's recent-refresh window, a 401 may come from a
                        // request sent with an older token, so invalidation is not unconditional.
                        if (newTokenRequestQueue.isRecentlyRefreshed()) {
                            if (newTokenRequestQueue.isRetrying()) {
                                NetLogger.writeLog(
                                    "Exception", mapOf(
                                        "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                        "stackTrack" to parentStackTrace
                                    )
                                )
                            } else {
                                // Only invalidate when the rejected request carried the current token
                                val clientToken =
                                    e.response()?.raw()?.request?.header("Authorization")
                                        ?.removePrefix("Bearer ")
                                val currentToken =
                                    newTokenRequestQueue.getToken()
                                // A mismatch means the rejected request used a token that has
                                // since been replaced, so the 401 is only logged.
                                if (clientToken != currentToken) {
                                    NetLogger.writeLog(
                                        "Exception",
                                        mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to parentStackTrace)
                                    )
                                } else {
                                    newTokenRequestQueue.invalidateToken()
                                }
                            }
                        } else {
                            // Outside the recent-refresh window, any 401 invalidates the token.
                            newTokenRequestQueue.invalidateToken()
                        }
                    }
                    xid = e.response()?.headers()?.get("x-tid")
                    // Read at most 8 KiB of the error body for logging
                    httpMsg = try {
                        e.response()?.errorBody()?.source()?.use { source ->
                            val buffer = Buffer()
                            val contentLength =
                                e.response()?.errorBody()?.contentLength() ?: 0L
                            // For example, a contentLength of 100 reads 100 bytes, 20000 reads
                            // 8192, and -1 (unknown length) reads up to 8192.
                            val readLen =
                                if (contentLength >= 0) minOf(8192L, contentLength) else 8192L
                            source.read(buffer, readLen)
                            buffer.readUtf8()
                        }
                    } catch (_: java.lang.Exception) {
                        // Any read failure leaves httpMsg null so that the log entry below is
                        // still written.
                        null
                    }
                }
                val apiException = ApiException.fromThrowable(e)
                // toResponse yields the same shape as a successful call, letting the code after
                // withContext treat both paths alike.
                val response = apiException.toResponse<Messages>()
                NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 1,
                        "exception" to e::class.java.simpleName,
                        "e.code" to if (e is HttpException) e.code() else "",
                        "code" to response.code,
                        "msg" to response.msg,
                        "httpMsg" to httpMsg,
                        "type" to apiException.type.name,
                        "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                        "xid" to (xid ?: IdGenerator.newId()),
                        "stackTrace" to parentStackTrace
                    ),
                    ignore = true
                )

                response
            }
        }

        return if (response.code == 0) {
            val data = response.data
            // Code 0 with null data is still reported as an error.
            if (data == null) {
                LoadResult.Error(Exception())
            } else if (data.total > params.loadSize * (page - 1)) {
                // For example, page 3 with loadSize 20 skips 40 items. A total of 41 or more
                // returns the items with prevKey 2 and nextKey 4, while a total of 40 or less
                // falls to the empty page below, whose null nextKey stops appending.
                LoadResult.Page(
                    data = data.items,
                    prevKey = if (page == 1) null else page - 1,
                    nextKey = page + 1,
                )
            } else {
                LoadResult.Page(
                    data = listOf(),
                    prevKey = if (page == 1) null else page - 1,
                    nextKey = null,
                )
            }
        } else {
            // Any nonzero code, whether from the server or from a mapped exception, becomes a
            // generic error, and the details exist only in the logs.
            LoadResult.Error(Exception())
        }
    }
}
