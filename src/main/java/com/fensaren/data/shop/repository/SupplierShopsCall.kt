/*
 * Loads the shops for one supplierId and turns every outcome other than cancellation into a
 * BaseModel, following the same flow as the shop version call. A failed NetworkUtils.isConnected()
 * check or any thrown error goes to handleApiFailure, and replies with a non-zero code are logged
 * but returned. The helpers here are private to this file, so any change to 401 handling or
 * error-body reading must be made in each file's copy.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import java.net.ConnectException
import com.fensaren.data.shop.model.SupplierShopsModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun ShopRepository.getSupplierShopsCall(
    stackTrace: String,
    supplierId: String
): BaseModel<SupplierShopsModel> {
    val response = try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true
            )
            // Throwing inside the try sends this case through the same catch as real request
            // failures.
            throw ConnectException("Network disconnect")
        }
        shopApi.getSupplierShops(supplierId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        return e.handleApiFailure(stackTrace)
    }

    // Phase 2 covers replies that did arrive but carry a non-zero business code.
    if (response.code != 0) {
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 2,
                "code" to response.code,
                "msg" to response.msg,
                "reason" to response.reason,
                "data" to response.data,
                "xid" to (response.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
    }
    return response
}

/**
 * Returns the BaseModel built by ApiException.toResponse after writing a phase 1 entry. The 401
 * branches only call or skip TokenManager.onTokenExpired and never change the returned value.
 */
private fun <T> Throwable.handleApiFailure(stackTrace: String): BaseModel<T> {
    var tid: String? = null
    var errorBody: String? = null

    if (this is HttpException) {
        if (code() == 401) {
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog(
                        "Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                    )
                } else {
                    val requestToken = response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                    // Within the grace window, a 401 from a request sent before the latest refresh
                    // is skipped; only one sent with the current token expires it.
                    if (requestToken != TokenManager.getToken()) {
                        NetLogger.writeLog(
                            "Exception", mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                        )
                    } else {
                        TokenManager.invalidateToken()
                    }
                }
            } else {
                TokenManager.invalidateToken()
            }
        }
    }

    if (this is HttpException) {
        tid = response()?.headers()?.get("x-tid")
        errorBody = readErrorBody(this)
    }

    val apiException = ApiException.fromThrowable(this)
    val data = apiException.toResponse<T>()

    NetLogger.writeLog(
        "apiError",
        mapOf(
            "phase" to 1,
            "exception" to javaClass.simpleName,
            "e.code" to (if (this is HttpException) code() else ""),
            "code" to data.code,
            "msg" to data.msg,
            "httpMsg" to errorBody,
            "type" to apiException.type.name,
            "cause" to (cause?.javaClass?.simpleName ?: "null"),
            "xid" to (tid ?: IdGenerator.newId()),
            "stackTrace" to stackTrace
        ),
        ignore = true
    )
    return data
}

private fun readErrorBody(e: HttpException): String? {
    return try {
        e.response()?.errorBody()?.source()?.use { source ->
            val buffer = Buffer()
            val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
            val maxSize = 8192L
            // A single read call takes at most 8192 bytes, or the declared length when it is
            // smaller, so a zero length yields an empty string.
            source.read(buffer, if (contentLength < 0L) maxSize else minOf(maxSize, contentLength))
            buffer.readUtf8()
        }
    } catch (ignored: Exception) {
        // A null here only leaves httpMsg empty in the log; the returned failure result is
        // unaffected.
        null
    }
}
