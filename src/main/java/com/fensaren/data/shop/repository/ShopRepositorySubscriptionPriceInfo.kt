/*
 * Fetches the subscription price through shopApi and hands back a BaseModel for both
 * outcomes. A reply from the service is returned as is, and a non-zero code is logged as phase 2.
 * Any throwable other than cancellation is converted into a model through ApiException and logged
 * as phase 1, and a 401 may invalidate the TokenManager token first. The caller's stackTrace goes
 * into every log entry, and callers must check the returned code themselves.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.subscription.model.SubscriptionPriceModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

suspend fun ShopRepository.handleSubscriptionPriceInfo(
    stackTrace: String
): BaseModel<SubscriptionPriceModel> {
    try {
        // When NetworkUtils.isConnected() is false, a phase 0 entry is logged and the throw below sends
        // control into the catch block. This case therefore also ends in an ApiException-built
        // model and a second, phase 1, entry.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true
            )
            throw ConnectException("Network disconnect")
        }

        // A non-zero code is not treated as a failure here: it is logged and the same model is
        // still returned.
        val baseModel = shopApi.getSubscriptionPrice()
        if (baseModel.code != 0) {
            // If the body carries no xid, a fresh IdGenerator id is logged, so every entry has
            // one.
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to baseModel.code,
                    "msg" to baseModel.msg,
                    "reason" to baseModel.reason,
                    "data" to baseModel.data,
                    "xid" to (baseModel.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
        }
        return baseModel
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // Only an HttpException supplies a status, headers and an error body; for any other
        // throwable, xLogId and httpRespMsg stay null.
        val httpException = e as? HttpException
        var xLogId: String? = null
        var code: Int? = null
        var msg: String? = null
        var httpRespMsg: String? = null
        if (httpException != null) {
            if (httpException.code() == 401){
                // A 401 from a request sent with an outdated token is ignored during the grace period
                if (TokenManager.isRecentlyRefreshed()) {
                    // When the token was recently refreshed and a retry is running, the 401 is
                    // only logged and the token is kept.
                    if (TokenManager.isRetrying()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            )
                        )
                    } else {
                        // Compares the token the failed request actually sent with the current
                        // one. For example, a header "Bearer abc" against a current token "xyz"
                        // means the request predates the refresh, so it is ignored. A match means
                        // the current token itself was refused, so it is invalidated. A missing
                        // header gives null, which differs from any non-null token.
                        val predToken = httpException.response()?.raw()?.request?.header("Authorization")
                            ?.removePrefix("Bearer ")
                        if (predToken != TokenManager.getToken()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
                                    "msg" to "宽限期内收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace
                                )
                            )
                        } else TokenManager.invalidateToken()
                    }
                } else TokenManager.invalidateToken()
            }
            xLogId = httpException.response()?.headers()?.get("x-tid")
            // Reads at most 8 KiB of the error body for logging
            httpRespMsg = try {
                val source = httpException.response()?.errorBody()?.source()
                source?.use { src ->
                    val buffer = Buffer()
                    val len = httpException.response()?.errorBody()?.contentLength() ?: 0L
                    // contentLength() is -1 when the length is unknown, so the cap falls back
                    // to 8192. For example, 20000 gives 8192 and 300 gives 300. A single read may
                    // return fewer bytes than requested.
                    src.read(buffer, if (len >= 0) minOf(8L * 1024L, len) else 8L * 1024L)
                    buffer.readUtf8()
                }
            } catch (ex: Exception) {
                // A failure while reading the body only drops httpMsg from the log; the original
                // error is still converted below.
                null
            }
        }
        // The model handed back comes from ApiException, not from the network, and its code and
        // msg are also what gets logged.
        val apiException = ApiException.fromThrowable(e)
        val baseModel = apiException.toResponse<SubscriptionPriceModel>()
        code = baseModel.code
        msg = baseModel.msg
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to (httpException?.code() ?: ""),
                "code" to code,
                "msg" to msg,
                "httpMsg" to httpRespMsg,
                "type" to apiException.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xLogId ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        return baseModel
    }
}
