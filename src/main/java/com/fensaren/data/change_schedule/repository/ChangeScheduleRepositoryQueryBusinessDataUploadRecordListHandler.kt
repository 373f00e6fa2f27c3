/*
 * Fetches the business-data upload record list through ChangeScheduleRepository and returns a
 * BaseModel, turning any thrown error but a cancellation (rethrown) into an error model instead of
 * rethrowing it. Failures are logged in phases: phase 0 when NetworkUtils.isConnected() is false,
 * phase 1 for every other caught throwable after 401 token handling and error-body capture, and
 * phase 2 for a returned model whose code is not 0. Every log carries the caller's stackTrace.
 */
package com.fensaren.data.change_schedule.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.change_schedule.model.UploadBusinessDataRecordModel
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import kotlin.math.min
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException

suspend fun queryBusinessDataUploadRecordListHandled(
    stackTrace: String,
    repository: ChangeScheduleRepository,
    params: Map<String, Any>
): BaseModel<BaseListModel<UploadBusinessDataRecordModel>> {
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
            // The throw sends the offline case to the catch block, so it still yields an error
            // model and a phase-1 log.
            throw ConnectException("Network disconnect")
        }
        repository.changeScheduleApi.queryBusinessDataUploadRecordList(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        var code: Int? = null
        var tid: String? = null
        var respBody : String? = null

        // 阶段1
        if (e is HttpException) {
            code = e.code()
            // A 401 clears the token unless isRecentlyRefreshed is true and either isRetrying is
            // true or the request carried a token other than the current one; those cases are only
            // logged.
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
                        // The Authorization header of the failed request, without its Bearer
                        // prefix, shows which token it was sent with.
                        val sendToken = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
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
            // x-tid becomes the phase-1 xid when present; otherwise IdGenerator.newId() supplies a
            // fresh id.
            tid = e.response()?.headers()?.get("x-tid")
            respBody = try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val data = Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // Reads at most 8192 bytes: a declared length of 300 allows up to 300, a
                    // length of 20000 or an unknown -1 allows up to 8192, and a length of 0 reads
                    // nothing.
                    source.read(data, if (contentLength >= 0) min(8192L, contentLength) else 8192L)
                    data.readUtf8()
                }
            } catch (e: Exception) {
                // A failed read only leaves httpMsg null; the error model is still built and
                // returned.
                null
            }
        }

        val apiException = ApiException.fromThrowable(e)
        val errRet = apiException.toResponse<BaseListModel<UploadBusinessDataRecordModel>>()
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
        // This returns from the whole function and skips the also block, so caught errors never
        // reach phase 2.
        return errRet
    }
    .also {
        // Only a model the API actually returned gets here; a code other than 0 is logged as a
        // business failure with its reason and data.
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
