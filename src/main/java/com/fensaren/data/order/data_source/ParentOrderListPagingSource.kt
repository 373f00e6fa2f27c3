/*
 * Loads pages of parent orders from OrderApi for Paging 3 and turns each response into a page or
 * an error result. load writes paging and shop values into the shared query map, makes the call on
 * the IO dispatcher, and logs every failure through NetLogger. Thrown failures are turned into a
 * response by ApiException. A 401 may also invalidate the token in TokenManager. The response code
 * then decides the result: 0 gives a Page and any other code gives an Error.
 */
package com.fensaren.data.order.data_source

import androidx.paging.PagingSource
import androidx.paging.PagingState

import app.session.SessionFlows

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.order.model.OrderItemModel
import com.fensaren.data.order.model.OrderModel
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

import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException

/**
 * queryParams is changed in place on every load, so the caller's map keeps the last page_num,
 * page_size and shop_id that were written. pageSize is the normal page length and is used to turn
 * a larger first load into a page offset.
 */
class ParentOrderListPagingSource(
    val orderApi: OrderApi,
    private val queryParams: MutableMap<String, Any>,
    private val pageSize: Int,
): PagingSource<Int, OrderItemModel>(), NetMarker {

    companion object {}

    /**
     * A null key makes load start again at page 1 on refresh.
     */
    override fun getRefreshKey(state: PagingState<Int, OrderItemModel>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, OrderItemModel> {
        val page = params.key ?: 1
        queryParams["page_num"] = page
        queryParams["page_size"] = params.loadSize
        // shop_id is only written when the current user has one, so an earlier value stays in the
        // map otherwise.
        SessionFlows.getUserFlow().value?.shopId?.let { queryParams["shop_id"] = it }

        // The call stack is captured here, outside the IO block, and attached to every log entry
        // this load writes.
        val stack = NetLogger.callStackText()

        var failure: Throwable? = null
        val response = withContext(Dispatchers.IO) {
            val result = try {
            // With no network, the request is never sent. A ConnectException is thrown
            // into the catch below, so it is logged and converted like any other
            // failure.
            if (!NetworkUtils.isConnected()) {
                NetLogger.writeLog("apiError", mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stack,
                ), ignore = true)
                throw ConnectException("Network disconnect")
            }

            orderApi.queryParentOrders(queryParams)

            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                failure = e
                var xid: String? = null
                var httpMsg: String? = null
                if (e is HttpException) {
                    // 401：按 token 状态决定忽略或使其失效
                    if (e.code() == 401) {
                        // The token is invalidated unless it was refreshed recently and either a
                        // PIN login retry is running or this request carried a different bearer
                        // token than the current one.
                        if (TokenManager.isRecentlyRefreshed()) {
                            if (TokenManager.isRetrying()) {
                                NetLogger.writeLog("Exception",
                                    mapOf(
                                        "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                        "stackTrack" to stack,
                                    )
                                )
                            } else {
                                val header = e.response()?.raw()?.request?.header("Authorization") ?. removePrefix("Bearer ")
                                if (header != TokenManager.getToken()) {
                                    NetLogger.writeLog("Exception",
                                        mapOf(
                                            "msg" to "宽限期内收到旧请求的401，已忽略",
                                            "stackTrack" to stack,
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
                    // 记录 xid
                    xid = e.response()?.headers()?.get("x-tid")
                    // 读取最多 8KB 的 httpMsg，失败则为 null
                    httpMsg = e.response()?.errorBody()?.let {
                        try {
                            val source = it.source()
                            source.use { src ->
                                val buffer = Buffer()
                                // At most 8 KB of the error body is read. For example, a
                                // contentLength of 2000 reads 2000 bytes, while 20000 or an
                                // unknown length (-1) reads 8192.
                                val capBytes = 8 * 1024L
                                val contentLength = it.contentLength()
                                val toRead = if (contentLength >= 0) minOf(capBytes, contentLength) else capBytes
                                src.read(buffer, toRead)  // 只读最多 toRead 字节到内存
                                buffer.readUtf8()         // decode 为 UTF-8 字符串
                            }
                        } catch (_: Exception) {
                            null
                        }
                    }
                }

                val ae = ApiException.fromThrowable(e)
                val errResp = ae.toResponse<OrderModel>()

                NetLogger.writeLog("apiError", mapOf(
                    "phase" to 1,
                    "exception" to e.javaClass.simpleName,
                    "e.code" to  if (e is HttpException) e.code() else "",
                    "code" to errResp.code,
                    "msg" to errResp.msg,
                    "httpMsg" to httpMsg,
                    "type" to ae.type.name,
                    "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                    "xid" to (xid ?: IdGenerator.newId()),
                    "stackTrace" to stack,
                ), ignore = true)
                // The converted error response leaves the IO block at once, so the phase 2 log
                // below covers only responses that arrived with a non-zero code.
                return@withContext errResp
            }

            with(result) {
                if (code != 0) {
                    NetLogger.writeLog("apiError", mapOf(
                        "phase" to 2,
                        "code" to code,
                        "msg" to msg,
                        // 服务端返回的错误原因
                        "reason" to reason,
                        "data" to data,
                        "xid" to (xid ?: IdGenerator.newId()),
                        "stackTrace" to stack,
                    ), ignore = true)
                }
            }
            result
        }

        return if (response.code == 0) {
            val items = response.data ?.items ?: emptyList()
            // The next page number is advanced by how many normal pages this load covered. For
            // example, with pageSize 20 and a first loadSize of 60, page 1 is followed by page 4.
            // An empty item list ends paging.
            val nextKey =
                if (response.data ?.items?.isNotEmpty() == true) page + params.loadSize / pageSize
                else null
            LoadResult.Page(
                data = items,
                prevKey = if (page == 1) null else page - 1,
                nextKey = nextKey
            )
        } else {
            // Any non-zero code, whether from the server or from the catch path, becomes an Error
            // result here.
            LoadResult.Error(Exception("code=${response.code}, msg=${response.msg}", failure))
        }
    }
}
