/*
 * Loads pages of settlement history for the Paging library. It writes the page number and load
 * size into a caller-supplied query map, then calls the change-schedule API on the IO dispatcher.
 * Every call path but a cancellation, which is rethrown, ends in a BaseModel: any other thrown
 * error is logged, may invalidate the stored token on a 401, and is converted into an error
 * response through ApiException. A single code check at the end then decides between a page and an
 * error, and keys are 1-based page numbers.
 */
package com.fensaren.data.change_schedule.data_source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.fensaren.data.change_schedule.api.ChangeScheduleApi
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.change_schedule.model.UnSettledTransactionListModel
import com.fensaren.data.change_schedule.model.UnSettledTransactionModel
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
 * queryParams is mutated on every load, so the caller's map keeps the last page_num and page_size
 * written here.
 */
class SettlementHistoryListPagingSource(
    private val changeScheduleApi: ChangeScheduleApi,
    private val queryParams: MutableMap<String, Any>,
    private val pageSize: Int
) : PagingSource<Int, UnSettledTransactionModel>(), NetMarker {

    /**
     * Returning null makes a refresh load with a null key, which load treats as page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, UnSettledTransactionModel>): Int? {
        return null
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, UnSettledTransactionModel> {
        // With no key, as on the first load or a refresh, loading starts at page 1.
        val currentKey = params.key ?: 1
        queryParams["page_num"] = currentKey
        queryParams["page_size"] = params.loadSize

        // Captured before switching to the IO dispatcher so logged errors carry the caller's stack
        // text.
        val stackTrack = NetLogger.callStackText()
        val model: BaseModel<UnSettledTransactionListModel> = withContext(Dispatchers.IO) {
            runCatching {
                // When NetworkUtils.isConnected() is false the request is skipped: the disconnect is logged
                // and a ConnectException is thrown so it goes through the same recover path as
                // other failures.
                if (!NetworkUtils.isConnected()) {
                    NetLogger.writeLog(
                        "apiError",
                        mapOf(
                            "phase" to 0,
                            "msg" to "Network disconnect",
                            "stackTrace" to stackTrack
                        ),
                        ignore = true
                    )
                    throw ConnectException("Network disconnect")
                }
                changeScheduleApi.getSettlementHistory(queryParams)
            }.onSuccess {
                // A completed call with a non-zero code is only logged here; the final code check
                // still turns it into an error.
                if (it.code != 0) {
                    NetLogger.writeLog(
                        "apiError",
                        mapOf(
                            "phase" to 2,
                            "code" to it.code,
                            "msg" to it.msg,
                            "reason" to it.reason,
                            "data" to it.data,
                            "xid" to (it.xid ?: IdGenerator.newId()),
                            "stackTrace" to stackTrack
                        ),
                        ignore = true
                    )
                }
            }.recover { e ->
                if (e is CancellationException) throw e
                var xid: String? = null
                var httpMsg: String? = null
                if (e is HttpException) {
                    // A 401 invalidates the token unless a refresh happened recently. Inside that
                    // window the 401 is ignored while TokenManager reports a retry in progress, or
                    // when the failed request carried a different token than the current one.
                    if (e.code() == 401) {
                        if (TokenManager.isRecentlyRefreshed()) {
                            if (TokenManager.isRetrying()) {
                                NetLogger.writeLog(
                                    "Exception",
                                    mapOf(
                                        "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                        "stackTrack" to stackTrack
                                    )
                                )
                            } else {
                                // Token sent with the failed request, read from its Authorization
                                // header without the Bearer prefix; a missing header gives null.
                                val requestToken = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                                if (requestToken != TokenManager.getToken()) {
                                    NetLogger.writeLog(
                                        "Exception",
                                        mapOf(
                                            "msg" to "宽限期内收到旧请求的401，已忽略",
                                            "stackTrack" to stackTrack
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
                    // The x-tid header becomes the logged xid; without it a fresh id from
                    // IdGenerator is used.
                    xid = (e.response()?.headers()?.get("x-tid"))
                    try {
                        httpMsg = e.response()?.errorBody()?.source()?.use { source ->
                            val buffer = Buffer()
                            val length = e.response()?.errorBody()?.contentLength() ?: 0L
                            // At most 8192 bytes of the body are read for the log, and a negative,
                            // unknown length also reads up to 8192. A 300-byte body reads 300. Any
                            // read failure is swallowed and leaves httpMsg null.
                            val bytesToRead = if (length >= 0) minOf(8192L, length) else 8192L
                            source.read(buffer, bytesToRead)
                            buffer.readUtf8()
                        }
                    } catch (_: Exception) { }
                }
                // The exception becomes a BaseModel response, so recover yields a value and
                // getOrThrow throws only the rethrown cancellation or a failure of recover itself.
                val apiException = ApiException.fromThrowable(e)
                val response = apiException.toResponse<UnSettledTransactionListModel>()
                NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 1,
                        "exception" to e.javaClass.simpleName,
                        "e.code" to ((e as? HttpException)?.code() ?: ""),
                        "code" to response.code,
                        "msg" to response.msg,
                        "httpMsg" to httpMsg,
                        "type" to apiException.type.name,
                        "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                        "xid" to (xid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrack
                    ),
                    ignore = true
                )
                response
            }.getOrThrow()
        }

        // Only code 0 yields a page; any other code, including converted exceptions, becomes
        // LoadResult.Error.
        return if (model.code == 0) {
            val list = model.data?.items ?: emptyList()
            // Paging ends at the first empty or null items list. Otherwise the key advances by the
            // number of pages the load covered: key 1 with loadSize 60 and pageSize 20 gives 1 +
            // 60/20 = 4.
            val nextKey = if (model.data?.items.isNullOrEmpty()) null else currentKey + (params.loadSize / pageSize)
            // Page 1 has no previous page; any other key steps back by one.
            val prevKey = if (currentKey == 1) null else currentKey - 1
            LoadResult.Page(list, prevKey, nextKey)
        } else {
            LoadResult.Error(Exception())
        }
    }

    companion object
}
