/*
 * Loads pages of user coupons from CrmApi for the Paging library, using 1-based page numbers as
 * keys. Each load writes the page number and size into the shared queryParams map and calls the
 * API on the IO dispatcher. Thrown failures other than a cancellation (rethrown) are turned into a
 * response model through ApiException, so they take the same path as responses with a non-zero
 * code: they are logged and become LoadResult.Error. The api, queryParams and pageSize fields must
 * be set before the first load, and a 401 may clear the token held by TokenManager.
 */
package com.fensaren.data.crm.repository

import com.fensaren.project_common.model.BaseListModel
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.crm.model.UserCouponListModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.NetMarker
import com.fensaren.project_common.net.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import java.net.ConnectException
import app.crm.CrmApi
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

class UserCouponListPagingSource : PagingSource<Int, UserCouponListModel>(), NetMarker {
    lateinit var api: CrmApi
    /**
     * Every load mutates this map in place, overwriting page_num and page_size, so whoever
     * supplied the map sees the last values requested.
     */
    lateinit var queryParams: MutableMap<String, Any>
    /**
     * Divides loadSize when the next key is computed. For example, a first load with loadSize 60
     * and pageSize 20 on page 1 yields next key (60/20)+1 = 4, skipping the pages that the larger
     * first load already covered.
     */
    var pageSize = 0
    /**
     * Returning null gives refresh a null key, which the first line of load maps to page 1, so
     * every refresh restarts from the top.
     */
    override fun getRefreshKey(state: PagingState<Int, UserCouponListModel>): Int? {
        return null
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, UserCouponListModel> {
        val pageIndex = params.key ?: 1
        queryParams["page_num"] = pageIndex
        queryParams["page_size"] = params.loadSize.toInt()
        // 捕获涉及错误的堆栈
        val stackTrace = NetLogger.callStackText()
        val responseModel =
            withContext(Dispatchers.IO) {
                val markerModel =
                    try {
                        // When NetworkUtils.isConnected() is false, no request is made; the case is logged
                        // with phase 0 and then forced into the catch block by the throw below.
                        if (NetworkUtils.isConnected()) {
                            api.getUserCouponList(queryParams)
                        } else {
                            NetLogger.writeLog(
                                "apiError",
                                mapOf(
                                    "phase" to 0,
                                    "msg" to "Network disconnect",
                                    "stackTrace" to stackTrace,
                                ),
                                ignore = true
                            )
                            throw ConnectException("Network disconnect")
                        }
                    } catch (ex: Throwable) {
                        if (ex is CancellationException) throw ex
                        var xid: String? = null
                        var httpMsg: String? = null
                        if (ex is HttpException) {
                            // A 401 clears the token unless a recent token refresh suggests the
                            // request was sent with an older credential.
                            if (ex.code() == 401) {
                                if (TokenManager.isRecentlyRefreshed()) {
                                    // While a retry is in progress, a 401 is only logged and the
                                    // token is kept.
                                    if (TokenManager.isRetrying()) {
                                        NetLogger.writeLog(
                                            "Exception",
                                            mapOf(
                                                "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                                "stackTrack" to stackTrace,
                                            )
                                        )
                                    } else {
                                        // The bearer token that was actually sent is read back
                                        // from the raw request. Only a match with the current
                                        // token invalidates it, so a late 401 from a request sent
                                        // with a stale token does not clear a fresh one.
                                        val sentToken = ex.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                                        if (sentToken != TokenManager.getToken()) {
                                            NetLogger.writeLog(
                                                "Exception",
                                                mapOf(
                                                    "msg" to "宽限期内收到旧请求的401，已忽略",
                                                    "stackTrack" to stackTrace,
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
                            // Taken from the x-tid response header; if the header is absent, the
                            // log falls back to a generated id.
                            xid = ex.response()?.headers()?.get("x-tid")
                            httpMsg =
                                try {
                                    // 读取：最多读取前8KB数据（假设错误信息不会很大）
                                    ex.response()?.errorBody()?.source()?.use { source ->
                                        val buffer = Buffer()
                                        val maxReadSize = 8 * 1024L
                                        val contentLength = ex.response()?.errorBody()?.contentLength() ?: 0L
                                        // A negative length means the size is unknown, so the 8 KB
                                        // cap applies. A 300-byte body reads 300 bytes, while an
                                        // unknown length requests 8192.
                                        val bytesToRead = if (contentLength >= 0) {
                                            minOf(maxReadSize, contentLength)
                                        } else {
                                            maxReadSize
                                        }
                                        source.read(buffer, bytesToRead)
                                        buffer.readUtf8()
                                    }
                                } catch (_: Exception) {
                                    // A failure while reading the error body only loses httpMsg;
                                    // the logging below still runs.
                                    null
                                }
                        }
                        // Any other throwable becomes a response model here. return@withContext
                        // hands that model back directly, so the phase-2 check below does not run
                        // for it.
                        val apiException = ApiException.fromThrowable(ex)
                        val response = apiException.toResponse<BaseListModel<UserCouponListModel>>()
                        NetLogger.writeLog(
                            "apiError",
                            mapOf(
                                "phase" to 1,
                                "exception" to ex.javaClass.simpleName,
                                "e.code" to if (ex is HttpException) ex.code() else "",
                                "code" to response.code,
                                "msg" to response.msg,
                                "httpMsg" to httpMsg,
                                "type" to apiException.type.name,
                                "cause" to (ex.cause?.javaClass?.simpleName ?: "null"),
                                "xid" to (xid ?: IdGenerator.newId()),
                                "stackTrace" to stackTrace,
                            ),
                            ignore = true
                        )
                        return@withContext response
                    }
                // A non-zero code is a failure reported by the server in a successful response,
                // logged as phase 2.
                if (markerModel.code != 0) {
                    NetLogger.writeLog(
                        "apiError",
                        mapOf(
                            "phase" to 2,
                            "code" to markerModel.code,
                            "msg" to markerModel.msg,
                            "reason" to markerModel.reason,
                            "data" to markerModel.data,
                            "xid" to (markerModel.xid ?: IdGenerator.newId()),
                            "stackTrace" to stackTrace,
                        ),
                        ignore = true
                    )
                }
                markerModel
            }
        // Only code 0 yields a page; every other code, including the one built from an exception,
        // becomes an error.
        return if (responseModel.code == 0) {
            LoadResult.Page(
                data = responseModel.data?.items ?: emptyList(),
                prevKey = if (pageIndex == 1) null else pageIndex - 1,
                nextKey =
                    if (responseModel.data?.items.isNullOrEmpty()) {
                        null
                    } else {
                        (params.loadSize / pageSize) + pageIndex
                    },
            )
        } else {
            // The error carries a bare Exception, so the details are available only in the logs
            // written above.
            LoadResult.Error(Exception())
        }
    }

    companion object
}
