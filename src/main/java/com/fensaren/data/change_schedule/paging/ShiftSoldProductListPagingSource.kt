/*
 * Pages a shop's sold-product list from a remote endpoint into Paging 3, one page number per load.
 * Each load builds a query from the request model and calls the API on the IO dispatcher. Any
 * thrown error is logged, may invalidate the stored token on a 401, and becomes a failed response
 * model. A successful response becomes a Page whose next key comes from an item count kept across
 * loads, and any nonzero code becomes an Error. Both request and apiService must be set before the
 * first load.
 */
package com.fensaren.data.change_schedule.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.fensaren.data.change_schedule.api.ChangeScheduleApi
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.change_schedule.model.DishesStatisticsRequestModel
import com.fensaren.data.change_schedule.model.ProductSkuModel
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.CommonApiException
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

class ShiftSoldProductListPagingSource: PagingSource<Int, ProductSkuModel>(), NetMarker {
    /**
     * While this is null, every load returns an Error without making a network call.
     */
    var request: DishesStatisticsRequestModel? = null
    lateinit var apiService: ChangeScheduleApi

    /**
     * Running total of items received by this instance, compared with the server's total to find
     * the last page; nothing here resets it, so it starts from zero only in a new instance.
     */
    private var loadedCount = 0
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ProductSkuModel> {
        if (request == null) {
            return LoadResult.Error(CommonApiException())
        }

        // Paging passes a null key on the initial load, so the first request asks for page 1.
        val currentPage = params.key ?: 1
        val queryMap = mapOf(
            "shop_id" to request!!.shopId,
            "is_query_for_pending" to true,
            "page_num" to currentPage,
            "page_size" to request!!.pageSize
        )

        val stackTrace = NetLogger.callStackText()
        // The map step only logs responses with a nonzero code and passes them through unchanged.
        // The getOrElse step turns every failure other than cancellation into a response model, so
        // the code after this block only has to check the code.
        val apiResponse = withContext(Dispatchers.IO) {
            runCatching {
                if (!NetworkUtils.isConnected()) {
                    NetLogger.writeLog("apiError", mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace), ignore = true)
                    // Throwing here sends the offline case through the same getOrElse handling as
                    // real request failures.
                    throw ConnectException("Network disconnect")
                }
                apiService.fetchSoldProductList(queryMap)
            }.map { response ->
                if (response.code != 0) {
                    NetLogger.writeLog("apiError", mapOf("phase" to 2, "code" to response.code, "msg" to response.msg, "reason" to response.reason, "data" to response.data, "xid" to (response.xid?: IdGenerator.newId()), "stackTrace" to stackTrace), ignore = true)
                }
                response
            }.getOrElse { e ->
                if (e is CancellationException) throw e
                if (e is HttpException && e.code() == 401) {
                    // Within the grace period, a 401 from a request sent with an outdated token is ignored
                    if (TokenManager.isRecentlyRefreshed()) {
                        // Inside the grace period, the token is invalidated only when no retry is
                        // running and the failed request carried the current token. For example, a
                        // request sent with token A after a refresh to B is logged and ignored.
                        if (TokenManager.isRetrying()) {
                            NetLogger.writeLog("Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                        } else {
                            val req = (e.response()?.raw()?.request)
                            // The "Bearer " prefix is removed so the header value can be compared
                            // directly with the stored token.
                            val requestToken = req?.header("Authorization")?.removePrefix("Bearer ")
                            if (requestToken != TokenManager.getToken()) {
                                NetLogger.writeLog("Exception", mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                            } else {
                                TokenManager.invalidateToken()
                            }
                        }
                    } else {
                        TokenManager.invalidateToken()
                    }
                }

                val xTid = if (e is HttpException) e.response()?.headers()?.get("x-tid") else null
                // Reads at most 8192 bytes of the error body for the log, and also caps an unknown
                // length (-1) at 8192. Any failure while reading gives null instead of breaking
                // the error path.
                val httpMsg = if (e is HttpException) {
                    try {
                        e.response()?.errorBody()?.let { body ->
                        body.source().use { source ->
                            val buffer = Buffer()
                            val length = e.response()?.errorBody()?.contentLength()?:0L
                            source.read(buffer, if (length >= 0) minOf(8192L, length) else 8192L)
                            buffer.readUtf8()
                        }
                    }
                    } catch (ex: Exception) {
                        null
                    }
                } else null
                val apiError = ApiException.fromThrowable(e)
                // This model is returned as the load's response, so its code decides between Page
                // and Error below.
                val errResponse: BaseModel<BaseListModel<ProductSkuModel>> = apiError.toResponse()
                NetLogger.writeLog("apiError",
                    mapOf(
                        "phase" to 1,
                        "exception" to e::class.java.simpleName,
                        "e.code" to (if (e is HttpException) e.code() else ""),
                        "code" to errResponse.code,
                        "msg" to errResponse.msg,
                        "httpMsg" to httpMsg,
                        "type" to apiError.type.name,
                        "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                        "xid" to (xTid?: IdGenerator.newId()),
                        "stackTrace" to stackTrace
                    ), ignore = true)
                errResponse
            }
        }

        return if (apiResponse.code == 0) {
            val data = apiResponse.data
            val items = data?.items ?: emptyList()
            loadedCount += items.size
            // With total 45 and page size 20, pages 1 and 2 bring the count to 40, which is below
            // 45, so nextKey is 3. Page 3 adds 5, reaching 45, so nextKey is null. A missing data
            // or total counts as 0, which makes any success the last page.
            val isLastPage = loadedCount >= (data?.total?:0)
            LoadResult.Page(
                data = items,
                prevKey = if (currentPage == 1) null else currentPage - 1,
                nextKey = if (isLastPage) null else currentPage + 1
            )
        } else {
            LoadResult.Error(CommonApiException())
        }
    }

    /**
     * Returning null makes a refresh restart from the initial key, page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, ProductSkuModel>): Int? {
        return null
    }
}
