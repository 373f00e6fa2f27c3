/*
 * Asks the remote config API whether an upgrade popup applies to the deviceType, shopId and orgId
 * given at construction, returning a BaseModel<UpgradePopupModel> in every handled outcome. invoke
 * calls checkUpgradePopup only when NetworkUtils.isConnected() is true and hands any Throwable
 * other than cancellation to handleError. Non-zero response codes are logged but still returned.
 * handleError runs the TokenManager 401 rules, reads the x-tid header and part of the error body,
 * and turns the failure into a model through ApiException. All records carry the stored stackTrace
 * and a phase number.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.model.UpgradePopupModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.math.min
import kotlin.coroutines.cancellation.CancellationException

/**
 * 升级弹窗数据层
 */
class ShopRepositoryCheckUpgradePopup(
    private val stackTrace: String, private val repository: ShopRepository,
    private val deviceType: String,
    private val shopId: String,
    private val orgId: String
) {

    /**
     * Callers receive the API response unchanged, even with a non-zero code, or the converted
     * error model, and must inspect code to tell them apart.
     */
    suspend operator fun invoke(): BaseModel<UpgradePopupModel> {
        val response = try {
            // If NetworkUtils.isConnected() is false, no call is made: a phase 0 record is logged and the
            // following throw is caught below.
            if (NetworkUtils.isConnected()) {
                repository.apiService.checkUpgradePopup(deviceType, shopId,orgId)
            } else {
                NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 0,  // 0表示网络断
                        "msg" to "Network disconnect",
                        "stackTrace" to stackTrace
                    ),
                    ignore = true
                )
                throw ConnectException("Network disconnect")
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            // Because the catch takes Throwable (cancellation is rethrown), every failure from the
            // call or the offline branch becomes a returned model.
            return handleError(e)
        }

        // A non-zero code is logged as a phase 2 business error; a response without xid gets a
        // generated id in the record.
        if (response.code != 0) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,  // 2表示业务错误
                    "code" to response.code,
                    "msg" to response.msg,
                    "reason" to (response.reason),
                    "data" to (response.data),
                    "xid" to (response.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
        }
        return response
    }

    // 通用错误处理方法
    private fun handleError(e: Throwable): BaseModel<UpgradePopupModel> {
        // manage token recent updated
        // 当前token与发送请求的token不同时，不触发登出
        var xid: String? = null
        var httpMsg: String? = null
        // Non-HTTP throwables skip token and body handling, so their phase 1 record has a
        // generated xid and no httpMsg.
        if (e is HttpException) {
            // 对于401错误，用近期刷新策略处理
            if (e.code() == 401) {
                // A 401 invalidates the token unless a refresh happened recently; then it is
                // ignored during a retry, or when the request's token is stale.
                if (TokenManager.isRecentlyRefreshed()) {
                    if( TokenManager.isRetrying() ) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            )
                        )
                    } else {
                        // A request without an Authorization header yields null here, which counts
                        // as a stale token unless getToken() also returns null.
                        val requestToken =
                            e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                        if (requestToken != TokenManager.getToken()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
                                    "msg" to "宽限期内收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace
                                )
                            )
                        } else {
                            // Matching tokens mean the current token itself was rejected, so
                            // invalidation goes ahead despite the recent refresh.
                            TokenManager.invalidateToken() // 哪怕近期刷新，但此次请求token与当前token一致，也需要去触发登出
                        }
                    }
                } else {
                    TokenManager.invalidateToken()
                }
            }

            // The x-tid response header becomes the xid of the phase 1 record, replaced by a
            // generated id when absent.
            xid = e.response()?.headers()?.get("x-tid")

            httpMsg = try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val remainingBytes = e.response()?.errorBody()?.contentLength() ?: 0L
                    // At most 8192 bytes are requested: a 500-byte body asks for 500, a 10000-byte
                    // body for 8192, an unknown length of -1 for 8192.
                    source.read(buffer, if (remainingBytes >= 0) min(8192L, remainingBytes) else 8192L)
                    buffer.readUtf8()
                }
            } catch (e: Exception) {
                // A failed body read only drops httpMsg; logging and the returned model are
                // unaffected.
                null
            }
        }
        val ae = ApiException.fromThrowable(e)
        val baseModel = ae.toResponse<UpgradePopupModel>()
        val cause = e.cause
        // e.code holds the HTTP status only for HttpException, otherwise an empty string; cause is
        // the simple class name of e.cause or the text null.
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to "${e::class.java.simpleName}",
                "e.code" to (if (e is HttpException) e.code() else ""),
                "code" to baseModel.code,
                "msg" to baseModel.msg,
                "httpMsg" to httpMsg,
                "type" to ae.type.name,
                "cause" to "${cause?.javaClass?.simpleName ?: "null"}",
                "xid" to ( xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        return baseModel
    }
}
