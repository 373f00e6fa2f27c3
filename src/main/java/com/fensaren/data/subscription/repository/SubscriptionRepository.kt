/*
 * Creates subscription payment orders and reports completed store purchases to the server,
 * returning each outcome as a Kotlin Result. Both methods follow the same path: build a parameter
 * map, call PaymentApi on the IO dispatcher inside runCatching, log any failure and invalidate the
 * shared TokenStateHolder on HTTP 401, then turn the failure into a response object. Response code
 * 0 maps to success; any other code maps to a CommonApiException.
 */
package com.fensaren.data.subscription.repository

import android.content.Context
import app.date.AppEnvironment
import app.di4.TokenStateHolder
import app.payment.network.PaymentApi
import com.blankj.utilcode.util.Utils
import com.fensaren.data.subscription.model.SubscriptionOrderModel
import com.fensaren.data.user.model.User
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.CommonApiException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.util.UUID
import kotlin.coroutines.cancellation.CancellationException

/**
 * 订阅服务repository
 */
class SubscriptionRepository(
    private val subscriptionApi: PaymentApi,
    private val context: Context,

    ) {
    //创建订单
    suspend fun onCreatePay(
        totalAmount: Long,//商品的金额
        currency: String?,//货币
        productName: String?,//商品名字
        currentUser: User?,
        ): Result<SubscriptionOrderModel?> {
        // clientTradeId is a fresh random UUID on every call, so each retry sends a distinct trade
        // id. Without a user, country falls back to AppEnvironment.region.
        val params = mapOf(
            "platformMethodId" to "2499",
            "portal" to "app",
            "totalAmount" to totalAmount,//商品的金额
            "currency" to currency,//货币
            "clientTradeId" to UUID.randomUUID().toString(),
            "subject" to productName,//商品名字
            "country" to (currentUser?.country ?: AppEnvironment.region),//默认国家
            "userId" to (currentUser?.userId ?: ""),
            "shopId" to (currentUser?.shopId ?: ""),
        )

        val result = withContext(Dispatchers.IO) {
            runCatching {
                subscriptionApi.createPayment(params)
            }.onFailure { throwable ->
                throwable.printStackTrace()
                if (throwable is HttpException) {
                    // A 401 only invalidates the token here; the request is not retried, and the
                    // error still flows through getOrElse below.
                    if (throwable.code() == 401) {
                        TokenStateHolder.invalidateToken()
                    }
                }
            }.getOrElse {
                // runCatching also catches coroutine cancellation, so it is rethrown here to keep
                // cancellation propagating instead of becoming an error response.
                if (it is CancellationException) throw it
                // Turning the exception into a response object lets the code check below handle
                // network and server errors in one place.
                ApiException.fromThrowable(it).toResponse<SubscriptionOrderModel>()
            }
        }
        // Only code 0 counts as success, and the returned data may still be null.
        if (result.code == 0) {
            return Result.success(result.data)
        } else {
            return Result.failure(CommonApiException())
        }
    }
    //付款成功，调用通知服务器
    suspend fun onPaySuccess(payment_id:String?,token: String?, orderId: String?,productId:String?): Result<Boolean> {
        // Values may be null, and the package name comes from the running app.
        val params = mapOf(
            "payment_id" to payment_id,
            "package_name" to Utils.getApp().packageName,
            "token" to token,
            "order_id" to orderId,
            "product_id" to productId,
        )

        val result = withContext(Dispatchers.IO) {
            runCatching {
                subscriptionApi.notifyGooglePayment(params)
            }.onFailure { throwable ->
                throwable.printStackTrace()
                if (throwable is HttpException) {
                    if (throwable.code() == 401) {
                        TokenStateHolder.invalidateToken()
                    }
                }
            }.getOrElse {
                if (it is CancellationException) throw it
                ApiException.fromThrowable(it).toResponse<Any>()
            }
        }
        // The response body is ignored; success is always reported as true.
        if (result.code == 0) {
            return Result.success(true)
        } else {
            return Result.failure(CommonApiException())
        }
    }
}
