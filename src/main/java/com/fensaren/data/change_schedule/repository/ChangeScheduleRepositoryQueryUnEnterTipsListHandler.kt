/*
 * Fetches the UnEnterTips list through ChangeScheduleRepository and never lets an error escape
 * (only cancellation is rethrown): a caught throwable becomes a BaseModel built by ApiException.
 * Results pass through three logging phases: phase 0 when NetworkUtils.isConnected() returns false,
 * phase 1 in the catch after any 401 has been handled and up to 8192 bytes of error body read, and
 * phase 2 when a returned model has a nonzero code.
 */
package com.fensaren.data.change_schedule.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.change_schedule.model.UnEnterTipsModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.min
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

suspend fun queryUnEnterTipsListHandled(
    stackTrace: String,
    repository: ChangeScheduleRepository,
    params: Map<String, Any>
): BaseModel<UnEnterTipsModel> {
    return try {
        if (!NetworkUtils.isConnected()) {
            // 拿不到真正的 respBody 和 code
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
            // Throwing moves the offline path into the catch, which builds the error model the
            // caller gets.
            throw ConnectException("Network disconnect")
        }
        repository.changeScheduleApi.queryUnEnterTipsList(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        var code: Int? = null
        var tid: String? = null
        var respBody : String? = null

        // 阶段1
        if (e is HttpException) {
            code = e.code()
            // Invalidation is skipped only while isRecentlyRefreshed holds and either a retry is
            // in progress or the 401 came from a request with a different token; in both skipped
            // cases an Exception event is logged instead.
            if (code == 401) {
                // 对于PIN登录直接收到401，后面的所有401直接忽略，在PIN登录过程中，无论收到哪个请求的401都要忽略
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
                        val sendToken = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                        // Compares the token the request sent with the one TokenManager holds now;
                        // equal means the current token itself was rejected, so it is invalidated.
                        if (sendToken != TokenManager.getToken()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
                                    "msg" to "宽限期内收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace
                                )
                            )
                        }
                        else {
                            // 宽限期内还是用的旧token请求，说明token没有更新，那就必须清除token
                            TokenManager.invalidateToken()
                        }
                    }
                }
                else {
                    // 已经超过宽限期了，一定要清除token
                    TokenManager.invalidateToken()
                }
            }
            // The x-tid response header lets the phase-1 event share the server's id; with none,
            // IdGenerator.newId() fills in.
            tid = e.response()?.headers()?.get("x-tid")
            respBody = try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val data = Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // The byte cap is min(8192, contentLength), or 8192 when the length is
                    // negative, so a 5000-byte body allows up to 5000 bytes and a 50000-byte body
                    // is cut at 8192.
                    source.read(data, if (contentLength >= 0) min(8192L, contentLength) else 8192L)
                    data.readUtf8()
                }
            } catch (e: Exception) {
                // A read failure leaves httpMsg null, and the error model is still returned.
                null
            }
        }

        val apiException = ApiException.fromThrowable(e)
        val errRet = apiException.toResponse<UnEnterTipsModel>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to e.let { if (it is HttpException) it.code() else "" },
                "code" to errRet.code,
                "msg" to errRet.msg,
                "httpMsg" to respBody,
                "type" to apiException.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (tid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        // Leaving the function here means the also block only ever sees responses that the API
        // returned.
        return errRet
    }
    .also {
        // Code 0 is success; any other value is logged in full, including data, with the model's
        // xid or a new one.
        if (it.code != 0) {
            val xid = it.xid
            // 整理清楚顶层和业务共有的字段有哪些，放在顶层
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to it.code,
                    "msg" to it.msg,
                    "reason" to it.reason,
                    "data" to it.data,
                    "xid" to (xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
        }
    }
}
