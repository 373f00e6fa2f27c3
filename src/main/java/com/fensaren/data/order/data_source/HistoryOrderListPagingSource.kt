/*
 * Pages through history orders. Each load writes page_num, page_size and, when a shop is set,
 * shop_id into the caller-supplied queryParams map, then calls OrderApi.getOrderHistory on
 * Dispatchers.IO. The network check, apiError logging and 401 token handling follow the same steps
 * as the online-pay query, so failures become a response with a non-zero code rather than an
 * exception. A zero code yields a Page whose next key advances in units of pageSize, and any other
 * code yields LoadResult.Error. Because the map is mutated in place, the caller's map holds the
 * last load's parameters afterwards.
 */
package com.fensaren.data.order.data_source

import androidx.paging.PagingSource
import androidx.paging.PagingState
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
import java.net.ConnectException
import order.api.OrderApi
import retrofit2.HttpException
import app.session.SessionFlows
import kotlin.coroutines.cancellation.CancellationException

class HistoryOrderListPagingSource(
    private val repository: OrderApi,
    // 查询参数映射，由调用方动态构建传入
    private val queryParams: MutableMap<String, Any>,
    private val pageSize: Int,
) : PagingSource<Int, OrderItemModel>(), NetMarker {

    /**
     * Returning null means every refresh reloads from the start, since a null key defaults to page
     * 1 in load.
     */
    override fun getRefreshKey(state: PagingState<Int, OrderItemModel>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, OrderItemModel> { // 列表加载方法

        val page = params.key ?: 1 // 当前页码，第一次为 null 时默认从 1 开始

        // 动态注入分页参数，覆盖或新增 page_num 和 page_size
        queryParams.apply {
            this["page_num"] = page
            // page_size is sent as the requested loadSize, not pageSize, so a larger load fetches
            // several pageSize-sized pages in one request.
            this["page_size"] = params.loadSize
        }

        // 注入当前门店ID（有则注入，无则不注入）
        SessionFlows.getUserFlow().value?.shopId?.let {
            queryParams["shop_id"] = it
        }

        // 在切换协程上下文前捕获业务调用栈
        val stackTrace = NetLogger.callStackText()
        val resp = withContext(Dispatchers.IO) {
            try {
                val nc = NetworkUtils.isConnected()
                if (!nc) {
                    NetLogger.writeLog(
                        "apiError",
                        mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                        ignore = true,
                    )
                    // The ConnectException routes the disconnected case through the catch
                    // block, which logs it again as phase 1 and converts it into an error
                    // response.
                    throw ConnectException("Network disconnect")
                }
                val resp = repository.getOrderHistory(params = queryParams)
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
                            "stackTrace" to stackTrace,
                        ),

                        ignore = true,
                    )
                }
                resp
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                var xid: String? = null
                var httpError: String? = null
                if (e is HttpException) {
                    if (e.code() == 401) {
                        // Branch order matters: outside the grace period the token is always
                        // invalidated. Inside it, a 401 is ignored while a retry is in progress.
                        // Otherwise the token is invalidated only when the request's Bearer token
                        // equals TokenManager.getToken().
                        when {
                            // 判断失败时是否在 token 刷新宽限期内，若不在直接失效当前 token
                            !TokenManager.isRecentlyRefreshed() -> {
                                TokenManager.invalidateToken()
                            }
                            // 收到旧token的请求无视，直到PIN登录完成
                            TokenManager.isRetrying() -> {
                                NetLogger.writeLog(
                                    "Exception",
                                    mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace),
                                )
                            }
                            else -> {
                                val reqToken = e.response()?.raw()?.request
                                    ?.header("Authorization")
                                    ?.removePrefix("Bearer ")
                                // 请求使用的是旧token（不等于当前最新token），直接忽略，防止任何情况下重复失效
                                if (reqToken == TokenManager.getToken()) {
                                    TokenManager.invalidateToken()
                                } else {
                                    NetLogger.writeLog(
                                        "Exception",
                                        mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace),
                                    )
                                }
                            }
                        }
                    }

                    xid = e.response()?.headers()?.get("x-tid")

                    // 尝试提取 HTTP 错误，最多读取 8KB
                    httpError = try {
                        e.response()?.errorBody()?.source()?.use { source ->
                            val buffer = okio.Buffer()
                            // 使用足够大的读取大小，但避免转换整个响应体
                            val size = e.response()?.errorBody()?.contentLength() ?: 0L
                            // Reads at most min(8192, contentLength) bytes; an unknown length of
                            // -1 uses 8192, and any failure while reading leaves httpError null.
                            source.read(buffer, if (size >= 0) minOf(8192L, size) else 8192L)
                            buffer.readUtf8()
                        }
                    } catch (ignored: Exception) {
                        null
                    }
                }
                val ae = ApiException.fromThrowable(e) // 非httpException也会转成错误类型友好性
                val resp = ae.toResponse<OrderModel>()
                NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 1,
                        "exception" to e::class.java.simpleName,
                        "e.code" to if (e is HttpException) e.code() else "",
                        "code" to resp.code,
                        "msg" to resp.msg,
                        "httpMsg" to httpError,
                        "type" to ae.type.name,
                        "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                        "xid" to (xid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrace,
                    ),

                    ignore = true,
                )
                // Returning the converted response instead of rethrowing means the code below sees
                // every failure, network or HTTP, as a non-zero code.
                resp
            }
        }

        return if (resp.code == 0) { // 服务器数据返回正常

            val orders = resp.data?.items ?: emptyList() // 本批次订单列表（从 OrderModel 取）

            // 下一页逻辑：若有 items 则为当前页 + loadSize / pageSize
            val nextKey = if (!resp.data?.items.isNullOrEmpty()) page + (params.loadSize / pageSize) else null
            // Steps back by one page regardless of loadSize, and page 1 has no previous page.
            val prevKey = if (page == 1) null else page - 1 // 上一页：若当前为第一页则无上一页

            LoadResult.Page(data = orders, prevKey = prevKey, nextKey = nextKey) // 成功构建分页结果
        } else { // 服务器数据返回有误
            // The Error carries a bare Exception, so the server code and message survive only in
            // the apiError log entries written above.
            LoadResult.Error(throwable = Exception())
        }

    }

    companion object
}
