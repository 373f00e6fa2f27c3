/*
 * Loads pages of in-store tables for Paging by calling the table API on the IO dispatcher and
 * turning every outcome other than cancellation into a page or an error. Each load writes its
 * paging values into the shared queryParams map, runs the request and logs business failures or
 * exceptions to NetLogger with the caller's stack. On HTTP 401 it may invalidate the token in
 * TokenManager. Exceptions are converted through ApiException into a TableListModel, so success and
 * failure meet in one final check on the response code.
 */
package com.fensaren.data.table.data_source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.table.api.TableApi
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.table.model.TableListItemModel
import com.fensaren.data.table.model.TableListModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.NetMarker
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

/**
 * The queryParams map is written on every load, so the caller's map keeps the last page_num and
 * page_size afterwards.
 */
class TableListPagingSource(
    val tableApi: TableApi,
    private val queryParams: MutableMap<String, Any?>,
    private val pageSize: Int,
    private val filterTableId: String?
): PagingSource<Int, TableListItemModel>(), NetMarker {
    /**
     * Returning null makes every refresh start again from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, TableListItemModel>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, TableListItemModel> {
        // A null key, as on the first load or a refresh, means page 1.
        val pageNum = params.key ?: 1
        queryParams["page_num"] = pageNum
        // The request sends loadSize rather than pageSize; nextKey below uses the ratio between
        // them.
        queryParams["page_size"] = params.loadSize
        // Captured before switching to IO so that log entries show the caller's stack.
        val stackTrace = NetLogger.callStackText()
        //api请求
        return withContext(Dispatchers.IO) {
            runCatching {
                //网络错误检测
                if (!NetworkUtils.isConnected()) {
                    NetLogger.writeLog(
                        "apiError", mapOf(
                            "phase" to 0,
                            "msg" to "Network disconnect",
                            "stackTrace" to stackTrace,
                        ),
                        ignore = true,
                    )
                    throw ConnectException("Network disconnect")
                } else {
                    tableApi.queryInStoreTables(queryParams)
                }
            }.onSuccess { baseModel ->
                if(baseModel.code != 0) {
                    // A non-zero code is logged here, and the model still reaches the final check,
                    // which turns it into LoadResult.Error.
                    NetLogger.writeLog(
                        "apiError", mapOf(
                            "phase" to 2,
                            "code" to baseModel.code,
                            "msg" to baseModel.msg,
                            "reason" to baseModel.reason,
                            "data" to baseModel.data,
                            "xid" to (baseModel.xid ?: IdGenerator.newId()),
                            "stackTrace" to stackTrace,
                        ),
                        ignore = true,
                    )
                }
            }.getOrElse {
                if (it is CancellationException) throw it
                var xTid: String? = null
                var httpMsg: String? = null
                if(it is HttpException) {
                    //token过期需要重新登录
                    if(it.code() == 401) {
                        // Just after a token refresh, a 401 may belong to a request that was sent
                        // with the previous token.
                        if(TokenManager.isRecentlyRefreshed()) {
                            if(TokenManager.isRetrying()){
                                NetLogger.writeLog("Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                            } else {
                                // This is the token the failed request carried. A 401 for an older
                                // token is ignored, and only a 401 for the current token
                                // invalidates it.
                                val cToken = it.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                                if(cToken != TokenManager.getToken()) {
                                    NetLogger.writeLog("Exception", mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                                } else {
                                    TokenManager.invalidateToken()
                                }
                            }
                        } else {
                            // Outside that window, every 401 invalidates the token.
                            TokenManager.invalidateToken()
                        }
                    }
                    // The x-tid header becomes the logged xid, and a fresh id is used when the
                    // header is absent.
                    xTid = it.response()?.headers()?.get("x-tid")
                    httpMsg = try {
                        it.response()?.errorBody()?.source()?.use { source ->
                            val max = 8 * 1024L
                            val contentLength = it.response()?.errorBody()?.contentLength() ?: 0L
                            // At most 8 KiB is read: a length of 20000 reads 8192, 500 reads 500,
                            // and an unknown length of -1 reads 8192.
                            val peek = if (contentLength >= 0) contentLength.coerceAtMost(max) else max
                            Buffer().also { buffer -> source.read(buffer, peek) }.readUtf8()
                        }
                    } catch (e: Exception) {
                        // A failed read only leaves httpMsg null.
                        null
                    }
                }
                // The failure becomes a TableListModel, so it goes through the same code check as
                // a normal response.
                val ex = ApiException.fromThrowable(it)
                val baseModel = ex.toResponse<TableListModel>()
                NetLogger.writeLog(
                    "apiError", mapOf(
                        "phase" to 1,
                        "exception" to it::class.java.simpleName,
                        "e.code" to (if (it is HttpException) it.code() else ""),
                        "code" to baseModel.code,
                        "msg" to baseModel.msg,
                        "httpMsg" to httpMsg,
                        "type" to ex.type.name,
                        "cause" to (it.cause?.let { c -> c::class.java.simpleName } ?: "null"),
                        "xid" to (xTid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrace,
                    ),
                    ignore = true,
                )
                baseModel
            }
        }.let {
            if (it.code == 0) {
                val items = it.data?.items?.filter { item -> item.table_id != filterTableId }.orEmpty()
                // nextKey comes from the unfiltered list, so a page emptied by the filter still
                // continues, and an empty response ends paging. For example, with pageSize 20 and
                // a first loadSize of 60, page 1 gives next key 4.
                LoadResult.Page(
                    nextKey = if(it.data?.items.isNullOrEmpty()) null else params.loadSize / pageSize + pageNum,
                    data = items, prevKey = if(pageNum == 1) null else pageNum -1,
                )
            } else {
                // Every non-zero code becomes an error with no message, and the details exist only
                // in the logs.
                LoadResult.Error(Exception())
            }
        }
    }

}
