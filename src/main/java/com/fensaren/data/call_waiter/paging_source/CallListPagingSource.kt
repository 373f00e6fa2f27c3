/*
 * Loads pages of call-waiter records for Jetpack Paging. It puts the page number and size into the
 * shared params map, calls FenveTixApi.queryRecordList on the IO dispatcher, and maps the reply
 * to a Page or an Error. Failures other than cancellation (a CancellationException is rethrown,
 * so Paging can cancel the load) are turned into a BaseModel through ApiException, logged as
 * phase 1, and then pass through the same mapping as successful replies, so every other outcome
 * ends in one place. api, params and pageSize must be assigned before the first load. loadedCount
 * keeps a running total across loads of the same instance and decides when paging stops.
 */
package com.fensaren.data.call_waiter.paging_source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.fenvetix.FenveTixApi
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.call_waiter.model.FenveTixListItemModel
import com.fensaren.data.call_waiter.model.FenveTixListModel
import com.fensaren.project_common.model.BaseModel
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

class CallListPagingSource : PagingSource<Int, FenveTixListItemModel>(), NetMarker {
    lateinit var api: FenveTixApi
    lateinit var params: MutableMap<String, Any?>
    var pageSize: Int = 0
    private var loadedCount = 0

    /**
     * Returning null makes a refresh start again from a null key, which load treats as page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, FenveTixListItemModel>): Int? {
        return null
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, FenveTixListItemModel> {
        val pageNum = params.key ?: 1
        // Writes into the map the caller assigned, so the caller afterwards sees the last
        // requested page_num and page_size.
        this.params["page_num"] = pageNum
        this.params["page_size"] = params.loadSize
        // Captured before switching to Dispatchers.IO so the logged stack shows the caller's path
        // rather than the IO thread's.
        val stackTrace = NetLogger.callStackText()
        return withContext(Dispatchers.IO) {
            val resp: BaseModel<FenveTixListModel> = try {
                if(!NetworkUtils.isConnected()){
                    NetLogger.writeLog("apiError", mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace), ignore = true)
                    // When NetworkUtils.isConnected() returns false, a ConnectException is thrown
                    // so the catch below logs and converts it like any other network failure.
                    throw ConnectException("Network disconnect")
                }
                api.queryRecordList(this@CallListPagingSource.params)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                val code: Int?
                val xid: String?
                val cause: Throwable?
                var httpMsg: String? = null
                if (e is HttpException) {
                    code = e.code()
                    // A 401 during a recent token refresh may come from a stale request
                    if (code == 401) {
                        // Within a recent refresh the 401 may belong to a request sent with an
                        // older token. The token is then only invalidated when that request's
                        // Authorization header, minus "Bearer ", equals the current
                        // TokenManager.getToken(). Outside that window any 401 invalidates it.
                        if (TokenManager.isRecentlyRefreshed()) {
                            if (TokenManager.isRetrying()) {
                                NetLogger.writeLog(
                                    "Exception",
                                    mapOf(
                                        "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                        "stackTrack" to stackTrace))
                            } else {
                                val respToken = e.response()?.raw()?.request?.header("Authorization")?.let {
                                    it.removePrefix("Bearer ")
                                }
                                if(TokenManager.getToken() != respToken){
                                    NetLogger.writeLog(
                                        "Exception",
                                        mapOf(
                                            "msg" to "宽限期内收到旧请求的401，已忽略",
                                            "stackTrack" to stackTrace))
                                }else{
                                    TokenManager.invalidateToken()
                                }
                            }
                        } else {
                            TokenManager.invalidateToken()
                        }
                    }
                    xid = e.response()?.headers()
                        ?.get("x-tid")
                    // Read at most 8 KB of the error body
                    httpMsg = try {
                        e.response()?.errorBody()?.source()
                            ?.use { source ->
                                val buffer = Buffer()
                                val body =
                                    e.response()
                                        ?.errorBody()
                                // contentLength is -1 when unknown, which gives the full 8 KB
                                // limit. A 300-byte body gives a limit of 300, and a 20000-byte
                                // body gives 8192.
                                val maxReadBytes = body?.contentLength() ?: 0L
                                val readLimit =
                                    if (maxReadBytes >= 0) minOf(8 * 1024L, maxReadBytes) else 8 * 1024L
                                source.read(buffer, readLimit)
                                buffer.readUtf8()
                            }
                    } catch (_: Exception) {
                        // A failed body read only drops httpMsg from the log; it never changes the
                        // load result.
                        null
                    }
                } else {
                    code = null
                    xid = null
                }
                // The exception is converted into a response model, so the result leaves
                // withContext through the same path as a reply and becomes LoadResult.Error below
                // when its code is not 0.
                val resp = ApiException.fromThrowable(e)
                val final = resp.toResponse()
                cause = e.cause
                NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 1,
                        "exception" to e.javaClass.simpleName,
                        "e.code" to (code ?: ""),
                        "code" to final.code,
                        "msg" to final.msg,
                        "httpMsg" to httpMsg,
                        "type" to resp.type.name,
                        "cause" to (cause?.javaClass?.simpleName ?: "null"),
                        "xid" to (xid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrace),
                    ignore = true)
                return@withContext final
            }
            // A reply can arrive without an exception but with a non-zero code; it is logged as
            // phase 2 and still returned for the mapping below.
            if (resp.code != 0) {
                NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 2,
                        "code" to resp.code,
                        "msg" to resp.msg,
                        "reason" to resp.reason,
                        "data" to resp.data,
                        "xid" to (resp.xid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrace),
                    ignore = true)
            }
            return@withContext resp
        }.let { resp ->
            if (resp.code == 0) {
                val list = resp.data?.items ?: emptyList()
                // Example with total 45, pageSize 20 and loadSize 20: the counts 20, 40 and 45
                // give next keys 2, 3, then null. The count only grows within this instance.
                loadedCount += resp.data?.items?.size ?: 0
                val nextKey =
                    if (loadedCount >= (resp.data?.total ?: 0)) {
                        null
                    } else {
                        // Advances by loadSize / pageSize pages, so a first load of 60 items with
                        // pageSize 20 moves from page 1 to page 4. pageSize must be non-zero here.
                        pageNum +
                                (params.loadSize / pageSize)
                    }
                LoadResult.Page(
                    data = list,
                    prevKey = if (pageNum == 1) null else pageNum - 1,
                    nextKey = nextKey)
            } else {
                // Any non-zero code becomes an Error wrapping an empty Exception; the code and
                // message appear only in the logs.
                LoadResult.Error(Exception())
            }
        }
    }
}
