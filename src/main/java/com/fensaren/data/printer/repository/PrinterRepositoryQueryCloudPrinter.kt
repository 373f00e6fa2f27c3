/*
 * Fetches the cloud printer list through the API that PrinterRepository provides and always
 * returns a BaseModel of CloudPrinterListModel. Server results pass through even when their code is
 * non-zero. Any Throwable other than cancellation is converted by ApiException into a model of the
 * same type. Failures are logged as apiError events in phases 0, 1 and 2. A 401 can invalidate the
 * token held by TokenManager, depending on whether a refresh happened recently and which token the
 * request carried.
 */
package com.fensaren.data.printer.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.order.model.cloud_print.CloudPrinterListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

suspend fun queryCloudPrinterApiCall(
    repository: PrinterRepository,
    stackTrace: String,
    params: Map<String, Any>
): BaseModel<CloudPrinterListModel> {
    return try {
        // If NetworkUtils.isConnected() is false, a phase-0 event is logged and the throw below routes
        // straight to the catch block, where the shared error mapping and logging happen.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true
            )
            throw ConnectException("Network disconnect")
        }
        val result = repository.printerApi.listCloudPrinters(params)
        // A code other than 0 adds a phase-2 log. The xid comes from the result, or is newly
        // generated when the result has none.
        if (result.code != 0) {
            NetLogger.writeLog(
                "apiError", mapOf(
                    "phase" to 2,
                    "code" to result.code,
                    "msg" to result.msg,
                    "reason" to result.reason,
                    "data" to result.data,
                    "xid" to (result.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ), ignore = true
            )
        }
        result
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        if (e is HttpException && e.code() == 401) {
            // A recent refresh means a 401 might answer a request made before the refresh. While
            // TokenManager.isRetrying() is true, such a 401 is just logged.
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog(
                        "Exception",
                        mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                    )
                } else {
                    // The rejected token is taken from the Authorization header with "Bearer "
                    // removed; only a match with the current token leads to invalidation.
                    val requestToken =
                        e.response()?.raw()?.request?.header("Authorization")
                            ?.removePrefix("Bearer ")
                    if (requestToken != TokenManager.getToken()) {
                        // only invalidate the token when the rejected one is the current one
                        NetLogger.writeLog(
                            "Exception",
                            mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                        )
                    } else {
                        TokenManager.invalidateToken()
                    }
                }
            } else {
                // With no recent refresh, any 401 invalidates the current token immediately.
                TokenManager.invalidateToken()
            }
        }
        val code = (e as? HttpException)?.code()
        val maxBytes = 8 * 1024L // Limit read size
        // At most 8 KiB of the error body is read. A reported length of 0 reads nothing, and a
        // length of -1 (unknown) uses the full 8 KiB cap. use closes the source afterwards.
        // Exceptions while reading make content null.
        val content = if (e is HttpException) {
            try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    source.read(buffer, if (contentLength >= 0) minOf(maxBytes, contentLength) else maxBytes)
                    buffer.readUtf8()
                }
            } catch (ex: Exception) {
                null
            }
        } else {
            null
        }
        // ApiException maps the Throwable to a CloudPrinterListModel response, which is returned in
        // place of the exception.
        val apiException = ApiException.fromThrowable(e)
        val m = apiException.toResponse<CloudPrinterListModel>()
        val ce = e.cause?.javaClass?.simpleName ?: "null"
        // The server's x-tid header is logged when present; otherwise IdGenerator supplies a new
        // id.
        val xid = if (e is HttpException)
            e.response()?.headers()?.get("x-tid")
        else null
        NetLogger.writeLog(
            "apiError", mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to (code ?: ""),
                "code" to m.code,
                "msg" to m.msg,
                "httpMsg" to content,
                "type" to apiException.type.name,
                "cause" to ce,
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ), ignore = true
        )
        m
    }
}
