/*
 * Requests the third-party terminal list for a shop and platform through shopApi, adding
 * the optional terminal and POS ids to the request options. Control follows the same path as the
 * subscription price handler: a NetworkUtils.isConnected() gate, a phase 2 log for non-zero server codes,
 * and a catch block. That block builds the result through ApiException, may invalidate the
 * TokenManager token on a 401, and logs phase 1. Every log entry carries the caller's stackTrace.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.checkout.model.ThirdPartyTerminalModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

suspend fun ShopRepository.handleThirdPartyTerminalListFromNet(
    stackTrace: String,
    platform: String,
    shopId: String,
    terminalId: String?,
    posId: String?
): BaseModel<ThirdPartyTerminalModel> {
    try {
        // The false branch logs phase 0 before throwing, so an offline call produces two entries,
        // phase 0 and phase 1.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true
            )
            throw ConnectException("Network disconnect")
        }

        // platform and shop_id are always sent, while terminal_id and pos_id are added only when
        // non-null. For example, terminalId "T1" with a null posId gives {platform, shop_id,
        // terminal_id=T1}. An empty string is still added.
        val options = mutableMapOf<String, Any>("platform" to platform, "shop_id" to shopId)
        terminalId?.let { options["terminal_id"] = it }
        posId?.let { options["pos_id"] = it }

        val baseModel = shopApi.getThirdPartyTerminalList(options)
        // Code 0 is the only success value checked; any other code is logged, and the model is
        // still returned unchanged.
        if (baseModel.code != 0) {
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
        // Throwables other than HttpException skip the 401 and body handling and are logged with
        // an empty e.code.
        val httpException = e as? HttpException
        var xLogId: String? = null
        var code: Int? = null
        var msg: String? = null
        var httpRespMsg: String? = null
        if (httpException != null) {
            // Token invalidation happens only for a 401; other statuses only feed the log.
            if (httpException.code() == 401){
                // A 401 from a request sent with an outdated token is ignored during the grace period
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
                        val predToken = httpException.response()?.raw()?.request?.header("Authorization")
                            ?.removePrefix("Bearer ")
                        // The 401 is ignored when the sent token differs from
                        // TokenManager.getToken(); equal tokens mean the current token was
                        // refused.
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
            // x-tid from the response headers becomes the logged xid; when it is absent, a new
            // IdGenerator id is used.
            xLogId = httpException.response()?.headers()?.get("x-tid")
            // Reads at most 8 KiB of the error body for logging
            httpRespMsg = try {
                val source = httpException.response()?.errorBody()?.source()
                // use closes the source once the read is done, including when the read throws.
                source?.use { src ->
                    val buffer = Buffer()
                    val len = httpException.response()?.errorBody()?.contentLength() ?: 0L
                    // Requests min(8192, contentLength) bytes, or 8192 when the length is -1. A
                    // length of 0 reads nothing and logs an empty string.
                    src.read(buffer, if (len >= 0) minOf(8L * 1024L, len) else 8L * 1024L)
                    buffer.readUtf8()
                }
            } catch (ex: Exception) {
                null
            }
        }
        // The model returned to the caller is built here from the throwable, so network, HTTP and
        // other failures all come back as a BaseModel.
        val apiException = ApiException.fromThrowable(e)
        val baseModel = apiException.toResponse<ThirdPartyTerminalModel>()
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
