/*
 * Wraps the print pre-checkout calls with the same reporting as preCheckoutWithErrorHandler. It
 * logs phase 0 when NetworkUtils.isConnected() is false and phase 2 for a nonzero result code. Any
 * throwable except cancellation goes to the shared reportApiError, which also updates the 401 token
 * state and builds the returned BaseModel.
 */
package com.fensaren.data.online_pay.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.online_pay.model.PreCheckoutModel
import com.fensaren.project_common.model.BaseModel
import netlog.IdGenerator
import netlog.NetLogger
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException
import java.net.ConnectException

/**
 * 带错误处理的 printPrePaid 实现
 * 包含网络检查、异常处理、日志上报等功能
 */
internal suspend fun OnlinePayRepository.printPrePaidWithErrorHandler(
    context: String,
    isPhone: Boolean,
    param: Map<String, Any?>
): BaseModel<PreCheckoutModel> {
    try {
        //检查网络连接
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to context),
                ignore = true
            )
            // Like the preCheckout wrapper, the disconnect is thrown so the catch below logs and
            // converts it.
            throw ConnectException("Network disconnect")
        }

        //请求接口
        val result = if (isPhone) {
            // When isPhone is true, printPreCheckout is called. Otherwise printSplitPreCheckout is
            // called with the same param map, and both results go through the same code check.
            onlinePayApi.printPreCheckout(param)
        } else {
            onlinePayApi.printSplitPreCheckout(param)
        }

        //业务错误上报
        if (result.code != 0) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to result.code,
                    "msg" to result.msg,
                    "reason" to result.reason,
                    "data" to result.data,
                    "xid" to (result.xid ?: IdGenerator.newId()),
                    "stackTrace" to context
                ),
                ignore = true
            )
        }

        return result

    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (throwable: Throwable) {
        // reportApiError may invalidate the token on a 401, so a print failure changes login state
        // just as a preCheckout failure does.
        return reportApiError(throwable, context)
    }
}
