/*
 * Wraps two CRM endpoints in one-shot call objects that each run a request, log failures to
 * NetLogger in numbered phases, and return a BaseModel instead of throwing. Each call object
 * reaches the lazily built crmApi through its CRMRepository reference. Every log entry it writes
 * includes the stack trace string supplied by the caller. Thrown errors go through the shared
 * handleApiError, which also decides whether a 401 invalidates the stored token. Responses with a
 * non-zero business code are logged but returned unchanged.
 */
package com.fensaren.data.crm.repository

import api.CRMApi
import retrofit2.Response
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.crm.model.CustomerModel
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import retrofit2.HttpException

class CRMRepository {

     /**
      * Built from CRMRetrofitClient on first access; the nested call classes reach this private
      * property through their repository reference.
      */
     private val crmApi: CRMApi by lazy { CRMRetrofitClient.crmApi }

    /**
     * Calls scanUserQRCode; a failed request is logged and turned into an error response.
     */
    class ScanUserQRCodeApiCall(
        private val stackTrace: String,
        private val repository: CRMRepository,
        private val crmUserId: String
    ) {
        suspend fun call(): BaseModel<Any> {
            val response = try {
                // When NetworkUtils.isConnected() is false, a phase 0 entry is logged and an HttpException
                // with code -1 is thrown, so the catch below converts it like any other failure.
                if (!NetworkUtils.isConnected()) {
                    NetLogger.logger.writeLog("apiError", mapOf(
                        "phase" to 0,
                        "msg" to "Network disconnect",
                        "stackTrace" to stackTrace
                    ), ignore = true)
                    throw HttpException(Response.error<Any>(-1, "".toResponseBody(null)))
                }
                repository.crmApi.scanUserQRCode(crmUserId)
            } catch (e: Throwable) {
                // Any throwable, including the one thrown above, returns early with an error
                // BaseModel from handleApiError, so call never throws.
                return handleApiError<Any>(e, stackTrace)
            }
            // A non-zero code means the response arrived but reports a failure: it is logged as
            // phase 2, with the server xid or a fresh id, and still returned to the caller.
            if (response.code != 0) {
                NetLogger.logger.writeLog("apiError", mapOf(
                    "phase" to 2,
                    "code" to response.code,
                    "msg" to response.msg,
                    "reason" to response.reason,
                    "data" to response.data,
                    "xid" to (response.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ), ignore = true)
            }
            return response
        }
    }

    /**
     * Calls searchFiveCustomers; a failed request is logged and turned into an error response.
     */
    class SearchFiveCustomersApiCall(
        private val stackTrace: String,
        private val repository: CRMRepository,
        private val queryParams: Map<String, Any>
    ) {
        suspend fun call(): BaseModel<BaseListModel<CustomerModel>> {
            val response = try {
                if (!NetworkUtils.isConnected()) {
                    NetLogger.logger.writeLog("apiError", mapOf(
                        "phase" to 0,
                        "msg" to "Network disconnect",
                        "stackTrace" to stackTrace
                    ), ignore = true)
                    // Same offline handling as in ScanUserQRCodeApiCall.
                    throw HttpException(Response.error<Any>(-1, "".toResponseBody(null)))
                }
                repository.crmApi.searchFiveCustomers(queryParams)
            } catch (e: Throwable) {
                return handleApiError<BaseListModel<CustomerModel>>(e, stackTrace)
            }
            // Phase 2 logging as above; the response itself is returned unchanged.
            if (response.code != 0) {
                NetLogger.logger.writeLog("apiError", mapOf(
                    "phase" to 2,
                    "code" to response.code,
                    "msg" to response.msg,
                    "reason" to response.reason,
                    "data" to response.data,
                    "xid" to (response.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ), ignore = true)
            }
            return response
        }
    }

}

/**
 * Logs a failed API call and converts the throwable into an error response.
 * A 401 invalidates the token unless it comes from an outdated request.
 */
private fun <T> handleApiError(
    e: Throwable,
    stackTrace: String,
): BaseModel<T> {
    // The xid comes from the x-tid response header of an HttpException; other throwables have
    // none, and the log falls back to a generated id.
    val xid = if (e is HttpException) {
        if (e.code() == 401) {
            // Within the recently-refreshed window, a 401 invalidates the token only when no retry
            // is running and the request carried the current token. Otherwise it is logged and
            // ignored as coming from an outdated request.
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    NetLogger.logger.writeLog("Exception", mapOf(
                        "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                        "stackTrack" to stackTrace
                    ))
                } else {
                    // The Bearer prefix is stripped so the header value can be compared with
                    // TokenManager.getToken().
                    val reqToken = e.response()?.raw()?.request?.header("Authorization")
                        ?.removePrefix("Bearer ")
                    if (reqToken != TokenManager.getToken()) {
                        NetLogger.logger.writeLog("Exception", mapOf(
                            "msg" to "宽限期内收到旧请求的401，已忽略",
                            "stackTrack" to stackTrace
                        ))
                    } else {
                        TokenManager.invalidateToken()
                    }
                }
            } else {
                // Outside that window every 401 invalidates the token.
                TokenManager.invalidateToken()
            }
        }
        e.response()?.headers()?.get("x-tid")
    } else null
    val xidBody = if (e is HttpException) {
        e.response()?.let { response ->
            try {
                // Any exception while reading the body yields null, so a bad body only leaves
                // httpMsg empty and never stops the conversion.
                response.errorBody()?.source()?.use { source ->
                    val bodyBuffer = Buffer()
                    val contentLength = response.errorBody()?.contentLength() ?: 0L
                    // Reads at most 8192 bytes of the error body. A length of 20000 reads up to
                    // 8192, a length of 100 reads up to 100, and an unknown length of -1 falls
                    // back to 8192.
                    source.read(bodyBuffer, if (contentLength >= 0) minOf(8192L, contentLength) else 8192L)
                    bodyBuffer.readUtf8()
                }
            } catch (_: Exception) { null }
        }
    } else null
    val apiException = ApiException.from(e)
    // The caller receives this converted BaseModel, so the code and msg logged below match what it
    // sees.
    val errorResponse = apiException.toResponse<T>()
    // The phase 1 entry records both the HTTP status (empty for non-HTTP throwables) and the
    // converted code, plus the exception and cause class names.
    NetLogger.logger.writeLog("apiError", mapOf(
        "phase" to 1,
        "exception" to e.javaClass.simpleName,
        "e.code" to (if (e is HttpException) e.code() else ""),
        "code" to errorResponse.code,
        "msg" to errorResponse.msg,
        "httpMsg" to xidBody,
        "type" to apiException.type.name,
        "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
        "xid" to (xid ?: IdGenerator.newId()),
        "stackTrace" to stackTrace,
    ), ignore = true)
    return errorResponse
}
