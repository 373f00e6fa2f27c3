/*
 * Loads pages of product SKUs for Paging by turning each page key into a query map, calling
 * ChangeScheduleApi.getProductList inside withContext, and mapping the reply to a LoadResult.
 * Every failure is logged through NetLogger with a phase number, whether it was thrown or came
 * back as a non-zero code. Thrown failures other than a cancellation, which is rethrown, are turned
 * into a response model by ApiException, so both paths reach the same code check. A 401 may clear
 * the token held by TokenManager. A running count of loaded items decides when paging stops.
 */
package com.fensaren.data.change_schedule.paging

import com.fensaren.project_common.model.BaseListModel
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.change_schedule.model.DishesStatisticsRequestModel
import com.fensaren.data.change_schedule.model.ProductSkuModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.CommonApiException
import com.fensaren.project_common.net.NetMarker
import com.fensaren.project_common.net.TokenManager
import kotlinx.coroutines.withContext
import netlog.IdGenerator
import netlog.NetLogger
import com.fensaren.data.change_schedule.api.ChangeScheduleApi
import retrofit2.HttpException
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers

/**
 * ProductListPagingSource
 *
 * 换餐产品列表分页加载实现
 *
 */
class ProductListPagingSource : PagingSource<Int, ProductSkuModel>(), NetMarker {
    /**
     * Must be assigned before the first load, because reading it unset throws.
     */
    lateinit var api: ChangeScheduleApi

    /**
     * Must be set with a non-empty shiftId before loading, or every load returns an error without
     * calling the API.
     */
    var request: DishesStatisticsRequestModel? = null
    /**
     * Summed across all loads of this instance and compared with the server total to end paging.
     */
    private var loadedCount = 0
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ProductSkuModel> {
        if (request == null || request?.shiftId.isNullOrEmpty()) {
            return LoadResult.Error(CommonApiException())
        }

        // The first load has no key, so paging starts at page 1.
        val pageIndex = params.key ?: 1
        val queryParams = mapOf(
            "shop_id" to request!!.shopId,
            "shift_id" to request!!.shiftId,
            "status" to request!!.status,
            "page_num" to pageIndex,
            "page_size" to request!!.pageSize
        )

        // Captured before switching context so the logs show the caller's stack.
        val stackTrace = NetLogger.callStackText()

        val response = withContext(Dispatchers.IO) {
            val result = try {
                if (!NetworkUtils.isConnected()) {
                    NetLogger.writeLog(
                        "apiError",
                        mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                        ignore = true
                    )
                    throw ConnectException("Network disconnect")
                }
                api.getProductList(queryParams)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                var xid: String? = null
                var httpMsg: String? = null
                if (e is HttpException) {
                    if (e.code() == 401) {
                        // A 401 that arrives right after a token refresh may come from a request
                        // sent with the old token, so the token is cleared at once only when no
                        // refresh happened recently.
                        if (TokenManager.isRecentlyRefreshed()) {
                            if (TokenManager.isRetrying()) {
                                NetLogger.writeLog(
                                    "Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                                )
                            } else {
                                // 宽限期内的旧请求401，不丢弃有效token
                                val usedToken = e.response()?.raw()?.request?.header("Authorization")?.let { it.removePrefix("Bearer ") }
                                // Compares the bearer token this request carried with the current
                                // token; a mismatch means the request was stale, so the token is
                                // kept.
                                if (usedToken != TokenManager.getToken()) {
                                    NetLogger.writeLog(
                                        "Exception", mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                                    )
                                } else {
                                    // token相同说明是真正失效，立即清除
                                    TokenManager.invalidateToken()
                                }
                            }
                        } else {
                            TokenManager.invalidateToken()
                        }
                    }
                    xid = e.response()?.headers()?.get("x-tid")
                    // Reads at most 8192 bytes of the error body for the log: a declared length of
                    // 300 reads 300 bytes, and an unknown length of -1 reads 8192. Any failure
                    // while reading leaves the message null.
                    httpMsg = try {
                        e.response()?.errorBody()?.source()?.use { source ->
                            val buffer = okio.Buffer()
                            val declared = e.response()?.errorBody()?.contentLength() ?: 0L
                            val byteCount = if (declared < 0) 8192L else minOf(
                                8192L,
                                declared
                            )
                            source.read(buffer, byteCount)
                            buffer.readUtf8()
                        }
                    } catch (e: Exception) {
                        null
                    }
                }
                // Turns the throwable into the same response model a successful call returns, so
                // the code check below handles both paths.
                val apiException = ApiException.fromThrowable(e)
                val exceptionModel = apiException.toResponse<BaseListModel<ProductSkuModel>>()

                // 日志
                NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 1,
                        "exception" to e::class.java.simpleName,
                        "e.code" to if (e is HttpException) e.code() else "",
                        "code" to exceptionModel.code,
                        "msg" to exceptionModel.msg,
                        "httpMsg" to httpMsg,
                        "type" to apiException.type.name,
                        "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                        "xid" to (xid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrace
                    ),
                    ignore = true
                )
                return@withContext exceptionModel
            }

            // A call that completed but returned a non-zero code is logged as phase 2 and is still
            // returned for the check below.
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
            return@withContext result

        }

        if (response.code == 0){
            val items = response.data?.items
            val size = items?.size ?: 0
            loadedCount += size
            val total = response.data?.total ?: 0
            // With a total of 45 and pages of 20, counts of 20 and 40 give keys 2 and 3, and a
            // count of 45 ends paging with a null key. A missing total counts as 0, which ends
            // paging after the first page.
            val nextKey = if (loadedCount >= total ) {
                 null
            } else {
                 pageIndex + 1
            }
            // Page 1 has no previous page.
            val prevKey = if (pageIndex == 1) null else pageIndex - 1
            return LoadResult.Page(
                data = items ?: emptyList(),
                prevKey = prevKey,
                nextKey = nextKey
            )
        }else
            return LoadResult.Error(CommonApiException())
    }

    /**
     * Returning null makes a refresh start again from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, ProductSkuModel>): Int? = null
}
