/*
 * Loads cash operation records page by page for the Paging library, writing page_num and page_size
 * into a shared query map before each request. Each load runs on the IO dispatcher and logs
 * failures. Thrown errors are turned into a response object through ApiException, so failures and
 * successes reach the same code check. A successful response goes to onDataLoaded before its items
 * are emitted as a page, and paging stops once the running item count reaches the server's total.
 */
package com.fensaren.data.cash_box.paging_source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import cashbox.api.CashBoxApi
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.cash_box.model.CashOperationModel
import com.fensaren.data.cash_box.model.CashRecordList
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.NetMarker
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import netlog.IdGenerator
import netlog.NetLogger
import retrofit2.HttpException

class CashBoxListPagingSource : PagingSource<Int, CashRecordList>(), NetMarker{
    /**
     * Divides loadSize when the next page number is computed, so it must be non-zero before a load
     * that leaves items still to fetch.
     */
    var pageSize = 0
    lateinit var apiService: CashBoxApi
    /**
     * Changed in place on every load, so the caller's map keeps the last page_num and page_size
     * that were sent.
     */
    lateinit var queryParams: MutableMap<String, Any>
    lateinit var onDataLoaded: (CashOperationModel) -> Unit
    /**
     * Counts the items from every load of this instance and is compared with the server total to
     * decide whether another page exists.
     */
    var loadedCount = 0

    /**
     * 设置刷新键（一般返回 null 让 Pager 自动管理）
     * @param state 当前 PagingState，包含分页状态信息
     * @return 刷新时的初始页码，null 表示由系统决定
     */
    override fun getRefreshKey(state: PagingState<Int, CashRecordList>): Int? = null

    /**
     * 加载分页数据
     * @param params 包含 key（页码）、loadSize（请求数量）、placeholdersEnabled 等参数
     * @return PagingSource.LoadResult，返回处理结果（成功或失败）
     */
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, CashRecordList> {
        // 1. 从 params 中解析当前页码（key 为页码，默认第 1 页）
        val page = params.key ?: 1
        // 2. 设置请求参数
        queryParams["page_num"] = page
        queryParams["page_size"] = params.loadSize // 使用 params.loadSize 而非固定值，支持动态调整分页大小

        // Captured before the dispatcher switch, so log entries show the caller's stack rather
        // than the IO worker's.
        val stackTrace = NetLogger.callStackText()
        // 3. 调用 API 获取数据
        val response = withContext(Dispatchers.IO) {
            try {
                if (!NetworkUtils.isConnected()) {
                    NetLogger.writeLog(
                        "apiError",
                        mapOf("phase" to 0, "msg" to "Network disconnect","stackTrace" to stackTrace),
                        ignore = true
                    )
                    // Thrown inside the try, so the catch below logs it and converts it like any
                    // other HTTP failure.
                    throw ConnectException("Network disconnect")
                }

                // A non-zero code is only logged here, and the response still reaches the final
                // check, which returns LoadResult.Error.
                val response = apiService.queryOperationRecords(queryParams).apply {
                    if(code != 0){
                        NetLogger.writeLog(
                            "apiError",
                            mapOf(
                                "phase" to 2, "code" to code, "msg" to msg, "reason" to reason, "data" to data,
                                "xid" to (xid ?: IdGenerator.newId()),
                                "stackTrace" to stackTrace),
                            ignore = true
                        )
                    }
                }
                response
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                // 在合并判断中统一处理特殊情况
                val (xTid, httpMsg) = if (e is HttpException) {
                    // 401状态码处理
                    if (e.code() == 401) {
                        // Soon after a refresh, a 401 is ignored while a retry is running or when
                        // the request's bearer token differs from the current one. A 401 sent with
                        // the current token, or one outside that window, invalidates the token.
                        when {
                            // 1. 刚刷新成功且正在重试 → 忽略当前401
                            TokenManager.isRecentlyRefreshed() -> {
                                when{
                                    TokenManager.isRetrying() -> { // PIN登录进行中收到旧请求的401，已忽略
                                        NetLogger.writeLog(
                                            "Exception",
                                            mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                                        )
                                    }
                                    // 2. 刚刷新成功但未重试（旧请求返回）→ 检查Token
                                    e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ") != TokenManager.getToken() -> {
                                        NetLogger.writeLog(
                                            "Exception",
                                            mapOf("msg" to  "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                                        )

                                    }
                                    // 3. Token未变化 → 立即失效
                                    else -> { TokenManager.invalidateToken() }
                                }
                            }
                            // 4. 正常场景 → 立即失效
                            else -> { TokenManager.invalidateToken() }
                        }
                    }

                    val response = e.response()
                    // Used as the log xid when present; otherwise IdGenerator supplies one.
                    val xTid = response?.headers()?.get("x-tid")
                    // 读取HTTP原始报文（从错误响应体）
                    val httpMsg = try {
                        e.response()?.errorBody()?.source()?.use {
                            val buffer = okio.Buffer()
                            val length = e.response()?.errorBody()?.contentLength()?:0
                            // Reads at most 8192 bytes. A 300-byte body reads 300, and an unknown
                            // length of -1 falls back to 8192. Any read failure leaves httpMsg
                            // null.
                            it.read(buffer, if (length >= 0) minOf(8192, length) else 8192)
                            buffer.readUtf8()
                        }
                    } catch (ex: Exception) { null }
                    Pair(xTid, httpMsg)
                } else {
                    Pair(null, null)
                }
                // 统一转换异常信息
                val apiException = ApiException.fromThrowable(e)
                val errorResponse = apiException.toResponse<CashOperationModel>()
                NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 1,
                        "exception" to e.javaClass.simpleName,
                        "e.code" to (if (e is HttpException) e.code() else ""),
                        "code" to errorResponse.code,
                        "msg" to errorResponse.msg,
                        "httpMsg" to httpMsg,
                        "type" to apiException.type.name,
                        "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                        "xid" to (xTid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrace
                    ),
                    ignore = true
                )
                // 网络异常捕获
                errorResponse
            }
        }

        // Any non-zero code, including one built from a caught exception, gives a bare
        // LoadResult.Error, so the details exist only in the logs.
        return if (response.code == 0) {

            response.data?.let { onDataLoaded(it) } // 回调通知加载到的数据
            val list = response.data?.items
            loadedCount += list?.size ?: 0
            val listData = list ?: emptyList()
            val total = response.data?.total ?: 0 // 总条目数
            // With a total of 45 and 20 items loaded, this is true. Once 45 items have been
            // loaded, it is false and nextKey becomes null.
            val hasNextPage = loadedCount < total
            // Skips every page the load covered. With pageSize 20, page 1 and loadSize 60, the
            // next key is 4, so pages 2 and 3 are not requested again.
            val nextKey = if (!hasNextPage) null else (params.loadSize / pageSize) + page
            // Page 1 has no previous key, so backward paging stops there.
            val prevKey = if (page == 1) null else page - 1
            LoadResult.Page(
                data = listData, // 当前页的数据列表
                prevKey = prevKey, // 上一页的键（页码），null 表示没有上一页
                nextKey = nextKey  // 下一页的键（页码），null 表示没有下一页
            )
        } else {
            // 请求失败时返回错误
            return LoadResult.Error(Exception())
        }
    }
}
