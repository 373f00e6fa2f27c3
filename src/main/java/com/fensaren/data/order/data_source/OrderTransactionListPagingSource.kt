/*
 * Loads pages of order transaction items for the Paging library by calling the order API with a
 * shared query map. Before each call it sets the page number, the page size and the current
 * session's shop id in that map. The call runs on the IO dispatcher, and any throwable other than
 * cancellation is turned into a response-shaped BaseModel through ApiException, so success and
 * failure come back as the same type. A 401 may invalidate the token held by TokenManager, subject
 * to a grace window after a refresh. A zero result code becomes a page with page-number keys, and
 * any other code becomes LoadResult.Error.
 */
package com.fensaren.data.order.data_source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.order.model.transaction.OrderTransactionItemModel
import com.fensaren.data.order.model.transaction.OrderTransactionModel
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
import app.session.SessionFlows
import kotlin.coroutines.cancellation.CancellationException

/**
 * 交易流水分页数据源.
 */
class OrderTransactionListPagingSource(
    private var apiService: OrderApi,
    private var queryParams: MutableMap<String, Any>,
    private var itemsPerPage: Int
) : PagingSource<Int, OrderTransactionItemModel>(), NetMarker {

    /**
     * Returning null means every refresh starts again from the initial key, which load treats as
     * page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, OrderTransactionItemModel>): Int? {
        return null
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, OrderTransactionItemModel> {
        // Keys are 1-based page numbers, and a null key (the initial load) means page 1.
        val pageNum = params.key ?: 1
        // Writes into the map passed to the constructor, so each load overwrites the previous
        // paging values in that same map.
        queryParams["page_num"] = pageNum
        // The page size follows the requested loadSize, not itemsPerPage, so one request can fetch
        // several pages' worth of items; nextKey compensates for this.
        queryParams["page_size"] = params.loadSize
        (SessionFlows.getUserFlow().value)?.shopId?.let { queryParams["shop_id"] = it }
        // Captured before switching to the IO dispatcher so the logged stack is the caller's.
        val stackTrace = NetLogger.callStackText()
        val response = withContext(Dispatchers.IO) {
            val result = try {
                // When this check fails, the offline case is logged as phase 0 and thrown, so it
                // goes through the same catch path as real HTTP errors.
                if (!NetworkUtils.isConnected()) {
                    NetLogger.writeLog(
                        "apiError",
                        mapOf(
                            "phase" to 0,
                            "msg" to "Network disconnect",
                            "stackTrace" to stackTrace
                        ),
                        ignore = true
                    )
                    throw ConnectException("Network disconnect")
                }
                apiService.queryTransactions(queryParams)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                // Only an HttpException supplies the x-tid header and error body text for the log;
                // any other throwable logs nulls.
                val (xid, httpMsg) = if (e is HttpException) {
                    if (e.code() == 401) {
                        // 刷新 token 后的宽限期内, 旧请求返回的 401 不使 token 失效
                        if (TokenManager.isRecentlyRefreshed()) {
                            // Inside the grace window, a 401 that arrives while a retry is in
                            // progress is only logged.
                            if (TokenManager.isRetrying()) {
                                NetLogger.writeLog(
                                    "Exception", mapOf(
                                        "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                        "stackTrack" to stackTrace
                                    )
                                )
                            } else {
                                val requestToken =
                                    e.response()?.raw()?.request?.header("Authorization")
                                        ?.removePrefix("Bearer ")
                                // Compares the token that sent the request, with its "Bearer "
                                // prefix removed, against the current token. Only a rejection of
                                // the current token invalidates it, while a 401 for an older token
                                // is ignored.
                                if (requestToken != TokenManager.getToken()) {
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

                    val tid: String? = e.response()?.headers()
                        ?.get("x-tid")
                    val err = try {
                        e.response()?.errorBody()?.source()?.use { source ->
                            val buffer = Buffer()
                            // Reads at most 8192 bytes, including when the length is unknown (-1).
                            // A read failure leaves httpMsg null instead of escaping the catch.
                            val contentLength =
                                e.response()?.errorBody()?.contentLength() ?: 0L
                            source.read(
                                buffer,
                                if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L
                            )
                            buffer.readUtf8()
                        }
                    } catch (e: Exception) {
                        null
                    }
                    Pair(tid, err)
                } else {
                    Pair(null, null)
                }
                val ae = ApiException.fromThrowable(e)
                val er: BaseModel<OrderTransactionModel> = ae.toResponse()
                NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 1,
                        "exception" to e.javaClass.simpleName,
                        "e.code" to ((e as? HttpException)?.code() ?: ""),
                        "code" to er.code,
                        "msg" to er.msg,
                        "httpMsg" to httpMsg,
                        "type" to ae.type.name,
                        "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                        "xid" to (xid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrace
                    ),
                    ignore = true
                )
                // Leaves the withContext block directly, so converted exceptions skip the phase 2
                // check below and are logged only as phase 1.
                return@withContext er
            }
            // Reached only for responses the API returned normally; a non-zero code there is a
            // server-side rejection.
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

        return if (response.code == 0) {
            // For example, with itemsPerPage 20 and loadSize 60 on page 1, the next key is 4. The
            // division truncates, so a loadSize of 30 advances by only 1. An empty item list ends
            // forward paging.
            val nextKey = if (response.data?.items?.isNotEmpty() == true) {
                // 下一页页码按本次 loadSize 折算的页数前进
                pageNum + (params.loadSize / itemsPerPage)
            } else {
                null
            }

            val prevKey = if (pageNum != 1) {
                pageNum - 1
            } else {
                null
            }

            LoadResult.Page(
                data = response.data?.items ?: emptyList(),
                prevKey = prevKey,
                nextKey = nextKey
            )

        } else {
            // The error carries no code or message; those details exist only in the log entries
            // above.
            LoadResult.Error(Exception())
        }
    }

    companion object
}
