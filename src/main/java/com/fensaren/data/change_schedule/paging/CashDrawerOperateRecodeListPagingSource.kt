/*
 * Loads pages of cash drawer operation records for the Paging library. It writes the page number
 * and load size into the shared requestModel, then calls ChangeScheduleApi on the IO dispatcher. A
 * lost network, an HTTP failure or a non-zero result code is logged through NetLogger. Thrown
 * errors other than a cancellation, which is rethrown, are replaced by a response model, so load
 * branches only on model.code. A 401 may
 * invalidate the TokenManager token, and requestModel must be set before the first load.
 */
package com.fensaren.data.change_schedule.paging

import com.fensaren.project_common.model.BaseListModel
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.fensaren.data.change_schedule.api.ChangeScheduleApi
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.change_schedule.model.CashDrawerOperateRecodeModel
import com.fensaren.data.change_schedule.model.CashDrawerOperateRecodeRequestModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.CommonApiException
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

class CashDrawerOperateRecodeListPagingSource(
    private val api: ChangeScheduleApi
) : PagingSource<Int, CashDrawerOperateRecodeModel>(), NetMarker {

    /**
     * Running total of items received by every load on this instance, compared with the server
     * total to decide the last page; this class never resets it.
     */
    private var itemCount = 0

    /**
     * Query filter whose page_num and page_size are overwritten on each load; while it is null
     * every load returns an error.
     */
    var requestModel: CashDrawerOperateRecodeRequestModel? = null

    /**
     * Returning null makes a refresh start over, because load treats a null key as page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, CashDrawerOperateRecodeModel>): Int? {
        return null
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, CashDrawerOperateRecodeModel> {
        requestModel ?: return LoadResult.Error(
            CommonApiException()
        )
        // Page numbers are 1-based, and page_size takes whatever loadSize Paging requests for this
        // load; an append derives its page from the items already received at this load size.
        val page = if (params.key == null) 1 else itemCount / params.loadSize + 1
        requestModel?.page_num = page
        requestModel?.page_size = params.loadSize
        // Taken before the switch to Dispatchers.IO and reused by every log entry below.
        val stackTrace = NetLogger.callStackText()
        val model = withContext(Dispatchers.IO) {
            val result = try {
                // A disconnected device is raised as a ConnectException, so it goes through the
                // same catch path as a server failure.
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
                    throw ConnectException("Network disconnect")
                }
                api.getCashDrawerOperateRecodeList(requestModel!!)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                var errorMsg: String? = null
                var xTid: String? = null
                if (e is HttpException) {
                    // A 401 invalidates the token unless a refresh happened recently. Within that
                    // window it is ignored while a retry is in progress, or when the request
                    // carried a different token than the current one.
                    if (e.code() == 401) {
                        if (TokenManager.isRecentlyRefreshed()) {
                            if (TokenManager.isRetrying()) {
                                NetLogger.writeLog(
                                    "Exception",
                                    mapOf(
                                        "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                        "stackTrack" to stackTrace
                                    )
                                )
                            } else {
                                // Strips the Bearer prefix so the header compares with the raw
                                // current token; a missing header gives null and counts as a
                                // mismatch unless the current token is also null.
                                val reqToken = e.response()?.raw()?.request?.header("Authorization")
                                    ?.removePrefix("Bearer ")
                                if (reqToken != TokenManager.getToken()) {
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
                            TokenManager.invalidateToken()
                        }
                    }
                    // The x-tid header becomes the log correlation id; when it is absent, a
                    // generated id is used instead.
                    xTid = e.response()?.headers()?.get("x-tid")
                    errorMsg = try {
                        e.response()?.errorBody()?.source()?.use { source ->
                            val buffer = Buffer()
                            // An unknown length (-1) falls back to the 8192 cap. For example, a
                            // 300-byte body reads up to 300 bytes and a 20000-byte body up to
                            // 8192.
                            val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                            // Read at most 8 KB of the error body
                            val maxSize = if (contentLength >= 0) kotlin.math.min(8192L, contentLength) else 8192L
                            source.read(buffer, maxSize)
                            buffer.readUtf8()
                        }
                    } catch (ex: Exception) {
                        // 读取内容失败
                        null
                    }
                }
                // The model from toResponse becomes the block result, so the caller sees the
                // failure only through its code.
                val apiException = ApiException.fromThrowable(e)
                val errorModel = apiException.toResponse<BaseListModel<CashDrawerOperateRecodeModel>>()
                NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 1,
                        "exception" to e.javaClass.simpleName,
                        "e.code" to ((e as? HttpException)?.code() ?: ""),
                        "code" to errorModel.code,
                        "msg" to errorModel.msg,
                        "httpMsg" to errorMsg,
                        "type" to apiException.type.name,
                        "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                        "xid" to (xTid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrace
                    ),
                    ignore = true
                )
                return@withContext errorModel
            }
            // A completed call can still carry a non-zero code; it is logged here and returned
            // unchanged for the check below.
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
            result
        }
        if (model.code == 0) {
            val items = model.data?.items
            // A null items list counts as zero and yields an empty page.
            itemCount += items?.size ?: 0
            val result = items ?: listOf()
            val total = model.data?.total ?: 0
            // For example, with total 45 and pages of 20, 20 and 5, the count reaches 45 and
            // nextKey becomes null. A missing total counts as 0 and ends paging after the first
            // page.
            val nextKey = if (itemCount >= total) null else page + 1
            val preKey = if (page == 1) null else page - 1
            return LoadResult.Page(result, preKey, nextKey)
        } else {
            // Any non-zero code, from the API or from the error model, becomes a generic
            // CommonApiException; the details stay in the logs.
            return LoadResult.Error(CommonApiException())
        }
    }
}
