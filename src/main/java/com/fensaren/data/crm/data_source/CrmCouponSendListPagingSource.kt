/*
 * Loads pages of coupon send list items for androidx Paging by calling the CRM API with the
 * caller's query map, whose "anchor_id" entry is overwritten on each load. Each load runs on the
 * IO dispatcher. Non-zero response codes and thrown errors are reported through NetLogger. Any
 * throwable but coroutine cancellation is turned into a base response via ApiException, so the
 * paging result depends only on the response code. An HTTP 401 may invalidate the token through
 * TokenManager, depending on its refresh state, and the anchor id returned by the server becomes
 * the next key.
 */
package com.fensaren.data.crm.data_source

import com.fensaren.data.crm.model.CouponSendListModel
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.crm.model.CouponSendListItemModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.NetMarker
import com.fensaren.project_common.net.TokenManager
import app.crm.CrmApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import netlog.IdGenerator
import netlog.NetLogger
import java.net.ConnectException
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

class CrmCouponSendListPagingSource(
    private val crmApi: CrmApi,
    private val queryParams: MutableMap<String, Any>,
) : PagingSource<String, CouponSendListItemModel>(), NetMarker {

    /**
     * Returning null means a refresh always starts again from anchor "1" rather than near the last
     * viewed position.
     */
    override fun getRefreshKey(state: PagingState<String, CouponSendListItemModel>): String? = null

    override suspend fun load(params: LoadParams<String>): LoadResult<String, CouponSendListItemModel> {
        // The first load has no key, so anchor "1" is used; writing it into the shared mutable map
        // leaves the map holding the last requested anchor after this call.
        val currentAnchorId = params.key ?: "1"
        queryParams["anchor_id"] = currentAnchorId
        // Captured before switching to the IO dispatcher so every report carries the caller's
        // stack.
        val stack = NetLogger.callStackText()
        val baseModel = withContext(Dispatchers.IO) {
            try {
                if (!NetworkUtils.isConnected()) {
                    NetLogger.writeLog(
                        "apiError",
                        mapOf(
                            "phase" to 0,
                            "msg" to "Network disconnect",
                            "stackTrace" to stack,
                        ),
                        ignore = true
                    )
                    // Throwing here sends the offline case through the catch block, which converts
                    // it into a failed base response and reports it a second time as phase 1.
                    throw ConnectException("Network disconnect")
                }
                val model = crmApi.getCouponSendList(queryParams)
                // A non-zero code is reported, but the model is still returned; the code check
                // after this block then produces an error result.
                if (model.code != 0) {
                    NetLogger.writeLog(
                        "apiError",
                        mapOf(
                            "phase" to 2,
                            "code" to model.code,
                            "msg" to model.msg,
                            "reason" to model.reason,
                            "data" to model.data,
                            "xid" to (model.xid ?: IdGenerator.newId()),
                            "stackTrace" to stack,
                        ),
                        ignore = true
                    )
                }
                model
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                val (tid, rawMsg) = if (e is HttpException) {
                    // A 401 invalidates the token unless the token was recently refreshed; within
                    // that window the 401 is ignored while a retry is in progress, or when the
                    // failed request carried a token other than the current one.
                    if (e.code() == 401) {
                        if (TokenManager.isRecentlyRefreshed()) {
                            if (TokenManager.isRetrying()) {
                                NetLogger.writeLog(
                                    "Exception",
                                    mapOf(
                                        "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                        "stackTrack" to stack,
                                    )
                                )
                            } else {
                                // Reads the bearer token the failed request was sent with, so it
                                // can be compared to the current token.
                                val w = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                                if (w != TokenManager.getToken()) {
                                    NetLogger.writeLog(
                                        "Exception",
                                        mapOf(
                                            "msg" to "宽限期内收到旧请求的401，已忽略",
                                            "stackTrack" to stack,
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
                    // The x-tid header becomes the report's xid; without it, a generated id is
                    // used.
                    val tid = e.response()?.headers()?.get("x-tid")
                    val rawMsg = try {
                        e.response()?.errorBody()?.source()?.use {
                            val buffer = Buffer()
                            val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                            // Reads at most 8192 bytes: a body reporting a length of 300 requests
                            // only 300 bytes, while an unknown length of -1 falls back to 8192.
                            it.read(buffer, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L) // 读取前8KB
                            buffer.readUtf8()
                        }
                    } catch (ignored: Exception) {
                        null
                    }
                    tid to rawMsg
                } else {
                    null to null
                }
                val exception = ApiException.fromThrowable(e)
                val baseModel = exception.toResponse<CouponSendListModel>()
                val cause = e.cause
                NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 1,
                        "exception" to e.javaClass.simpleName,
                        "e.code" to (if (e is HttpException) e.code() else ""),
                        "code" to baseModel.code,
                        "msg" to baseModel.msg,
                        "httpMsg" to rawMsg,
                        "type" to exception.type.name,
                        "cause" to (cause?.javaClass?.simpleName ?: "null"),
                        "xid" to (tid ?: IdGenerator.newId()),
                        "stackTrace" to stack,
                    ),
                    ignore = true
                )
                baseModel
            }
        }
        return if (baseModel.code == 0) {
            val list = baseModel.data?.items ?: listOf()
            // An anchor that is null, blank or "0" means there are no further pages, so nextKey is
            // null and appending stops.
            val nextKey = baseModel.data?.anchor_id.takeIf { !it.isNullOrBlank() && it != "0" }
            // Every load after the first reports its own anchor as the previous key.
            val prevKey = if (currentAnchorId != "1") currentAnchorId else null
            LoadResult.Page(
                data = list,
                prevKey = prevKey,
                nextKey = nextKey
            )
        } else {
            // Any non-zero code, including one produced from a caught exception, becomes a generic
            // error without the original message.
            LoadResult.Error(Exception())
        }
    }
}
