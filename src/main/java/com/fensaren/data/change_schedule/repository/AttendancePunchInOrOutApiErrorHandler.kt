/*
 * Runs a punch-in or punch-out call and turns every outcome into a BaseModel, so the caller gets
 * no exception back from this path but a cancellation. Each outcome sends an immediate report with
 * a phase tag: 0 when the device is offline, 1 when the call throws, and 2 when the call returns a
 * non-zero code. A 401 can invalidate the shared TokenManager token, but not when it comes from a
 * request sent before a recent token refresh.
 */
package com.fensaren.data.change_schedule.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.change_schedule.model.AttendanceResultModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import okio.Buffer
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException
import netlog.IdGenerator
import netlog.NetLogger

/**
 * 打卡API错误处理
 */
suspend fun ChangeScheduleRepository.attendancePunchInOrOutApiErrorHandler(
    stackTrace: String,
    isClockIn: Boolean,
    dateTimeMap: MutableMap<String, Any>
): BaseModel<AttendanceResultModel> {
    val resp = try {
        // The offline check runs before any request is sent, and the throw below lands in the
        // catch, which also sends a phase 1 report.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace,
                ),
                ignore = true
            )
            throw ConnectException("Network disconnect")
        }

        if (isClockIn) {
            changeScheduleApi.punchIn(dateTimeMap)
        } else {
            changeScheduleApi.punchOut(dateTimeMap)
        }
    } catch (ex: Throwable) {
        if (ex is CancellationException) throw ex
        // For any throwable that is not an HttpException, e is null, so xid and httpMsg stay null
        // and no token handling runs.
        val e = ex as? HttpException
        //只有请求已经发出的时候才可能会有
        var xid: String? = null
        //只有请求已经发出的HttpException异常才能取到
        var httpMsg: String? = null

        if (e is HttpException) {
            if (e.code() == 401) {
                val tokenManager = TokenManager
                // The token is invalidated outside the refresh grace window. Inside it, the token
                // is invalidated only when no retry is running and the request's bearer token
                // equals the current one.
                when  {
                    // 宽限期内收到的401需要区分新旧请求
                    tokenManager.isRecentlyRefreshed() -> {
                        // PIN登录进行中，忽略旧请求的401
                        if (tokenManager.isRetrying()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
                                    "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace
                                )
                            )
                        }
                        // 请求携带的token与当前token不一致，说明是旧请求
                        else {
                            // Example: a request was sent with token A, and a refresh has since
                            // stored B. The header "Bearer A" strips to A, which differs from B,
                            // so the 401 is only logged and B is kept.
                            var token =
                                e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                            if (token != tokenManager.getToken()) {
                                NetLogger.writeLog(
                                    "Exception",
                                    mapOf(
                                        "msg" to "宽限期内收到旧请求的401，已忽略",
                                        "stackTrack" to stackTrace
                                    )
                                )
                            }else{
                                tokenManager.invalidateToken()
                            }
                        }
                    }
                    else -> {
                        tokenManager.invalidateToken()
                    }
                }
            }

            xid = e.response()?.headers()?.get("x-tid")
            try {
                // 最多读取8192字节的错误响应体
                httpMsg = e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // Example: a length of 20000 reads 8192 bytes, 300 reads 300, and an unknown
                    // length (-1) reads up to 8192.
                    val bytesToRead = if (contentLength >= 0) minOf(8192L, contentLength) else 8192L
                    source.read(buffer, bytesToRead)
                    buffer.readUtf8()
                }
            } catch (e: Exception) {
                // 读取失败时不上报httpMsg
            }
        }


        // ApiException maps the throwable to the error model whose code and msg the caller
        // receives.
        val t = ApiException.fromThrowable(ex)
        val errR = t.toResponse<AttendanceResultModel>()

        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to ex.javaClass.simpleName,
                "e.code" to if (e is HttpException) e.code() else "",
                "code" to errR.code,
                "msg" to errR.msg,
                "httpMsg" to httpMsg,
                "type" to t.type.name,
                "cause" to (ex.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace,
            ),
            ignore = true
        )

        // This returns from the whole function, so the phase 2 check below runs only for calls
        // that returned normally.
        return errR
    }

    // A code of 0 counts as success. When resp.xid is null, a generated id goes into the report in
    // its place.
    if (resp.code != 0) {
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 2,
                "code" to resp.code,
                "msg" to resp.msg,
                "reason" to resp.reason,
                "data" to resp.data,
                "xid" to (resp.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace,
            ),
            ignore = true
        )
    }

    return resp
}
