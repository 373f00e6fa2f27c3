/*
 * Loads pages of online pay records for Paging through PaymentApi, writing page_num and page_size
 * into the shared params map before each call. The request runs on Dispatchers.IO, and any thrown
 * failure is turned into a response model by ApiException and logged through NetLogger with the
 * caller's stack. A model with code 0 becomes a Page with keys; any other code becomes
 * LoadResult.Error.
 */
package com.fensaren.data.online_pay.data_source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.payapi.PaymentApi
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.online_pay.model.OnlinePayRecordListModel
import com.fensaren.data.online_pay.model.OnlinePayRecordModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.NetMarker
import com.fensaren.project_common.net.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException

class PayRecordListPagingSource(
    private val api: PaymentApi,
    private val requestParams: MutableMap<String, Any>
) : PagingSource<Int, OnlinePayRecordModel>(), NetMarker {
    companion object {
        const val DEFAULT_PAGE_SIZE = 8
    }

    /**
     * It is never reassigned, so it stays DEFAULT_PAGE_SIZE.
     */
    private var pageSize = DEFAULT_PAGE_SIZE

    /**
     * A null refresh key makes load fall back to page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, OnlinePayRecordModel>): Int? {
        return null
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, OnlinePayRecordModel> {
        val pageNum = params.key ?: 1
        // Writes into the constructor's map, so its owner sees these entries.
        requestParams["page_num"] = pageNum
        requestParams["page_size"] = 100
        // Captured before switching dispatcher, so logs show the caller's stack.
        val stack = NetLogger.callStackText()
        val model = withContext(Dispatchers.IO){
            try {
                // When NetworkUtils.isConnected() is false, a phase 0 entry is logged and a
                // ConnectException thrown so the catch block builds the error model.
                if (!NetworkUtils.isConnected()) {
                    NetLogger.writeLog("apiError", mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stack), ignore = true)
                    throw ConnectException("Network disconnect")
                }
                val m = api.queryOnlinePayRecords(requestParams)
                // A non-zero code is only logged here; the model is still returned and becomes
                // LoadResult.Error below.
                if (m.code != 0) {
                    NetLogger.writeLog("apiError", mapOf("phase" to 2, "code" to m.code, "msg" to m.msg, "reason" to m.reason, "data" to m.data, "xid" to (m.xid ?: IdGenerator.newId()), "stackTrace" to stack), ignore = true)
                }
                m
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                var rawTid: String? = null
                var httpErrorMsg: String? = null
                if (throwable is HttpException) {
                    // The token is invalidated unless it was recently refreshed and either a retry
                    // is running or the failed request's bearer value differs from
                    // TokenManager.getToken(); those skipped cases are only logged.
                    if (throwable.code() == 401) {
                        if(TokenManager.isRecentlyRefreshed()){
                            if (TokenManager.isRetrying()) {
                                NetLogger.writeLog("Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stack))
                            }else{
                                val header = throwable.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                                if (header != TokenManager.getToken()) {
                                    NetLogger.writeLog("Exception", mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stack))
                                }else{
                                    TokenManager.invalidateToken()
                                }
                            }
                        }else{
                            TokenManager.invalidateToken()
                        }
                    }
                    rawTid = throwable.response()?.headers()?.get("x-tid")
                    httpErrorMsg = try {
                        throwable.response()?.errorBody()
                            ?.source()
                            ?.use {
                                val buffer = Buffer()
                                val contentLength = throwable.response()?.errorBody()?.contentLength() ?: 0L
                                // An unknown (negative) length reads up to 8192 bytes; a 300-byte
                                // length reads 300. Any read failure leaves httpErrorMsg null.
                                val readBytes = if (contentLength < 0) 8192L else minOf(8192L, contentLength)
                                it.read(buffer, readBytes)
                                buffer.readUtf8()
                            }
                    }catch (e: Exception) {
                        null
                    }
                }
                val apiException = ApiException.fromThrowable(throwable)
                val errModel = apiException.toResponse<OnlinePayRecordListModel>()
                val cause = throwable.cause
                // The x-tid header value becomes the xid, otherwise a new id is generated.
                NetLogger.writeLog("apiError", mapOf("phase" to 1, "exception" to throwable::class.java.simpleName, "e.code" to if (throwable is HttpException) {throwable.code()}else{""}, "code" to errModel.code, "msg" to errModel.msg, "httpMsg" to httpErrorMsg,"type" to apiException.type.name, "cause" to (cause?.javaClass?.simpleName?:"null"), "xid" to (rawTid ?: IdGenerator.newId()), "stackTrace" to stack), ignore = true)
                errModel
            }
        }
        if (model.code == 0) {
            val models = model.data?.items ?: emptyList()
            val nextKey = if (model.data?.items?.isNotEmpty() == true) {
                // Advances one server page at a time, since each request asks for a whole page
                // of page_size records. An empty item list ends paging.
                pageNum + 1
            } else {
                null
            }
            // Page 1 has no previous key, so prepending stops there.
            val prevKey = if (pageNum != 1) {
                pageNum - 1
            } else {
                null
            }
            return LoadResult.Page(
                data = models,
                prevKey = prevKey,
                nextKey = nextKey
            )
        }
        // Every non-zero code, from the server or the catch path, ends here with a bare Exception.
        return LoadResult.Error(java.lang.Exception())
    }
}
