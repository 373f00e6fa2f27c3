/*
 * Fetches DralaRel shop and order data through dralaRelApi and forwards the raw response bodies to
 * matching push endpoints on the same API. Every call goes through requestSafely. An ApiException
 * is passed to an ApiErrorHandler built on this object. When its cause is an HttpException, the
 * error body is read and parsed with Gson, so a non-2xx reply that carries a model can still be
 * treated as a result. Order lists are walked page by page through recursion on next_page. Each
 * order id returned by a push reply triggers a detail push on Dispatchers.IO, and ongoing orders
 * also trigger a driver-time push.
 */
package com.fensaren.data.delivery.go_food

import com.blankj.utilcode.util.GsonUtils
import com.fensaren.data.delivery.common.constant.Platform
import com.fensaren.data.delivery.common.net.ApiErrorHandler
import com.fensaren.data.delivery.common.net.PlatformProvider
import com.fensaren.data.delivery.common.net.requestSafely
import app.dralarel.api.DralaRelApi
import app.dralarel.api.DralaRelUserManager
import com.fensaren.data.delivery.go_food.model.OpenStatusModel
import com.fensaren.data.delivery.go_food.model.OrderListPushModel
import com.fensaren.data.delivery.go_food.model.OrderType
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.CommonApiException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.nio.charset.StandardCharsets

/**
 * Implements PlatformProvider so that each method can pass this to ApiErrorHandler; platform is
 * always Platform.dralarel.
 */
class DralaRelRepository(val dralaRelApi: DralaRelApi) : PlatformProvider {
    override val platform: Platform
        get() = Platform.dralarel

