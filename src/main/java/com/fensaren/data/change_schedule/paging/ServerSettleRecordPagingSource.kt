/*
 * Loads pages of transaction records for a paging list. load builds query parameters from
 * requestModel and the page key, and calls queryRecords on the IO dispatcher. Any thrown failure
 * other than cancellation, including a missing network, is turned into a response through
 * ApiException and logged. A zero response code becomes a Page, and any other code becomes an
 * Error. A 401 is checked against TokenManager's grace period and the token that was sent before
 * the token is invalidated, and loadedCount adds up items across loads to decide when paging ends.
 */
package com.fensaren.data.change_schedule.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.fensaren.data.change_schedule.api.ChangeScheduleApi
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.change_schedule.model.ServerSettleRecordModel
import com.fensaren.data.change_schedule.model.ServerSettleRequestModel
import com.fensaren.data.change_schedule.model.TransactionItem
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.CommonApiException
import com.fensaren.project_common.net.NetMarker
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.min
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

class ServerSettleRecordPagingSource(
    private val changeScheduleApi: ChangeScheduleApi,
) : PagingSource<Int, TransactionItem>(), NetMarker {

    /**
     * Must be set before the first load; while it is null, load returns an Error without making a
     * request.
     */
    var requestModel: ServerSettleRequestModel? = null
    /**
     * load adds each page's item count here, and the sum is compared with the server's total to
     * end paging, so it spans every load made by this instance.
     */
    var loadedCount = 0

    // 获取刷新时的page
    override fun getRefreshKey(state: PagingState<Int, TransactionItem>): Int? = null

    // 请求数据
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, TransactionItem> {
        // A missing request model fails the load at once with a generic CommonApiException.
        val request = requestModel ?: return LoadResult.Error(CommonApiException())
        // A null key means the initial load, which starts at page 1.
        val page = if (params.key == null) 1 else params.key!!
        val data: MutableMap<String, Any?> = mutableMapOf(
            "shop_id" to request.shopId,
            "platform" to request.platform,
            "page_num" to page,
            "page_size" to request.pageSize,
        )
        // device_id is added only when present, so the map has no key for it rather than a null
        // value.
        requestModel?.deviceId?.let { data["device_id"] = it }

        // The call stack is captured before switching to the IO dispatcher, on the thread that
        // called load.
        val stackTrace = NetLogger.callStackText()

        val response: BaseModel<ServerSettleRecordModel> =
            withContext(Dispatchers.IO) {
                val response: BaseModel<ServerSettleRecordModel> = try {
                    // 没网情况
                    if (NetworkUtils.isConnected().not()) {
                        // log 打上没网标记
                        NetLogger.writeLog(
                            "apiError",
                            mapOf(
                                "phase" to 0,
                                "msg" to "Network disconnect",
                                "stackTrace" to stackTrace,
                            ),
                            ignore = true
                        )
                        // Thrown inside the try so the offline case goes through the same catch,
                        // conversion and logging as a real HTTP failure.
                        throw ConnectException("Network disconnect")
                    }

                    changeScheduleApi.queryRecords(
                        params = data,
                    )
                } catch (e: Throwable) {
                    if (e is CancellationException) throw e
                    // Http/IO错误、反序列化错误
                    var httpMsg: String? = null
                    var xid: String? = null
                    if (e is HttpException) {
                        // A 401 invalidates the token unless it is recognised as coming from a
                        // request that carried an older token.
                        if (e.code() == 401) {
                            // 宽限期内收到的401可能来自旧请求
                            if (TokenManager.isRecentlyRefreshed()) {
                                // While TokenManager reports a retry in progress, a 401 in the
                                // grace period is only logged.
                                if (TokenManager.isRetrying()) {
                                    //该次请求携带的是旧token
                                    NetLogger.writeLog(
                                        "Exception",
                                        mapOf(
                                            "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                            "stackTrack" to stackTrace
                                        )
                                    )
                                } else {
                                    // The token this request actually sent, with the Bearer prefix
                                    // removed, is compared with the current token; if they differ,
                                    // the 401 belongs to an older token.
                                    val requestingToken: String? =
                                        e.response()?.raw()?.request?.header("Authorization")
                                            ?.removePrefix("Bearer ")
                                    if (requestingToken != TokenManager.getToken()) {
                                        //该次请求携带的是旧token
                                        NetLogger.writeLog(
                                            "Exception",
                                            mapOf(
                                                "msg" to "宽限期内收到旧请求的401，已忽略",
                                                "stackTrack" to stackTrace
                                            )
                                        )
                                    } else {
                                        // 该次请求携带的是新token
                                        TokenManager.invalidateToken()
                                    }
                                }
                            } else {
                                // Outside the grace period every 401 invalidates the token.
                                TokenManager.invalidateToken()
                            }
                        }
                        // The server's x-tid header links the log entry to the request; when it is
                        // absent, IdGenerator.newId() supplies an id.
                        xid = e.response()?.headers()?.get("x-tid")
                        // Any failure while reading the error body is swallowed, so httpMsg stays
                        // null and logging still goes ahead.
                        try {
                            httpMsg =
                                e.response()?.errorBody()?.source()?.use { source ->
                                    val buffer = Buffer()
                                    val length = e.response()?.errorBody()?.contentLength() ?: 0L
                                    // Reads at most 8192 bytes: a length of 300 reads 300, a
                                    // length of 20000 reads 8192, and an unknown length (-1) also
                                    // reads 8192.
                                    val bytesToRead = if (length >= 0L) min(8192L, length) else 8192L
                                    source.read(buffer, bytesToRead)
                                    buffer.readUtf8()
                                }
                        } catch (ignored: Exception) {
                        }
                    }
                    // 解析错误
                    val apiException = ApiException.fromThrowable(e)
                    // The converted response replaces the missing server response, and the code
                    // check after withContext decides the outcome from it.
                    val response = apiException.toResponse<ServerSettleRecordModel>()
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
                            "stackTrace" to stackTrace,
                        ),
                        ignore = true
                    )
                    // Returns straight from the IO block, so this path skips the phase 2 check
                    // below.
                    return@withContext response
                }
                // Phase 2 covers a request that succeeded over HTTP but whose response carries a
                // nonzero code.
                if (response.code != 0) {
                    // 业务代码不为0
                    NetLogger.writeLog(
                        "apiError",
                        mapOf(
                            "phase" to 2,
                            "code" to response.code,
                            "msg" to response.msg,
                            "reason" to response.reason,
                            "data" to response.data,
                            "xid" to (response.xid ?: IdGenerator.newId()),
                            "stackTrace" to stackTrace,
                        ),
                        ignore = true
                    )
                }
                response
            }

        // Only code 0 yields a Page; a null data or items value gives an empty page and adds
        // nothing to loadedCount.
        if (response.code == 0) {
            val data = response.data
            loadedCount += data?.items?.size ?: 0
            // 已加载数量达到总数时没有下一页
            return LoadResult.Page(
                data = data?.items ?: emptyList<TransactionItem>(),
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (loadedCount >= (data?.total ?: 0)) null else page + 1,
            )
        }
        // Every nonzero code maps to the same generic error; the details appear only in the logs
        // written above.
        return LoadResult.Error(CommonApiException())
    }
}
