/*
 * Sends a change-device request for a pre-checkout record and returns a BaseModel; only coroutine
 * cancellation is rethrown. Every other failure is turned into a BaseModel and logged to NetLogger
 * with uploading on, under one of three phases: 0 when offline, 1 when a call throws, 2 when the
 * server answers with a non-zero code. Thrown errors go through handleChangeDeviceError, which may
 * invalidate the token on a 401. It then reads the x-tid header and up to 8 KiB of the error body
 * into the log.
 */
package com.fensaren.data.checkout.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.online_pay.model.PreCheckoutModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Callers should check the returned code rather than catch: any thrown failure is converted into a
 * BaseModel from ApiException.toResponse (cancellation excepted).
 */
suspend fun CheckoutRepository.changeDeviceApiErrorHandler(
    stackTrace: String,
    preCheckoutModel: PreCheckoutModel,
    paymentChannel: String,
    currency: String,
    shopId: String
): BaseModel<Any> {
    val response = try {
        // When NetworkUtils.isConnected() is false, no request is made. A phase 0 entry is logged and an
        // exception is thrown into the catch below, so an offline call ends in the same error
        // response as a failed one.
        if (NetworkUtils.isConnected()) {
            val params = mutableMapOf(
                "payment_id" to preCheckoutModel.preCheckoutRecordId,
                "payment_channel" to paymentChannel,
                "currency" to currency,
                "shop_id" to shopId
            )
            ghlPayApi.changeDevice(params)
        } else {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace
                ),
                ignore = true,
            )
            throw java.net.ConnectException("Network disconnect")
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // The return leaves the whole function, so the phase 2 check below only ever sees
        // responses from a completed call.
        return handleChangeDeviceError(e, stackTrace)
    }

    // A completed call with a non-zero code is logged as phase 2 but returned unchanged. If the
    // server gave no xid, a freshly generated id is logged in its place.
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

private fun handleChangeDeviceError(e: Throwable, stackTrace: String): BaseModel<Any> {
    // On a 401, the token is dropped unless it was refreshed recently and either a retry is
    // running or the rejected request carried a token other than the current one.
    if (e is HttpException && e.code() == 401) {
        if (TokenManager.isRecentlyRefreshed()) {
            if (TokenManager.isRetrying()) {
                NetLogger.writeLog("Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace))
            } else {
                // The Bearer prefix is stripped so the header can be compared with
                // TokenManager.getToken(). A missing header yields null, which counts as a
                // mismatch unless getToken() also returns null.
                val requestAuthorization = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                if (requestAuthorization != TokenManager.getToken()) {
                    NetLogger.writeLog("Exception", mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                } else {
                    TokenManager.invalidateToken()
                }
            }
        } else {
            TokenManager.invalidateToken()
        }
    }

    // Both values stay null for non-HTTP failures. xTid then falls back to a generated id in the
    // log.
    var httpMsg: String? = null
    var xTid: String? = null
    if (e is HttpException) {
        xTid = e.response()?.headers()?.get("x-tid")
        httpMsg = readHttpErrorBody(e)
    }
    val apiException = ApiException.fromThrowable(e)
    val response = apiException.toResponse<Any>()
    NetLogger.writeLog(
        "apiError",
        mapOf(
            "phase" to 1,
            "exception" to e::class.java.simpleName,
            "e.code" to (if (e is HttpException) e.code() else ""),
            "code" to response.code,
            "msg" to response.msg,
            "httpMsg" to httpMsg,
            "type" to apiException.type.name,
            "cause" to (e.cause?.let { it::class.java.simpleName } ?: "null"),
            "xid" to (xTid ?: IdGenerator.newId()),
            "stackTrace" to stackTrace
        ),
        ignore = true
    )
    return response
}

/**
 * Returns the error body as text, or null when there is no body or reading fails.
 */
private fun readHttpErrorBody(e: HttpException): String? {
    return try {
        val source = e.response()?.errorBody()?.source() ?: return null
        source.use { _ ->
            val buffer = okio.Buffer()
            // Reads at most 8 KiB of the error body
            val maxBytes = e.response()?.errorBody()?.contentLength()?.let {
                // A length of 300 reads 300 bytes and 20000 is capped at 8192. An unknown length
                // (-1) also reads up to 8192.
                if (it >= 0) minOf(8192L, it) else 8192L
            } ?: 0L
            source.read(buffer, maxBytes)
            buffer.readUtf8()
        }
    } catch (ex: Exception) {
        null
    }
}
