/*
 * Loads CRM customers for the Paging library, keyed by a 1-based page number. Each load writes
 * page_num and page_size into the shared queryParams map and calls CrmApi.getCustomerList on
 * Dispatchers.IO. Failures get the same handling as in UpdateDeliveryAddressApiCall: phase-tagged
 * NetLogger entries, the TokenManager 401 check, and conversion via ApiException. A code of 0
 * becomes a Page whose next key jumps ahead by loadSize / itemsPerPage pages. Any other code
 * becomes a LoadResult.Error. apiService, queryParams and itemsPerPage must all be set before the
 * first load.
 */
package com.fensaren.data.crm.repository

import com.fensaren.project_common.model.BaseListModel
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.crm.CrmApi
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.crm.model.CustomerModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.NetMarker
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * CRM 客户列表分页数据源
 *
 * 实现 PagingSource<Int, CustomerModel>。
 */
class CustomerListPagingSource : PagingSource<Int, CustomerModel>(), NetMarker {
    /**
     * As a lateinit property, reading it before assignment throws
     * UninitializedPropertyAccessException, so the owner must set it before paging starts.
     */
    lateinit var apiService: CrmApi
    /**
     * The map is mutated in place on every load. The caller's filter entries stay, while page_num
     * and page_size are overwritten each time.
     */
    lateinit var queryParams: MutableMap<String, Any?>
    /**
     * This divides loadSize when nextKey is computed, so it must be non-zero before any load
     * returns items.
     */
    var itemsPerPage = 0

    // 刷新时的起始 key，始终为 null
    override fun getRefreshKey(state: PagingState<Int, CustomerModel>): Int? {
        // Returning null makes every refresh load with a null key, which load maps to page 1.
        return null
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, CustomerModel> {
        val page = params.key ?: 1
        queryParams["page_num"] = page
        // page_size follows the requested loadSize, which may be larger than itemsPerPage on the
        // first load.
        queryParams["page_size"] = params.loadSize
        // The stack text is captured once per load and attached to every log entry written below.
        val stackTrace = NetLogger.callStackText()
        val response = withContext(Dispatchers.IO) {
            val response = try {
                if (NetworkUtils.isConnected()) {
                    // 尝试联网请求
                    apiService.getCustomerList(queryParams)
                } else {
                    // 网络不可用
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
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                val (tid, httpMsg) = if (e is HttpException) {
                    // token失效
                    if (e.code() == 401) {
                        // The token is invalidated unless a retry is running, or a recent refresh
                        // happened and the failed request carried a token other than the current
                        // one.
                        if (TokenManager.isRecentlyRefreshed()) {
                            if (TokenManager.isRetrying()) {
                                NetLogger.writeLog(
                                    "Exception",
                                    mapOf(
                                        "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                        "stackTrack" to stackTrace
                                    )
                                )
                            } else {
                                val authorizationHeader =
                                    e.response()?.raw()?.request?.header("Authorization")
                                val tokenInUse = authorizationHeader?.removePrefix("Bearer ")
                                if (tokenInUse != TokenManager.getToken()) {
                                    NetLogger.writeLog(
                                        "Exception",
                                        mapOf(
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
                    val tid = e.response()?.headers()?.get("x-tid")
                    val httpMsg = try {
                        // 响应体流
                        val source = e.response()?.errorBody()?.source()
                        // 读取8KB
                        source?.use {
                            val buffer = Buffer()
                            // 取出前8KB
                            var charCount = 8 * 1024
                            // 动态计算本次读取的字节数
                            val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                            // The error-body read is capped at 8192 bytes or the known length,
                            // whichever is smaller; a 512-byte body reads 512. An unknown,
                            // negative length keeps 8192, and any read failure leaves httpMsg
                            // null.
                            charCount = if (contentLength >= 0) minOf(charCount.toLong(), contentLength)
                                .toInt() else charCount
                            // 关键：按实际长度读取
                            it.read(buffer, charCount.toLong())
                            buffer.readUtf8()
                        }
                    } catch (e: Exception) {
                        null
                    }
                    Pair(tid, httpMsg)
                } else {
                    Pair(null, null)
                }
                val apiException = ApiException.Companion.fromThrowable(e)
                val response = apiException.toResponse<BaseListModel<CustomerModel>>()
                NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 1,
                        "exception" to e::class.java.simpleName,
                        "e.code" to if (e !is HttpException) {
                            ""
                        } else {
                            e.code()
                        },
                        "code" to response.code,
                        "msg" to response.msg,
                        "httpMsg" to httpMsg,
                        "type" to apiException.type.name,
                        "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                        "xid" to (tid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrace
                    ),
                    ignore = true
                )
                // This leaves the withContext block with the ApiException-built response and skips
                // the phase 2 check. Its code then decides the result in load.
                return@withContext response
            }
            // Non-zero codes from a completed call are logged as phase 2 and passed on. In load
            // they also end as LoadResult.Error.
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
                        "stackTrace" to stackTrace
                    ),
                    ignore = true
                )
            }
            response
        }
        if (response.code == 0) {
            val nextKey =
                if (response.data?.items?.isNotEmpty() == true) {
                    // Take a load of 60 items at page 1 with itemsPerPage 20: it gives nextKey 4,
                    // so the next request with page_size 20 starts at item 61. An empty or null
                    // item list gives null, which ends appending.
                    page + (params.loadSize / itemsPerPage)
                } else {
                    null
                }
            // Page 1 has no previous key, so prepending stops there.
            val prevKey = if (page == 1) null else page - 1
            // When the code is 0 but data is null, the result is an empty page rather than an
            // error.
            return LoadResult.Page(
                data = response.data?.items ?: emptyList(),
                prevKey = prevKey,
                nextKey = nextKey
            )
        } else {
            // The Error wraps a bare Exception. The response code and msg appear only in the log
            // entries written above.
            return LoadResult.Error(Exception())
        }
    }
}