    /**
     * 请求基础结果，code 为 0 时返回成功
     */
    suspend fun requestBaseResult(): Result<BaseModel<*>> {
        // A new handler is built on every call, so no error state is shared between methods.
        val errorHandler = ApiErrorHandler(this)
        var baseModel: Result<BaseModel<*>> = requestSafely { deliveryPlatformStatusRequest() }
        if (baseModel.isFailure) {
            val throwable = baseModel.exceptionOrNull()
            if (throwable is ApiException) {
                // The handler runs before the error body is examined, so it sees the failure even
                // when that body later turns the result into a success.
                errorHandler(throwable)
                val cause = throwable.cause
                if (cause is HttpException) {
                    // request(Long.MAX_VALUE) buffers the whole body, and reading from a clone of
                    // the buffer leaves the original bytes unread. A missing response, body or
                    // source yields an empty string, which skips parsing.
                    val errorBodyStr = cause.response()?.errorBody()?.source()
                        ?.let { source ->
                            source.request(Long.MAX_VALUE)
                            source.buffer.clone().readString(StandardCharsets.UTF_8)
                        }.orEmpty()
                    if (errorBodyStr.isNotEmpty()) {
                        try {
                            // Replaces the failure with the model parsed from the error body, so
                            // the server's code field, not the HTTP status, decides the outcome.
                            baseModel = Result.success(
                                GsonUtils.fromJson(
                                    errorBodyStr,
                                    BaseModel::class.java
                                )
                            )
                        } catch (e: Exception) {
                            // On a parse error the original failure is kept and reaches the check
                            // below as a failure.
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
        // Only code 0 counts as success. An HTTP 500 whose body parses to code 0 returns success,
        // while a 200 reply with code 3 returns CommonApiException and drops the original
        // exception.
        return if (baseModel.getOrNull()?.code == 0) {
            // The model is non-null here because the code comparison above matched.
            Result.success(baseModel.getOrNull()!!)
        } else {
            Result.failure(CommonApiException())
        }
    }

    /**
     * 店铺开关店状态
     */
    suspend fun queryOpenStatus(): Result<OpenStatusModel> {
        val errorHandler = ApiErrorHandler(this)
        // Uses the same error-body recovery as requestBaseResult, but parses into OpenStatusModel.
        var baseModel: Result<OpenStatusModel> = requestSafely { openStatusRequest() }
        if (baseModel.isFailure) {
            val throwable = baseModel.exceptionOrNull()
            if (throwable is ApiException) {
                errorHandler(throwable)
                val cause = throwable.cause
                if (cause is HttpException) {
                    val errorBodyStr = cause.response()?.errorBody()?.source()
                        ?.let { source ->
                            source.request(Long.MAX_VALUE)
                            source.buffer.clone().readString(StandardCharsets.UTF_8)
                        }.orEmpty()
                    if (errorBodyStr.isNotEmpty()) {
                        try {
                            baseModel = Result.success(
                                GsonUtils.fromJson(
                                    errorBodyStr,
                                    OpenStatusModel::class.java
                                )
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }

        // The model's own success() decides the outcome. A null model or a false result both
        // become CommonApiException.
        return if (baseModel.getOrNull()?.success() == true) {
            Result.success(baseModel.getOrNull()!!)
        } else {
            Result.failure(CommonApiException())
        }

    }

    /**
     * 订单同步任务请求并推送GoFood接口
     */
    suspend fun querySyncOrderList(restaurantId: String) {
        // shop_id is the caller's restaurantId, while third_party_store_id is the platform
        // restaurant's uuid.
        val params: Map<String, String> = mapOf(
            "shop_id" to restaurantId,
            "third_party_store_id" to DralaRelUserManager.getUUID()
        )
        val errorHandler = ApiErrorHandler(this)
        var baseModel: Result<BaseModel<*>> = requestSafely {
            querySyncOrderListRequest(params)
        }
        if (baseModel.isFailure) {
            val throwable = baseModel.exceptionOrNull()
            if (throwable is ApiException) {
                errorHandler(throwable)
                val cause = throwable.cause
                if (cause is HttpException) {
                    val errorBodyStr = cause.response()?.errorBody()?.source()
                        ?.let { source ->
                            source.request(Long.MAX_VALUE)
                            source.buffer.clone().readString(StandardCharsets.UTF_8)
                        }.orEmpty()
                    if (errorBodyStr.isNotEmpty()) {
                        try {
                            baseModel = Result.success(
                                GsonUtils.fromJson<BaseModel<OrderListPushModel>>(
                                    errorBodyStr,
                                    GsonUtils.getType(BaseModel::class.java, OrderListPushModel::class.java)
                                )
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }

        // This is null only when the request failed and no error body could be parsed into a
        // BaseModel.
        val resultModel = baseModel.getOrNull()



        if (resultModel != null) {
            // data must be null or an OrderListPushModel. Any other type makes this cast throw.
            val data = resultModel.data as OrderListPushModel?
            if (data != null) {
                val orderList = data.order_id_list
                if (orderList != null) {
                    for (order in orderList) {
                        // withContext suspends until each push finishes, so orders are handled one
                        // after another in list order.
                        withContext(Dispatchers.IO) {
                            requestOrderDetailAndPush(
                                restaurantId,
                                order.version ?: 0,
                                order.order_id ?: "",
                            )
                        }
                    }
                }
            }
        }
    }


    /**
     * 订单列表请求并推送GoFood接口
     */
    suspend fun requestAndPushOrderList(
        restaurantId: String,
        url: String? = null,
        orderType: OrderType,
        limit: Int = 10,
        page: Int = 1
    ) {
        // A url given by the caller, such as a next_page value, is used as is, and limit and page
        // are then ignored. Otherwise the first-page path is built, e.g. limit 10 and page 1 end
        // in "&limit=10&page=1".
        val restaurantRequestPostUrl =
            url ?: ("mocha/v3/orders?restaurant_id=${DralaRelUserManager.getUUID()}&status=${orderType.value}&limit=${limit}&page=${page}")
        val errorHandler = ApiErrorHandler(this)
        val listResult = requestSafely {
            OrderListResponseCoroutine(this, restaurantRequestPostUrl).execute()
        }
        if (listResult.isFailure) {
            val throwable = listResult.exceptionOrNull()
            if (throwable is ApiException) {
                // Unlike the push below, a failed list fetch is not recovered from its error body.
                // It only reaches the handler and ends with an empty string.
                errorHandler(throwable)
            }
        }
        // The list body is read as raw text so it can be forwarded unchanged. When the body is
        // empty or missing, the method returns and nothing is pushed.
        val originResultStr = listResult.getOrNull()?.source()
            ?.let { source ->
                source.request(Long.MAX_VALUE)
                source.buffer.clone().readString(StandardCharsets.UTF_8)
            }.orEmpty()
        if (originResultStr.isEmpty()) {
            return
        }

        var pushResult: Result<BaseModel<*>> = requestSafely {
            // Sends the untouched list JSON together with restaurantId and orderType to the push
            // endpoint.
            pushOrderList(restaurantId, orderType, originResultStr)
        }
        if (pushResult.isFailure) {
            val throwable = pushResult.exceptionOrNull()
            if (throwable is ApiException) {
                errorHandler(throwable)

                val cause = throwable.cause
                if (cause is HttpException) {
                    val errorBodyStr = cause.response()?.errorBody()?.source()
                        ?.let { source ->
                            source.request(Long.MAX_VALUE)
                            source.buffer.clone().readString(StandardCharsets.UTF_8)
                        }.orEmpty()
                    if (errorBodyStr.isNotEmpty()) {
                        try {
                            pushResult = Result.success(
                                GsonUtils.fromJson<BaseModel<OrderListPushModel>>(
                                    errorBodyStr,
                                    GsonUtils.getType(BaseModel::class.java, OrderListPushModel::class.java)
                                )
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }

        // Only the order ids listed in the push reply are followed up; orders absent from
        // req_order_list get no detail push.
        val reqOrderList =
            (pushResult.getOrNull()?.data as OrderListPushModel?)?.req_order_list
        // 推送回调
        reqOrderList?.forEach { request ->
            withContext(Dispatchers.IO) {
                requestOrderDetailAndPush(
                    restaurantId,
                    request.version ?: 0,
                    request.order_id ?: "",
                )
            }
        }

        // Driver-time pushes run only for OrderType.ONGOING, and only after every detail push in
        // this page has finished.
        if (orderType == OrderType.ONGOING) {
            // 进行中订单，请求骑手接口并推送数据
            reqOrderList?.forEach { request ->
                withContext(Dispatchers.IO) {
                    requestDriverTimeAndPush(
                        restaurantId,
                        request.order_id ?: "",
                    )
                }
            }
        }

        // A non-empty next_page starts the same routine with that value as url and the same
        // orderType, e.g. next_page "p2" fetches "p2" directly. The chain stops when next_page is
        // null or empty, and each page adds one level of recursion.
        if (!(pushResult.getOrNull()?.data as OrderListPushModel?)?.next_page.isNullOrEmpty()) {
            // 刷新下一页数据
            requestAndPushOrderList(restaurantId, (pushResult.getOrNull()?.data as OrderListPushModel?)?.next_page.orEmpty(), orderType)
        }
    }

    /**
     * 进行中订单，请求骑手接口，并推送GoFood接口
     */
    suspend fun requestDriverTimeAndPush(
        restaurantId: String,
        orderNumbers: String,
    ) {
        // orderNumbers holds the single order id passed in by requestAndPushOrderList.
        val params: Map<String, String> = mapOf(
            "orderNumbers" to orderNumbers,
        )
        val errorHandler = ApiErrorHandler(this)
        val driverTimeResult = requestSafely {
            dralaRelApi.trackBooking(params)
        }
        if (driverTimeResult.isFailure) {
            val throwable = driverTimeResult.exceptionOrNull()
            if (throwable is ApiException) {
                // As with the order list, a failed driver-time fetch is only reported; its error
                // body is not read.
                errorHandler(throwable)

            }
        }
        // An empty driver-time body returns early, so nothing is pushed for that order.
        val originResultStr = driverTimeResult.getOrNull()?.source()
            ?.let { source ->
                source.request(Long.MAX_VALUE)
                source.buffer.clone().readString(StandardCharsets.UTF_8)
            }.orEmpty()
        if (originResultStr.isEmpty()) {
            return
        }

        // 推送回调
        val postParams: Map<String, String> = mapOf(
            "shop_id" to restaurantId,
            "origin_data" to originResultStr,
        )
        var driverPushResult: Result<BaseModel<*>> = requestSafely {
            pushDriverTimeMap(postParams)
        }
        // A failed push is passed to the handler, and its HTTP error body is parsed into a
        // BaseModel when possible.
        if (driverPushResult.isFailure) {
            val throwable = driverPushResult.exceptionOrNull()
            if (throwable is ApiException) {
                errorHandler(throwable)
                val cause = throwable.cause
                if (cause is HttpException) {
                    val errorBodyStr = cause.response()?.errorBody()?.source()
                        ?.let { source ->
                            source.request(Long.MAX_VALUE)
                            source.buffer.clone().readString(StandardCharsets.UTF_8)
                        }.orEmpty()
                    if (errorBodyStr.isNotEmpty()) {
                        try {
                            driverPushResult = Result.success(
                                GsonUtils.fromJson(
                                    errorBodyStr,
                                    BaseModel::class.java
                                )
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
        driverPushResult.getOrNull()
    }

    /**
     * 请求订单详情接口，并推送GoFood对应接口
     */
    suspend fun requestOrderDetailAndPush(
        restaurantId: String,
        version: Int,
        platformOrderId: String,
        force: Boolean = false,
    ) {
        // force defaults to false and is forwarded to the push endpoint as is.
        val errorHandler = ApiErrorHandler(this)

        val detailResult = requestSafely {
            // platformOrderId may be an empty string when the caller's order id was missing.
            dralaRelApi.getOrder(platformOrderId)
        }
        if (detailResult.isFailure) {
            val throwable = detailResult.exceptionOrNull()
            if (throwable is ApiException) {
                errorHandler(throwable)
            }
        }
        // The detail body is forwarded verbatim. An empty body, from a failed or blank reply, ends
        // the method before any push.
        val originResultStr = detailResult.getOrNull()?.source()
            ?.let { source ->
                source.request(Long.MAX_VALUE)
                source.buffer.clone().readString(StandardCharsets.UTF_8)
            }.orEmpty()
        if (originResultStr.isEmpty()) {
            return
        }

        // 推送回调
        val params: Map<String, Any> = mapOf(
            "shop_id" to restaurantId,
            "platform_order_id" to platformOrderId,
            "origin_data" to originResultStr,
            "version" to version,
            "force" to force,
        )
        // The push map combines the shop id, the order id, the raw detail text, version and force,
        // so the receiver gets the order data together with its version.
        var pushResult: Result<BaseModel<*>> = requestSafely {
            pushOrderDetailMap(params)
        }
        // Failure handling matches the other push methods: the handler is invoked first, then a
        // parsable error body replaces the failure.
        if (pushResult.isFailure) {
            val throwable = pushResult.exceptionOrNull()
            if (throwable is ApiException) {
                errorHandler(throwable)
                val cause = throwable.cause
                if (cause is HttpException) {
                    val errorBodyStr = cause.response()?.errorBody()?.source()
                        ?.let { source ->
                            source.request(Long.MAX_VALUE)
                            source.buffer.clone().readString(StandardCharsets.UTF_8)
                        }.orEmpty()
                    if (errorBodyStr.isNotEmpty()) {
                        try {
                            pushResult = Result.success(
                                GsonUtils.fromJson(
                                    errorBodyStr,
                                    BaseModel::class.java
                                )
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
        pushResult.getOrNull()
    }
}
