/*
 * Queries simple table info for a shop and table QR code and hands back a BaseModel instead of
 * throwing when the call fails. Anything thrown other than cancellation while calling falls into
 * one catch block. There a 401 may invalidate the token, the x-tid value and up to 8 KB of the
 * error body are kept, and the error is converted through ApiException and logged as phase 1. Phase
 * 0 marks a failed network check, and phase 2 marks a reply that arrived with a nonzero code.
 */
package com.fensaren.data.table.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.table.model.TableSimpleInfoModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

suspend fun TableRepository.tableSimpleInfoErrorHandler(
    stackTrace: String,
    shopId: String,
    tableQrCode: String
): BaseModel<TableSimpleInfoModel> {
    val model = try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true
            )
            // Throwing instead of returning sends the failed check down the same catch path, so it
            // is converted and logged like any HTTP error.
            throw ConnectException("Network disconnect")
        }
        tableApi.querySimpleTableInfo(
            mapOf("shop_id" to shopId, "table_code" to tableQrCode)
        )
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        var xTid: String? = null
        var httpMsg: String? = null
        if (e is HttpException) {
            // token过期
            if (e.code() == 401) {
                // A 401 invalidates the token, except shortly after a refresh; then it is ignored
                // while a retry runs, or when the request's Bearer value no longer matches the
                // current token.
                if (TokenManager.isRecentlyRefreshed()) {
                    if (TokenManager.isRetrying()) {
                        NetLogger.writeLog("Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                    } else if (e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ") != TokenManager.getToken()) {
                        NetLogger.writeLog("Exception", mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                    } else {
                        // 请求携带的就是当前token，视为token已过期
                        TokenManager.invalidateToken()
                    }
                } else {
                    TokenManager.invalidateToken()
                }
            }

            xTid = e.response()?.headers()?.get("x-tid")
            httpMsg = try {
                e.response()?.errorBody()?.source()?.use {
                    val buffer = Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // Reads at most 8192 bytes: a length of 300 caps the read at 300, 20000 caps
                    // it at 8192, and an unknown length of -1 also caps it at 8192.
                    it.read(buffer, if (contentLength >= 0) minOf(8192L, contentLength) else 8192L) // 至多只读8kb
                    buffer.readUtf8()
                }
            } catch (readError: Exception) {
                null
            }
        }

        val apiException = ApiException.fromThrowable(e)
        // Returning from inside catch skips the phase 2 check below, so each failure is logged
        // once; with no x-tid a fresh id is generated.
        return apiException.toResponse<TableSimpleInfoModel>().also {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 1,
                    "exception" to e::class.java.simpleName,
                    "e.code" to if (e is HttpException) e.code() else "",
                    "code" to it.code,
                    "msg" to it.msg,
                    "httpMsg" to httpMsg,
                    "type" to apiException.type.name,
                    "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                    "xid" to (xTid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
        }
    }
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
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
    }
    return model
}
