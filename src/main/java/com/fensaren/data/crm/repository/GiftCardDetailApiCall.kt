/*
 * Runs one gift-card detail request against the CRM API and hands back a BaseModel, never an
 * exception other than a cancellation, which is rethrown. Any other Throwable from the call is
 * turned into an error model via ApiException, after a 401 may have invalidated the shared
 * TokenManager token. Each failure path writes one "apiError" log tagged by phase: 0 before the
 * call, 1 for a thrown error, 2 for a response whose code is non-zero. The caller-supplied
 * stackTrace string is attached to every log entry so failures can be traced to the call site.
 */
package com.fensaren.data.crm.repository

import com.blankj.utilcode.util.NetworkUtils
import java.net.ConnectException
import com.fensaren.data.crm.model.GiftCardDetailModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

internal data class GiftCardDetailApiCall(
    val repo: CRMRepository,
    val stackTrace: String,
    val supplierId: String,
    val cardNumber: String
) {
    suspend operator fun invoke(): BaseModel<GiftCardDetailModel> {
        val response = try {
            // When NetworkUtils.isConnected() returns false, the request is never sent; a phase 0 entry is
            // logged and the throw below lands in the catch block, which builds the error result.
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
            repo.crmApi.getGiftCardDetail(
                mapOf(
                    "supplier_id" to supplierId,
                    "card_number" to cardNumber
                )
            )
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            // A 401 invalidates the token unless a refresh happened recently. Within that window
            // it is skipped while TokenManager.isRetrying() is set, or when the request carried a
            // different token than the current one.
            if (e is HttpException && e.code() == 401) {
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
                        // A 401 for a request sent with an older token is ignored
                        val requestToken = e.response()?.raw()?.request
                            ?.header("Authorization")?.removePrefix("Bearer ")
                        // A request with no Authorization header yields a null requestToken, so it
                        // counts as older and is ignored unless TokenManager.getToken() is also null.
                        if (requestToken != TokenManager.getToken()) {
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
            // xid comes from the "x-tid" response header, and httpBody is a prefix of the error
            // body. Both stay null for non-HTTP errors, and a failed body read also gives null.
            val (xid, httpBody) = if (e is HttpException) {
                val responseXid = e.response()?.headers()?.get("x-tid")
                // Reads at most 8 KB of the error body
                val errorText = try {
                    e.response()?.errorBody()?.source()?.use { source ->
                        val buffer = Buffer()
                        val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                        // A single read of up to the reported length, capped at 8192: 300 reads up
                        // to 300 bytes, 20000 up to 8192, and -1 (unknown length) up to 8192.
                        source.read(buffer, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L)
                        buffer.readUtf8()
                    }
                } catch (_: Exception) {
                    null
                }
                Pair(responseXid, errorText)
            } else {
                Pair(null, null)
            }
            // The returned model comes from ApiException.toResponse, so callers see code and msg
            // rather than the raw Throwable.
            val apiException = ApiException.fromThrowable(e)
            val apiError = apiException.toResponse<GiftCardDetailModel>()
            // When the header gave no xid, IdGenerator.newId() supplies one so the entry still
            // has an identifier.
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 1,
                    "exception" to e.javaClass.simpleName,
                    "e.code" to (if (e is HttpException) e.code() else ""),
                    "code" to apiError.code,
                    "msg" to apiError.msg,
                    "httpMsg" to httpBody,
                    "type" to apiException.type.name,
                    "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                    "xid" to (xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
            return apiError
        }
        // A non-zero code is only logged as phase 2; the response is still returned unchanged for
        // the caller to handle.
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
}
