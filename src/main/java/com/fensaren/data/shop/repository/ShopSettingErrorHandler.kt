/*
 * Loads a shop's settings through the repository's API and converts every outcome other than
 * cancellation into a BaseModel instead of letting errors propagate. The flow is: check the
 * network, call the API, and on any Throwable, possibly invalidate the TokenManager token on a 401.
 * It then reads a bounded slice of the error body and returns the model built by ApiException.
 * NetLogger reports are tagged phase 0, 1 or 2 depending on where the failure happened.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.shop.model.ShopSettingModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

suspend fun shopSettingErrorHandler(repository: ShopRepository, shopId: String, stackTraceCall: String): BaseModel<ShopSettingModel> {
    val model = try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTraceCall
                ),
                ignore = true
            )
            throw ConnectException("Network disconnect")
        }
        // Unlike a map-based query, the shop id is passed directly as the single argument. Any
        // Throwable from this call is handled by the catch below.
        repository.shopApi.getShopSetting(shopId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        var httpMsg: String? = null
        var xTid: String? = null
        if (e is HttpException) {
            if (e.code() == 401) {
                TokenManager.apply {
                    // If no refresh happened recently, every 401 invalidates the token. Within the
                    // refresh window, the 401 is only logged while TokenManager reports a retry in
                    // progress.
                    if (isRecentlyRefreshed()) {
                        if (isRetrying()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
                                    "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                    "stackTrack" to stackTraceCall
                                )
                            )
                        } else {
                            // The token comes from the Authorization header the failed request
                            // actually sent, with the Bearer prefix removed. The token is
                            // invalidated only if it equals the current token.
                            val current = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                            if (current != getToken()) {
                                NetLogger.writeLog(
                                    "Exception",
                                    mapOf(
                                        "msg" to "宽限期内收到旧请求的401，已忽略",
                                        "stackTrack" to stackTraceCall
                                    )
                                )
                            } else
                                invalidateToken()
                        }
                    } else invalidateToken()
                }
            }
            // The x-tid value becomes the phase 1 xid; when it is absent, IdGenerator supplies
            // one.
            xTid = e.response()?.headers()?.get("x-tid")
            // Read at most 8 KiB of the error body; unknown length reads the full 8 KiB window
            httpMsg = try {
                e.response()?.errorBody()?.source()?.use {
                    Buffer().let { buffer ->
                        val length = e.response()?.errorBody()?.contentLength() ?: 0L
                        // The read length is the body's declared length capped at 8192, so a
                        // 500-byte body reads 500 bytes. A declared length of 0 reads nothing and
                        // gives an empty string.
                        it.read(buffer, if (length >= 0L) minOf(8L * 1024, length) else 8L * 1024)
                        buffer.readUtf8()
                    }
                }
            } catch (ex: Exception) {
                // A read failure only drops httpMsg from the report; the original error still
                // decides the returned model.
                null
            }
        }
        val apiException = ApiException.fromThrowable(e)
        val bm = apiException.toResponse<ShopSettingModel>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to (if (e is HttpException) e.code() else ""),
                "code" to bm.code,
                "msg" to bm.msg,
                "httpMsg" to httpMsg,
                "type" to apiException.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xTid ?: IdGenerator.newId()),
                "stackTrace" to stackTraceCall
            ),
            ignore = true
        )
        return bm
    }
    // Code 0 is the only value treated as success; any other code is logged as phase 2 and the
    // model is still returned.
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
                "stackTrace" to stackTraceCall
            ),
            ignore = true
        )
    }
    return model
}
