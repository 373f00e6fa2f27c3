/*
 * Queries the result of a table QR scan by sending the scanned code and table id to
 * tableApi.queryTableCode, and returns a BaseModel in every outcome other than cancellation. If
 * NetworkUtils.isConnected() is false, it logs phase 0 and throws before any request is made. If
 * the server answers with a nonzero code, it logs phase 2 but returns that answer as is. Any
 * throwable is passed to the file-private handleApiError. That function updates the token state on
 * HTTP 401, logs phase 1 and builds the model that is returned.
 */
package com.fensaren.data.table.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.table.model.TableCodeModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

suspend fun TableRepository.queryTableScanResult(
    stackTrace: String,
    qrCode: String,
    tableId: String
): BaseModel<TableCodeModel> {
    return try {
        // The throw below is never seen by the caller, because the surrounding try converts it
        // through handleApiError.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError", mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace
                ), ignore = true
            )
            throw ConnectException("Network disconnect")
        }

        // The request body always contains exactly these two keys; an empty qrCode or tableId is
        // sent as is without any check.
        tableApi.queryTableCode(
            mapOf("code" to qrCode, "table_id" to tableId)
        ).also { model ->
            //接口成功，但业务失败日志
            if (model.code != 0) {
                NetLogger.writeLog(
                    "apiError", mapOf(
                        "phase" to 2,
                        "code" to model.code,
                        "msg" to model.msg,
                        "reason" to model.reason,
                        "data" to model.data,
                        "xid" to (model.xid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrace
                    ), ignore = true
                )
            }
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // 已经封装好的统一异常处理入口
        e.handleApiError(stackTrace)
    }
}

/**
 * T is fixed by the caller's declared return type, so the model built by ApiException.toResponse
 * is typed to match queryTableScanResult without any cast at the call site.
 */
private fun <T> Throwable.handleApiError(stackTrace: String): BaseModel<T> {
    var tid: String? = null
    var netMsg: String? = null
    val isHttpEx = (this is HttpException)
    if (this is HttpException) {
        // Only a 401 touches TokenManager. Other HTTP codes skip straight to the header and body
        // capture.
        if (code() == 401) {
            val tokenSnapshot = TokenManager
            if (tokenSnapshot.isRecentlyRefreshed()) {
                if (tokenSnapshot.isRetrying()) {
                    NetLogger.writeLog(
                        "Exception", mapOf(
                            "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                            "stackTrack" to stackTrace
                        )
                    )
                } else {
                    val sentTokenValue = response()?.raw()?.request?.header(
                        "Authorization"
                    )?.removePrefix("Bearer ")
                    val currentTokenValue = tokenSnapshot.getToken()
                    // If the request had no Authorization header, sentTokenValue is null and
                    // counts as the same only when getToken() also returns null.
                    val compareSame = (sentTokenValue == currentTokenValue)
                    if (!compareSame) {
                        NetLogger.writeLog(
                            "Exception", mapOf(
                                "msg" to "宽限期内收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            )
                        )
                    } else {
                        tokenSnapshot.invalidateToken()
                    }
                }
            } else {
                // Outside the recent-refresh window, every 401 revokes the token without any
                // comparison.
                tokenSnapshot.invalidateToken()
            }
        }
        tid = this.response()?.headers()?.get("x-tid")
        netMsg = try {
            this.response()?.errorBody()?.source()?.use { it ->
                val buffer = Buffer()
                // The read is capped at 8192 bytes or the declared length, whichever is smaller. A
                // single read call may return fewer bytes than that cap, and use closes the source
                // afterwards.
                val contentLength = this.response()?.errorBody()?.contentLength() ?: 0L
                it.read(
                    buffer,
                    if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L
                )
                buffer.readUtf8()
            }
        } catch (e: Exception) {
            // A failed body read only costs the httpMsg field; the token handling and the phase 1
            // log still go ahead.
            null
        }
    }

    val errorType = ApiException.fromThrowable(this)
    val model = errorType.toResponse<T>()
    //写入日志
    NetLogger.writeLog(
        "apiError", mapOf(
            "phase" to 1,
            "exception" to this.javaClass.simpleName,
            "e.code" to (if (isHttpEx) (this as HttpException).code() else ""),
            "code" to model.code,
            "msg" to model.msg,
            "httpMsg" to netMsg,
            "type" to errorType.type.name,
            "cause" to (this.cause?.javaClass?.simpleName
                ?: "null"),
            "xid" to (tid ?: IdGenerator.newId()),
            "stackTrace" to stackTrace
        ), ignore = true
    )
    // The same model that was just logged is returned, so the caller sees the code and msg
    // recorded under phase 1.
    return model
}
