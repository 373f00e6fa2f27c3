/*
 * Loads product categories for a shift as one Paging page by calling the change-schedule API with
 * a query built from the request model set on this source. The call runs on the IO dispatcher, and
 * any thrown error other than a cancellation, which is rethrown, is turned into a response model
 * and logged as phase 1. On a 401, the stored token may be invalidated, depending on TokenManager's
 * refresh and retry state. A completed call that returns a nonzero code is logged as phase 2.
 * Callers must assign apiService and statisticsRequest before the first load.
 */
package com.fensaren.data.change_schedule.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.fensaren.data.change_schedule.api.ChangeScheduleApi
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.change_schedule.model.DishesStatisticsRequestModel
import com.fensaren.data.change_schedule.model.ProductCategoryModel
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.CommonApiException
import com.fensaren.project_common.net.NetMarker
import com.fensaren.project_common.net.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import netlog.IdGenerator
import netlog.NetLogger
import retrofit2.HttpException
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.min

class CategoryListPagingSource : PagingSource<Int, ProductCategoryModel>(),
    NetMarker {
    /**
     * Must be assigned before a load reaches the API call; reading it unassigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var apiService: ChangeScheduleApi
    var statisticsRequest: DishesStatisticsRequestModel? = null
    /**
     * Running total of items across successful loads; this class never resets it.
     */
    var loadedCount = 0

    /**
     * Returning null makes a refresh start again from the default key, page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, ProductCategoryModel>) = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ProductCategoryModel> {
        val request = statisticsRequest
        // A null request also lands here, because the safe call yields null, so the non-null
        // assertions below only run when a request is present.
        if (request?.shiftId.isNullOrEmpty()) {
            return LoadResult.Error(CommonApiException())
        }

        // A null key, as on the first load or a refresh, means page 1.
        val pageNum = params.key ?: 1
        val queryMap = mapOf(
            "shop_id" to statisticsRequest!!.shopId,
            "shift_id" to statisticsRequest!!.shiftId,
            "status" to statisticsRequest!!.status,
            "page_num" to pageNum,
            "page_size" to statisticsRequest!!.pageSize
        )

        // Captured on the calling side before the dispatcher switch, so every log entry below
        // shares the same stack text.
        val stackTraceText = NetLogger.callStackText()
        val baseResponse =
            withContext(Dispatchers.IO) {
                val APIResult: BaseModel<BaseListModel<ProductCategoryModel>> = try {
                    // When this check is false, a phase 0 entry is written and a ConnectException
                    // is thrown, so the catch block below handles it like any other failed call.
                    if (!NetworkUtils.isConnected()) {
                        NetLogger.writeLog(
                            "apiError", mapOf(
                                "phase" to 0,
                                "msg" to "Network disconnect",
                                "stackTrace" to stackTraceText
                            ), ignore = true
                        )
                        // Thrown inside the try, so it is caught below and logged again as phase
                        // 1.
                        throw ConnectException("Network disconnect")
                    }

                    apiService.getProductCategoryList(queryMap)
                } catch (e: Throwable) {
                    if (e is CancellationException) throw e
                    // A 401 is ignored while a PIN login runs or when it comes from a request with an outdated token
                    if (e is HttpException && e.code() == 401) {
                        // The 401 is examined further only within TokenManager's recent-refresh
                        // window; outside it, the token is always invalidated.
                        if (TokenManager.isRecentlyRefreshed()) {
                            if (TokenManager.isRetrying()) {
                                NetLogger.writeLog(
                                    "Exception",
                                    mapOf(
                                        "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                        "stackTrack" to stackTraceText,
                                    )
                                )
                            } else {
                                // The token the failed request was actually sent with, read from
                                // its Authorization header.
                                val responseToken =
                                    e.response()?.raw()?.request?.header("Authorization")?.removePrefix(
                                        "Bearer "
                                    )
                                // Invalidate only if the rejected request used the current token;
                                // a mismatch means it carried an earlier token.
                                if (responseToken == TokenManager.getToken()) {
                                    TokenManager.invalidateToken()
                                } else {
                                    NetLogger.writeLog(
                                        "Exception",
                                        mapOf(
                                            "msg" to "宽限期内收到旧请求的401，已忽略",
                                            "stackTrack" to stackTraceText,
                                        )
                                    )
                                }
                            }
                        } else {
                            TokenManager.invalidateToken()
                        }
                    }

                    // When present, the tid becomes the logged xid; otherwise a generated id is
                    // used.
                    val tid = if (e is HttpException) {
                        e.response()?.headers()?.get("x-tid")
                    } else {
                        null
                    }

                    val httpMsg = if (e is HttpException) {
                        try {
                            e.response()?.errorBody()?.source()?.use { source ->
                                val buffer = okio.Buffer()
                                val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                                // Reads at most 8192 bytes: an unknown length of -1 reads 8192, a
                                // 500-byte body reads 500, and a 20000-byte body reads 8192.
                                val readCount = if (contentLength < 0) 8192L else min(8192L, contentLength)
                                source.read(buffer, readCount)
                                buffer.readUtf8()
                            }
                        } catch (e: Exception) {
                            // A failure while reading the body only drops httpMsg and never hides
                            // the original error.
                            null
                        }
                    } else {
                        null
                    }

                    // Turns the throwable into a response model, so failures and successes both
                    // reach the same code check after withContext.
                    val apiErr = ApiException.fromThrowable(e)
                    val apiResult: BaseModel<BaseListModel<ProductCategoryModel>> = apiErr.toResponse()
                    NetLogger.writeLog(
                        "apiError", mapOf(
                            "phase" to 1,
                            "exception" to e::class.java.simpleName,
                            "e.code" to (if (e is HttpException) e.code() else ""),
                            "code" to apiResult.code,
                            "msg" to apiResult.msg,
                            "httpMsg" to httpMsg,
                            "type" to apiErr.type.name,
                            "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                            "xid" to (tid ?: IdGenerator.newId()),
                            "stackTrace" to stackTraceText
                        ), ignore = true
                    )
                    // Returns from the withContext lambda and skips the phase 2 check, so this
                    // error is not logged again.
                    return@withContext apiResult
                }

                // A completed call can still report failure through a nonzero code.
                if (APIResult.code != 0) {
                    NetLogger.writeLog(
                        "apiError", mapOf(
                            "phase" to 2,
                            "code" to APIResult.code,
                            "msg" to APIResult.msg,
                            "reason" to APIResult.reason,
                            "data" to APIResult.data,
                            "xid" to (APIResult.xid ?: IdGenerator.newId()),
                            "stackTrace" to stackTraceText
                        ), ignore = true
                    )
                }

                APIResult
            }

        // Zero is the only success code; any other code becomes a generic CommonApiException, so
        // the detailed error reaches only the log.
        return if (baseResponse.code == 0) {
            val categories = baseResponse.data?.items ?: emptyList()
            // Missing data or items add zero.
            loadedCount += baseResponse.data?.items?.size ?: 0
            // Both keys are null, so Paging asks for no page before or after this one.
            LoadResult.Page(categories, null, null)
        } else {
            LoadResult.Error(CommonApiException())
        }
    }
}
