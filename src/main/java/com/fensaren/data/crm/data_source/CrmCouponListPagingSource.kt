/*
 * Loads pages of coupon list items for the Paging library by calling crmApi.getCouponList with a
 * shared query map whose "anchor_id" entry is set to the current page key. Offline states and call
 * failures are caught. A 401 may invalidate the token through TokenManager. Every error is logged
 * through NetLogger and turned into a response object by ApiException. A non-zero response code
 * becomes LoadResult.Error. A zero code becomes a page whose next key is the server's anchor_id.
 */
package com.fensaren.data.crm.data_source

import com.fensaren.data.crm.model.CouponListModel
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.crm.CrmApi
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.crm.model.CouponListItemModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.NetMarker
import com.fensaren.project_common.net.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * queryParams is written on every load, so the caller's map is shared and keeps the last anchor
 * sent.
 */
class CrmCouponListPagingSource(
    private val crmApi: CrmApi,
    private val queryParams: MutableMap<String, Any>
) : PagingSource<String, CouponListItemModel>(), NetMarker {

    /**
     * Returning null makes a refresh call load with a null key, which restarts from page key "1".
     */
    override fun getRefreshKey(state: PagingState<String, CouponListItemModel>): String? = null

    override suspend fun load(params: LoadParams<String>): LoadResult<String, CouponListItemModel> {
        // The initial load has no key, so it requests anchor "1".
        val pageKey = params.key ?: "1"
        queryParams["anchor_id"] = pageKey

        // Captured before switching to the IO dispatcher, so the logs show the caller's stack.
        val stackTrace = NetLogger.callStackText()
        val result = withContext(Dispatchers.IO) {
            val response = try {
                if(!NetworkUtils.isConnected()) {
                    NetLogger.writeLog("apiError", mapOf(
                        "phase" to 0,
                        "msg" to "Network disconnect",
                        "stackTrace" to stackTrace
                    ), ignore = true)
                    // A connect exception sends the offline case through the same catch and
                    // logging path as real network errors, without triggering the 401 branch.
                    throw java.net.ConnectException("Network disconnect")
                }
                crmApi.queryCoupons(queryParams)
            } catch (t: Throwable) {
                if (t is CancellationException) throw t
                // Outside the recent-refresh window, a 401 always invalidates the token. Inside
                // it, the 401 is ignored while a retry is running, and otherwise it is checked
                // against the current token.
                if (t is HttpException && t.code() == 401) {
                    if(TokenManager.isRecentlyRefreshed()) {
                        if(TokenManager.isRetrying()) {
                            NetLogger.writeLog("Exception", mapOf(
                                "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            ))
                        }else{
                            // A 401 for a request sent with an older token is ignored
                            val token = t.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                            // The failed request's bearer token matching the current one means the
                            // current token itself was rejected.
                            if(token != TokenManager.getToken()) {
                                NetLogger.writeLog("Exception", mapOf(
                                    "msg" to "宽限期内收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace
                                ))
                            }else {
                                TokenManager.invalidateToken()
                            }
                        }
                    }else{
                        TokenManager.invalidateToken()
                    }
                }
                // Only an HttpException carries the x-tid header and an error body. Other
                // throwables log nulls for both.
                val (xid, httpMsg) = when (t) {
                    is HttpException -> {
                        val xidFromHeader = t.response()?.headers()?.get("x-tid")
                        val bodyMsg = try {
                            t.response()?.errorBody()?.source()?.use { src ->
                                val buf = Buffer()
                                val contentLength = t.response()?.errorBody()?.contentLength() ?: 0L
                                // An unknown length (-1) reads up to 8192 bytes, a 20000-byte body
                                // reads 8192, and a 300-byte body reads 300. This is a single
                                // read, so less may arrive.
                                src.read(buf, if (contentLength >= 0) minOf(8192L, contentLength) else 8192L)
                                buf.readUtf8()
                            }
                        } catch (e: Exception) { null }
                        xidFromHeader to bodyMsg
                    }
                    else -> null to null
                }
                val ex = ApiException.fromThrowable(t)
                val errorResponse = ex.toResponse<CouponListModel>()
                NetLogger.writeLog("apiError", mapOf(
                    "phase" to 1,
                    "exception" to t.javaClass.simpleName,
                    "e.code" to (if (t is HttpException) t.code() else ""),
                    "code" to errorResponse.code,
                    "msg" to errorResponse.msg,
                    "httpMsg" to httpMsg,
                    "type" to ex.type.name,
                    "cause" to (t.cause?.javaClass?.simpleName ?: "null"),
                    "xid" to (xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ), ignore = true)
                // The mapped error response leaves withContext, so the same code check below
                // decides the result.
                return@withContext errorResponse
            }

            // A call that succeeds but returns a non-zero business code is logged as phase 2.
            if(response.code != 0) {
                NetLogger.writeLog("apiError", mapOf(
                    "phase" to 2,
                    "code" to response.code,
                    "msg" to response.msg,
                    "reason" to response.reason,
                    "data" to response.data,
                    "xid" to (response.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ), ignore = true)
            }
            response
        }

        return if(result.code == 0) {
            val items = result.data?.items?: emptyList()
            // An anchor that is null, blank or "0" gives a null next key, which stops appending.
            val anchorId = result.data?.anchor_id?.takeIf {
                !it.isNullOrBlank() && it != "0"
            }
            // Only the first page has no previous key.
            val prevKey = pageKey.takeIf { it != "1"  }
            LoadResult.Page(items, prevKey, anchorId)
        }else{
            // The failure details reach only the logs, not the Paging error.
            LoadResult.Error(Exception())
        }
    }
}
