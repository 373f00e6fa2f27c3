/*
 * Loads pages of shift-tip records from ChangeScheduleApi for the Paging library, using 1-based
 * page numbers as keys. Each load writes the page number and size into the shared query map, calls
 * the API on the IO dispatcher, and turns any thrown error into a response object so that failures
 * and successes reach the same code check. Failures are logged in three phases: no network,
 * exception and non-zero response code. A 401 may also invalidate the token. The totals in the
 * response are passed to onResult before the page or error result is built.
 */
package com.fensaren.data.change_schedule.data_source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.change_schedule.model.RecordsModel
import com.fensaren.data.change_schedule.model.ShiftTipsListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.NetMarker
import com.fensaren.project_common.net.TokenManager
import com.fensaren.data.change_schedule.api.ChangeScheduleApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * The queryParams map is written to on every load, so after a load it holds the last page_num and
 * page_size that were requested.
 */
class ShiftTipsListPagingSource(
    private val changeScheduleApi: ChangeScheduleApi,
    private val queryParams: MutableMap<String, Any>,
    private val pageSize: Int,
    private val onResult: (Int, Int) -> Unit // Callback for all_count and unentered_count
) : PagingSource<Int, RecordsModel>(), NetMarker {

    override fun getRefreshKey(state: PagingState<Int, RecordsModel>): Int? {
        // Refreshing always starts again from the first page
        return null
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, RecordsModel> {
        // A null key means the first load or a refresh, since getRefreshKey returns null, so it
        // falls back to page 1.
        val page = params.key ?: 1
        queryParams["page_num"] = page
        queryParams["page_size"] = params.loadSize // Use the size specified by Paging library

        // This is taken before withContext so it is computed on the caller's side, and it is
        // attached to every log entry written below.
        val stackTrace = NetLogger.callStackText()

        val resp = withContext(Dispatchers.IO) {
            val model = try {
                // When there is no connection, the API is not called, and a ConnectException is
                // thrown so that this case goes through the same catch block as real HTTP
                // failures.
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
                    throw java.net.ConnectException("Network disconnect")
                }
                changeScheduleApi.getShiftTips(queryParams)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                if (e is retrofit2.HttpException) {
                    if (e.code() == 401) {
                        // A 401 that comes soon after a token refresh may belong to a request that
                        // was sent with the old token. It invalidates the token only when the
                        // request's Bearer header matches the current token.
                        if (TokenManager.isRecentlyRefreshed()) {//更新令牌后的401错误此处执行
                            if (TokenManager.isRetrying()) {
                                NetLogger.writeLog(
                                    "Exception",
                                    mapOf(
                                        "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                        "stackTrack" to stackTrace
                                    )
                                )
                            } else run {
                                val sent =
                                    e.response()?.raw()?.request
                                        ?.header("Authorization")
                                        ?.removePrefix("Bearer ") // 这次请求用的
                                // A request with no Authorization header gives null here, which
                                // differs from a non-null current token, so that 401 is ignored
                                // too.
                                if (sent != TokenManager.getToken()) {
                                    // 不是这次刷新后的 token -> 老请求的“迟到 401”，忽略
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
                            TokenManager.invalidateToken()//令牌错误则全部重置
                        }
                    }
                }

                val xid =
                    (e as? retrofit2.HttpException)?.response()?.headers()?.get("x-tid")
                // Reads at most 8 KB of the error body for the log
                val httpBodyPreview: String? = try {
                    (e as? retrofit2.HttpException)?.response()?.errorBody()?.source()?.use { source ->
                        val buffer = Buffer()
                        val contentLength =
                            (e as? retrofit2.HttpException)?.response()?.errorBody()?.contentLength() ?: 0L
                        // At most 8192 bytes are read. With a contentLength of 300, 300 bytes are
                        // read. With 20000, 8192 are read. With -1 (unknown), 8192 are read.
                        source.read(buffer, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L)
                        buffer.readUtf8()
                    }
                } catch (ignored: Exception) {
                    null
                }

                val ex = ApiException.fromThrowable(e)
                val apiErr = ex.toResponse<ShiftTipsListModel>()
                NetLogger.writeLog(
                    "apiError", mapOf(
                        "phase" to 1,
                        "exception" to e.javaClass.simpleName,
                        "e.code" to (if (e is retrofit2.HttpException) e.code() else ""),
                        "code" to apiErr.code,
                        "msg" to apiErr.msg,
                        "httpMsg" to httpBodyPreview,
                        "type" to ex.type.name,
                        "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                        "xid" to (xid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrace
                    ),
                    ignore = true
                )

                // Returning the converted response instead of rethrowing means load never throws
                // except on cancellation here. The code check below decides between Page and Error.
                return@withContext apiErr
            }

            // The server answered, but with a non-zero business code. This is logged as phase 2,
            // and the model still falls through and becomes a LoadResult.Error below.
            if (model.code != 0) {
                val xid = model.xid ?: IdGenerator.newId()
                NetLogger.writeLog(
                    "apiError", mapOf(
                        "phase" to 2,
                        "code" to model.code,
                        "msg" to model.msg,
                        "reason" to model.reason,
                        "data" to model.data,
                        "xid" to xid,
                        "stackTrace" to stackTrace
                    ),
                    ignore = true
                )
            }
            model
        }

        // Invoke the callback with all_count and unentered_count
        resp.data?.let { data ->
            onResult(data.all_count ?: 0, data.unentered_count ?: 0)
        }

        return if (resp.code == 0) {
            val records = resp.data?.items ?: emptyList()
            // Keys count pages of pageSize items. With loadSize 60, pageSize 20 and page 1,
            // nextKey is 1 + 60/20 = 4. An empty list ends paging.
            val nextKey = if (records.isNotEmpty()) page + (params.loadSize / pageSize) else null
            val prevKey = if (page == 1) null else page - 1 // Previous page if not the first

            LoadResult.Page(
                data = records,
                prevKey = prevKey,
                nextKey = nextKey
            )
        } else {
            // Any non-zero code, including the converted exception responses, ends this load as an
            // error.
            LoadResult.Error(Exception())
        }
    }

    companion object
}
