/*
 * Fetches 1-based pages of call-service records for the Paging library through FenveTixApi on
 * the IO dispatcher, writing the page number and size into the shared query map first. Any thrown
 * error other than cancellation has 401s checked against TokenManager, is logged, and becomes an
 * error response model; returned models with a non-zero code are logged too. Only code 0 yields a
 * Page, anything else a LoadResult.Error.
 */
package com.fensaren.data.manage.data_source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import java.net.ConnectException
import manage.api.FenveTixApi
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.manage.model.CallServiceListItemModel
import com.fensaren.data.manage.model.CallServiceListModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.NetMarker
import com.fensaren.project_common.net.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.math.min
import kotlin.coroutines.cancellation.CancellationException

/**
 * The map is overwritten on each load, so its owner sees the last page_num and page_size sent.
 */
class CallServiceRecordListPagingSource(
    private val callServiceApi: FenveTixApi,
    private val queryParams: MutableMap<String, Any>,
    private val pageSize: Int
) : PagingSource<Int, CallServiceListItemModel>(), NetMarker {

    /**
     * Returning null makes every refresh start with a null key, which load turns into page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, CallServiceListItemModel>): Int? =
        null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, CallServiceListItemModel> {
        val page = params.key ?: 1
        queryParams["page_num"] = page
        // page_size is the requested load size, not pageSize, so a larger initial load fetches
        // several pages' worth in one request.
        queryParams["page_size"] = params.loadSize
        val stackTrace = NetLogger.callStackText()

        val model = withContext(Dispatchers.IO) {
            try {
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
                    // Throwing here sends control into the catch below, so this case is logged and
                    // turned into an error model like any other failure.
                    throw ConnectException("Network disconnect")
                }
                callServiceApi.listCallServiceRecords(queryParams)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                // Null when the error is not an HttpException, which skips the 401 handling and
                // logs an empty e.code.
                val responseCode = (e as? HttpException)?.code()
                if (responseCode == 401) {
                    // Within the recently-refreshed window, a 401 never invalidates the token
                    // while a retry is in progress, and otherwise only when the request carried
                    // the current token.
                    if (TokenManager.isRecentlyRefreshed()) {
                        // A 401 from a request sent with an outdated token is ignored
                        if (TokenManager.isRetrying()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
                                    "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace
                                )
                            )
                        } else {
                            // responseCode can only be 401 for an HttpException, so this cast
                            // matches; the token comes from the request's Authorization header
                            // with its Bearer prefix stripped.
                            val token = (e as HttpException).response()?.raw()
                                ?.request?.header("Authorization")
                                ?.removePrefix("Bearer ")
                            if (token != TokenManager.getToken()) {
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
                        // Outside that window every 401 invalidates the token.
                        TokenManager.invalidateToken()
                    }
                }
                val tid = (e as? HttpException)?.response()?.headers()?.get("x-tid")
                val httpMsg = try {
                    (e as? HttpException)?.response()?.errorBody()?.source()?.use { source ->
                        val buffer = Buffer()
                        // A 20000-byte body reads 8192 bytes, a 500-byte body reads 500, and an
                        // unknown length of -1 reads up to 8192.
                        val contentLength =
                            (e as HttpException).response()?.errorBody()?.contentLength() ?: 0L
                        val maxByteCount =
                            if (contentLength >= 0) min(8 * 1024L, contentLength) else 8 * 1024L
                        source.read(buffer, maxByteCount)
                        buffer.readUtf8()
                    }
                } catch (readError: Exception) {
                    null
                }
                // The thrown error becomes a response model whose code decides the result below.
                val apiExceptionType = ApiException.fromThrowable(e)
                val errorResponse = apiExceptionType.toResponse<CallServiceListModel>()
                NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 1,
                        "exception" to e::class.java.simpleName,
                        "e.code" to (responseCode ?: ""),
                        "code" to errorResponse.code,
                        "msg" to errorResponse.msg,
                        "httpMsg" to httpMsg,
                        "type" to apiExceptionType.type.name,
                        "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                        "xid" to (tid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrace
                    ),
                    ignore = true
                )

                // Returning from the lambda skips the also block, so phase 2 is logged only for
                // responses the API actually returned.
                return@withContext errorResponse
            }.also {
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
                            "stackTrace" to stackTrace
                        ),
                        ignore = true
                    )
                }
            }
        }

        return if (model.code == 0) {
            val recordList = model.data?.items ?: emptyList()
            // Any non-empty page may be followed by another one
            val nextKey = if (model.data?.items.isNullOrEmpty()) null else {
                (params.loadSize / pageSize) + page
            }
            val prevKey = if (page == 1) null else page - 1
            LoadResult.Page(
                data = recordList,
                prevKey = prevKey,
                nextKey = nextKey
            )
        } else {
            // The exception carries no code or message; those reach only the logs written above.
            LoadResult.Error(Exception())
        }
    }

    companion object
}
