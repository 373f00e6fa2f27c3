/*
 * Loads pages of attendance list items for the Paging library from ReportApi, using 1-based page
 * numbers as keys. Each load writes the page number and size into the shared query map, calls the
 * API on the IO dispatcher and wraps the outcome with runCatching. Non-zero response codes and all
 * failures are logged through NetLogger, and 401 failures may invalidate the token held by
 * TokenManager. ApiException turns each failure into an error response, so the last step checks
 * only the response code to choose between a Page and an Error result.
 */
package com.fensaren.data.report.data_source

import com.fensaren.data.report.model.AttendanceListModel
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.report.model.AttendanceListItemModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.NetMarker
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import netlog.IdGenerator
import netlog.NetLogger
import app.report.api.ReportApi
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

class AttendanceReportListPagingSource constructor(
    private val reportApi: ReportApi,
    private val queryParams: MutableMap<String, Any?>,
    private val pageSize: Int,
) : PagingSource<Int, AttendanceListItemModel>(), NetMarker {
    /**
     * Returning null makes a refresh start again from the first page instead of near the last
     * viewed position.
     */
    override fun getRefreshKey(state: PagingState<Int, AttendanceListItemModel>): Int? {
        return null
    }

    override suspend fun load(
        params: LoadParams<Int>
    ): LoadResult<Int, AttendanceListItemModel> {
        val nextPageNumber = params.key ?: 1
        // The caller's map is changed in place, so after each load it holds the last page
        // requested.
        queryParams["page_num"] = nextPageNumber
        queryParams["page_size"] = params.loadSize

        // Taken before switching to the IO dispatcher so the logged trace shows the caller.
        val stackTrace = NetLogger.callStackText()
        val response = withContext(Dispatchers.IO) {
            runCatching {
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
                    // Thrown inside runCatching, so it reaches the onFailure and getOrElse
                    // handlers like any other HTTP failure.
                    throw ConnectException("Network disconnect")
                }
                reportApi.getAttendanceList(queryParams)
            }.onSuccess {
                // A response that arrives with a non-zero code is only logged here and still
                // leaves the block as the response.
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
            }.onFailure {
                // Only 401 failures affect the token; these handlers run for their side effects
                // and do not change what getOrElse returns.
                if (it is HttpException && it.code() == 401) {
                    if (TokenManager.isRecentlyRefreshed()) {
                        if (TokenManager.isRetrying()) {
                            NetLogger.writeLog(
                                "Exception", mapOf(
                                    "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace
                                )
                            )
                        } else {
                            // Compares the token the failed request was sent with against the
                            // current one; if they differ, the request came before a refresh and
                            // its 401 is ignored.
                            val oldToken = it.response()?.raw()?.request
                                ?.header("Authorization")
                                ?.removePrefix("Bearer ")//旧的token
                            val newToken = TokenManager.getToken()
                            if (oldToken != newToken) {
                                NetLogger.writeLog(
                                    "Exception", mapOf(
                                        "msg" to "宽限期内收到旧请求的401，已忽略",
                                        "stackTrack" to stackTrace
                                    )
                                )
                            } else {
                                TokenManager.invalidateToken()
                            }
                        }
                    } else TokenManager.invalidateToken()

                }
            }.getOrElse {
                if (it is CancellationException) throw it
                val xid = if (it is HttpException) {
                    // The server trace id from the x-tid header, when present, ties the log entry
                    // to the request; otherwise a new id is generated.
                    it.response()?.headers()?.get("x-tid")
                } else {
                    null
                }
                val httpMsg = if (it is HttpException) {
                    try {
                        it.response()?.errorBody()?.source()?.use { source ->
                            val buffer = okio.Buffer()
                            val contentLength = it.response()?.errorBody()?.contentLength() ?: 0L
                            // Caps the read at 8192 bytes: a 300-byte body reads 300, a 20000-byte
                            // body reads 8192, and an unknown (negative) length reads up to 8192.
                            val bytesToRead = if (contentLength >= 0) minOf(
                                8192L,
                                contentLength
                            ) else 8192L
                            source.read(buffer, bytesToRead)
                            buffer.readUtf8()
                        }
                    } catch (e: Exception) {
                        // If the body cannot be read, only httpMsg is missing from the log entry.
                        null
                    }
                } else {
                    null
                }
                val parseResult = ApiException.fromThrowable(it)
                val errorResponse = parseResult.toResponse<AttendanceListModel>()
                NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 1,
                        "exception" to it.javaClass.simpleName,
                        "e.code" to if (it is HttpException) it.code() else "",
                        "code" to errorResponse.code,
                        "msg" to errorResponse.msg,
                        "httpMsg" to httpMsg,
                        "type" to parseResult.type.name,
                        "cause" to (it.cause?.javaClass?.simpleName ?: "null"),
                        "xid" to (xid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrace
                    ),
                    ignore = true
                )
                errorResponse
            }
        }
        return if (response.code == 0) {
            // Keys count pageSize-sized pages, so a load of loadSize items moves ahead by loadSize
            // / pageSize. With pageSize 20, loadSize 60 and key 1, the next key is 4. An empty
            // list ends paging.
            val nextPage = if (response.data?.items?.isNotEmpty() == true) {
                // Skip past the pages covered by this load
                params.loadSize / pageSize + nextPageNumber
            } else {
                null
            }
            // Page 1 has no previous page; key 4 gives previous key 3.
            val prevPage = if (nextPageNumber == 1) null else nextPageNumber - 1
            LoadResult.Page(
                data = response.data?.items ?: listOf(),
                prevKey = prevPage,
                nextKey = nextPage,
            )
        } else {
            // Only the code decides this branch; error details reach the log but not the Error
            // result.
            LoadResult.Error(Exception())
        }
    }

    companion object
}
