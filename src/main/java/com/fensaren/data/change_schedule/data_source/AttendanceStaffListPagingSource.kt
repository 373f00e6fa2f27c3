/*
 * Loads one page of attendance staff for Jetpack Paging, calling ChangeScheduleApi on the IO
 * dispatcher with the shared query map and mapping the reply to a page or an error. Network
 * failures and exceptions become a response model through ApiException, so thrown errors and
 * server error codes both reach the same code check. A 401 clears the token unless the request
 * came from before a recent token refresh. Every failure other than cancellation is logged in
 * phases 0, 1 and 2 with the caller's stack text, and page 1 also reports its item count.
 */
package com.fensaren.data.change_schedule.data_source

import com.fensaren.project_common.model.BaseListModel
import androidx.paging.PagingSource
import java.net.ConnectException
import androidx.paging.PagingState
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.change_schedule.model.AttendanceStaffModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.NetMarker
import com.fensaren.project_common.net.TokenManager
import com.fensaren.data.change_schedule.api.ChangeScheduleApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.Buffer
import retrofit2.HttpException
import netlog.IdGenerator
import netlog.NetLogger
import kotlin.coroutines.cancellation.CancellationException

class AttendanceStaffListPagingSource : PagingSource<Int, AttendanceStaffModel>(),
    NetMarker {
    /**
     * Both lateinit properties, and onCountLoaded, must be set before the first load, or load
     * throws. The map is changed in place on every load, so its owner sees the last page_num and
     * page_size.
     */
    lateinit var changeScheduleApi: ChangeScheduleApi
    lateinit var queryParams: MutableMap<String, @JvmSuppressWildcards Any?>

    /**
     * Only used to turn the requested load size into a number of pages when working out the next
     * key.
     */
    @JvmField
    var pageSize: Int = 20

    /**
     * Gets the size of page 1's items, or 0 when that request failed.
     */
    lateinit var onCountLoaded: (Int) -> Unit


    override fun getRefreshKey(state: PagingState<Int, AttendanceStaffModel>): Int? {
        // Null means a refresh always starts again from page 1.
        return null
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AttendanceStaffModel> {
        val pageNum = params.key ?: 1
        queryParams["page_num"] = pageNum
        queryParams["page_size"] = params.loadSize

        // Taken before switching to the IO dispatcher, so the logged stack shows the caller.
        val stackTrack = NetLogger.callStackText()

        val response = withContext(Dispatchers.IO) {
            val result = runCatching {
                // A ConnectException is thrown here so that being offline takes the same
                // error path as a real HTTP failure (ApiError.TimeOut, "connect error: Network
                // disconnect").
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
                changeScheduleApi.getAttendanceStaffList(queryParams = queryParams)
            }.getOrElse { e ->
                if (e is CancellationException) throw e
                var xTid: String? = null
                var errorBodyString: String? = null
                if (e is HttpException) {
                    if (e.code() == 401) {
                        // A 401 soon after a token refresh clears the token only when no retry is
                        // running and the request sent the current token.
                        if (TokenManager.isRecentlyRefreshed()) {
                            if (TokenManager.isRetrying()) {
                                NetLogger.writeLog(
                                    "Exception",
                                    mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrack)
                                )
                            } else {
                                // The failed request's Authorization header, without "Bearer ", is
                                // compared with the current token to tell stale requests apart.
                                val requestToken =
                                    e.response()?.raw()?.request?.header("Authorization")
                                        ?.removePrefix("Bearer ")
                                if (requestToken != TokenManager.getToken()) {
                                    // 请求携带的token和当前token不一致，是刷新token之前的请求，忽略401
                                    NetLogger.writeLog(
                                        "Exception",
                                        mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrack)
                                    )
                                } else {
                                    TokenManager.invalidateToken()
                                }
                            }
                        } else {
                            TokenManager.invalidateToken()
                        }
                    }
                    xTid = e.response()?.headers()?.get("x-tid")
                    // Reads at most 8192 bytes of the error body for the log, and any failure
                    // while reading gives null.
                    errorBodyString =
                        try { e.response()?.errorBody()?.source()?.use { src -> val buf = Buffer(); val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L; src.read(buf, if (contentLength >= 0) minOf(8192L, contentLength) else 8192L); buf.readUtf8() } } catch (ex: Exception) { null }
                }
                val apiException = ApiException.fromThrowable(e)
                val modelResponse = apiException.toResponse<BaseListModel<AttendanceStaffModel>>()
                NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 1,
                        "exception" to e::class.java.simpleName,
                        "e.code" to if (e is HttpException) e.code() else "",
                        "code" to modelResponse.code,
                        "msg" to modelResponse.msg,
                        "httpMsg" to errorBodyString,
                        "type" to apiException.type.name,
                        "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                        "xid" to (xTid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrack
                    ),
                    ignore = true
                )
                // The converted response leaves the withContext block as its result, so nothing is
                // thrown out of load.
                return@withContext modelResponse
            }

            // Nonzero codes are logged here whether they came from the server or from the
            // conversion above.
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
                        "stackTrace" to stackTrack
                    ),
                    ignore = true
                )
            }

            result
        }

        if (pageNum == 1) {
            onCountLoaded.invoke(response.data?.items?.size ?: 0)
        }

        if (response.code == 0) {
            val items = response.data?.items ?: emptyList()
            // An empty page sets nextKey to null, which stops appending.
            val nextKey = if (items.isEmpty()) {
                null
            } else {
                // 本次加载的数量/pageSize=请求多少页面
                val requestPageNumber = params.loadSize / pageSize

                // One load can span several pages. With loadSize 60 and pageSize 20, page 1 gives
                // nextKey 4, so the next request starts after pages 1 to 3.
                pageNum + requestPageNumber
            }
            return LoadResult.Page(
                data = items,
                prevKey = if (pageNum == 1) null else pageNum - 1,
                nextKey = nextKey
            )
        } else {
            // Paging gets a plain Exception, and the failure details are only in the logs above.
            return LoadResult.Error(Exception())
        }
    }

    companion object
}
