/*
 * Loads pages of shift tip records from ChangeScheduleApi for a Paging 3 list. load checks the
 * stored request, builds a query from it and the page key, and calls the API on the IO dispatcher.
 * Any thrown error other than a cancellation, which is rethrown, goes through one handler that may
 * invalidate the auth token, logs what it can read from the failure, and turns it into an error
 * response of the same type. Non-zero codes are logged as well. Success becomes a Page whose next
 * key comes from loadedCount, which keeps its value across load calls on the same instance.
 */
package com.fensaren.data.change_schedule.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.fensaren.data.change_schedule.api.ChangeScheduleApi
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.change_schedule.model.DishesStatisticsRequestModel
import com.fensaren.data.change_schedule.model.ShiftTipsModel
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
import okio.Buffer
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

class TipsListPagingSource : PagingSource<Int, ShiftTipsModel>(), NetMarker {
    /**
     * Must be assigned before the first load call, or reading it throws.
     */
    lateinit var repository: ChangeScheduleApi
    var request: DishesStatisticsRequestModel? = null
    /**
     * Running total of items across every page this instance has returned, compared with the
     * server's total to find the end.
     */
    private var loadedCount = 0

    /**
     * Returning null makes a refresh start with a null key, which load maps to page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, ShiftTipsModel>): Int? {
        return null
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ShiftTipsModel> {
        // A missing request or empty shiftId ends the load with an error before any network call.
        if (request == null || request!!.shiftId.isNullOrEmpty()) {
            return LoadResult.Error(CommonApiException())
        }
        // Pages are 1-based, and the initial load arrives with a null key.
        val pageIndex = params.key ?: 1
        val queryMap = mapOf(
            "shop_id" to request!!.shopId,
            "shift_id" to request!!.shiftId,
            "page_num" to pageIndex,
            "page_size" to request!!.pageSize
        )

        //capture the stack trace before switching Dispatchers.IO, otherwise we are going to have a different trace
        val stackTrace: String = NetLogger.callStackText()

        // The block yields either the API result or a converted error of the same type, so one
        // check on code follows.
        val response = withContext(Dispatchers.IO) {
            val result = try {
                if (NetworkUtils.isConnected()) {
                    repository.getShiftTips(queryMap)
                } else {
                    NetLogger.writeLog(
                        "apiError",
                        mapOf(
                            "phase" to 0,
                            "msg" to "Network disconnect",
                            "stackTrace" to stackTrace
                        ),
                        ignore = true
                    )
                    // Throwing sends the disconnected case through the same catch and logging as a
                    // failed call.
                    throw ConnectException("Network disconnect")
                }
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                val xid: String?
                val httpMsg: String?
                if (e is HttpException) {
                    if (e.code() == 401) {
                        // Inside the recent-refresh window, a 401 is ignored while a retry is
                        // running, or when the failed request's bearer token differs from the
                        // current one. Only a 401 carrying the current token, or any 401 outside
                        // the window, invalidates the token.
                        if (TokenManager.isRecentlyRefreshed()) {
                            //if we are refreshing the token, ignore the 401 response of the old token
                            if (TokenManager.isRetrying()) {
                                NetLogger.writeLog("Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                            } else {
                                //compare the token the failed request was sent with against the current one
                                val oldToken = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                                if (oldToken != TokenManager.getToken()) {
                                    //received a 401 with an old token, ignore
                                    NetLogger.writeLog("Exception", mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                                } else {
                                    //received a 401 with the latest token, invalidate it
                                    TokenManager.invalidateToken()
                                }
                            }
                        } else {
                            TokenManager.invalidateToken()
                        }
                    }
                    // This header becomes the log's xid, with a generated id used when it is
                    // absent.
                    xid = e.response()?.headers()?.get("x-tid")
                    httpMsg = try {
                        e.response()?.errorBody()?.source()?.use { buffered ->
                            val buffer = Buffer()
                            val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                            // Reads at most 8192 bytes: an unknown length (-1) asks for 8192, and
                            // a 300-byte body asks for 300.
                            buffered.read(buffer, if (contentLength < 0) 8192L else minOf(8192L, contentLength))
                            buffer.readUtf8()
                        }
                    } catch (ex: Exception) {
                        // A body that cannot be read only leaves httpMsg null, so the error is
                        // still logged.
                        null
                    }
                } else {
                    httpMsg = null
                    xid = null
                }

                // The exception is turned into a response object so the caller handles failures
                // the same way as results.
                val apiException = ApiException.fromThrowable(e)
                val errRsp = apiException.toResponse()

                NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 1,
                        "exception" to e::class.java.simpleName,
                        "e.code" to (if (e is HttpException) e.code() else ""),
                        "code" to errRsp.code,
                        "msg" to errRsp.msg,
                        "httpMsg" to httpMsg,
                        "type" to apiException.type.name,
                        "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                        "xid" to (xid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrace
                    ),
                    ignore = true
                )

                return@withContext errRsp
            }
            // Code 0 means success. Errors from the catch have already returned, so phase 2 only
            // logs codes returned by a completed call.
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


        return if (response.code == 0) {
            val baseListModel = response.data
            val pageData = baseListModel?.items
            loadedCount += pageData?.size ?: 0
            // With total 45 and pages of 20, the counts go 20, 40, 45, giving next keys 2, 3 and
            // null. A null total counts as 0, so paging ends after the first page.
            val next = if (loadedCount >= (baseListModel?.total ?: 0)) null else pageIndex + 1
            // The first page has no previous key.
            val pre = if (pageIndex != 1) pageIndex - 1 else null
            LoadResult.Page(pageData ?: emptyList(), pre, next)
        } else {
            // The caller gets a generic error, and the details are only in the logs written above.
            LoadResult.Error(CommonApiException())
        }
    }
}
