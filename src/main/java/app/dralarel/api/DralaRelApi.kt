/*
 * Declares the Retrofit service for tokens, login codes, merchant and restaurant status, order
 * actions, raw order and tracking reads, and relaying order data to another backend. Every method
 * is suspend, so Retrofit throws on non-2xx replies rather than returning them. Full-URL endpoints
 * ignore the base URL. The five relative-path ones resolve against it, and each sends two static
 * headers.
 */
package app.dralarel.api

import com.fensaren.data.delivery.common.model.DeliveryPlatformStatusModel
import com.fensaren.data.delivery.go_food.model.DralaRelBaseModel
import com.fensaren.data.delivery.go_food.model.DralaRelCheckValidateModel
import com.fensaren.data.delivery.go_food.model.DralaRelValidateModel
import com.fensaren.data.delivery.go_food.model.MerchantConfigModel
import com.fensaren.data.delivery.go_food.model.OpenCloseModel
import com.fensaren.data.delivery.go_food.model.OpenStatusModel
import com.fensaren.data.delivery.go_food.model.OrderListPushModel
import com.fensaren.data.delivery.go_food.model.PreparedModel
import com.fensaren.data.delivery.go_food.model.RejectModel
import com.fensaren.data.delivery.go_food.model.RejectRequestModel
import com.fensaren.data.delivery.go_food.model.UserConfigModel
import com.fensaren.project_common.model.BaseModel

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Url

import okhttp3.ResponseBody

interface DralaRelApi {

    /**
     * GoID请求Token
     */
    @POST("https://goid.gojekapi.com/goid/token")
    suspend fun requestToken(@Body body: Map<String, @JvmSuppressWildcards Any?>): DralaRelCheckValidateModel<Any>

    /**
     * Posts to the same endpoint as requestToken; only the map the caller supplies distinguishes a
     * refresh from a first token request.
     */
    @POST("https://goid.gojekapi.com/goid/token")
    suspend fun refreshToken(@Body body: Map<String, @JvmSuppressWildcards Any?>): DralaRelCheckValidateModel<Any>

    /**
     * 查询服务状态
     */
    @Headers(
        "secret:merchant",
        "url_key:domain_api_disoo"
    )
    /**
     * The path is relative, so it is appended to the Retrofit base URL; the country value is
     * URL-encoded into the path segment.
     */
    @GET("o2oms/delivery/v1/platform/service_status/{country}")
    suspend fun getServiceStatus(@Path("country") country: String): BaseModel<DeliveryPlatformStatusModel>

    /**
     * Sends a merchant action for one order; the action itself is described only by the caller's
     * map.
     */
    @PUT("https://api.gojekapi.com/waiter/v1/orders/{orderId}/merchant/action")
    suspend fun performWaiterAction(
        @Path("orderId") orderId: String,
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): PreparedModel

    /**
     * 出餐
     */
    @PUT("https://api.gojekapi.com/buffet/v1/orders/{orderId}/merchant/food-prepared")
    suspend fun markFoodPrepared(
        @Path("orderId") orderId: String,
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): PreparedModel

    /**
     * PUT https://api.gojekapi.com/buffet/v1/orders/{orderId}/merchant/cancelled
     */
    @PUT("https://api.gojekapi.com/buffet/v1/orders/{orderId}/merchant/cancelled")
    suspend fun cancelOrder(
        @Path("orderId") orderId: String,
        @Body body: RejectRequestModel
    ): RejectModel

    /**
     * Sends no request body; the reply is parsed into the same RejectModel type that cancelOrder
     * returns.
     */
    @PUT("https://api.gojekapi.com/buffet/v1/orders/{orderId}/merchant/accepted")
    suspend fun acceptOrder(@Path("orderId") orderId: String): RejectModel

    /**
     * 用户信息和用户配置
     */
    @GET("https://api.gojekapi.com/dralarel/merchant/v1/config")
    suspend fun getMerchantConfig(): MerchantConfigModel

    /**
     *  mgp基础信息
     */
    @GET("https://api.gobiz.co.id/goresto/v5/public/users/config")
    suspend fun getUserConfig(): UserConfigModel

    /**
     * 获取上下架状态
     */
    @GET("https://api.gojekapi.com/dralarel/merchant/v2/restaurants/{uuid}/open_status")
    suspend fun getOpenStatus(@Path("uuid") uuid: String): OpenStatusModel

    /**
     * 发送验证码
     */
    @POST("https://goid.gojekapi.com/goid/login/request")
    suspend fun requestLogin(@Body body: Map<String, @JvmSuppressWildcards Any?>): DralaRelBaseModel<DralaRelValidateModel>

    /**
     * 重发验证码
     */
    @POST("https://api.gojekapi.com/v2/otp/retry")
    suspend fun retryOtp(@Body body: Map<String, @JvmSuppressWildcards Any?>): DralaRelBaseModel<DralaRelValidateModel>

    /**
     * Partially updates the restaurant identified by uuid with whatever fields the map contains,
     * returning an OpenCloseModel.
     */
    @PATCH("https://api.gojekapi.com/dralarel/merchant/v2/restaurants/{uuid}")
    suspend fun updateRestaurant(
        @Path("uuid") uuid: String,
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): OpenCloseModel

    /**
     * Returns the raw ResponseBody unparsed; the caller must read and close it to release the
     * connection.
     */
    @GET("https://api.gojekapi.com/mocha/v3/orders/{orderId}")
    suspend fun getOrder(@Path("orderId") orderId: String): ResponseBody

    /**
     * Each map entry becomes a query parameter; Retrofit throws if a query map holds a null value.
     */
    @GET("https://api.gojekapi.com/v4/booking/track")
    suspend fun trackBooking(@QueryMap body: Map<String, @JvmSuppressWildcards Any?>): ResponseBody

    /**
     * Fetches any URL supplied at call time, returning the raw body, which the caller must close.
     */
    @GET
    suspend fun getUrl(@Url url: String): ResponseBody

    /**
     * 订单列表回流接口
     */
    @Headers(
        "secret:delivery",
        "url_key:domain_api_disoo"
    )
    /**
     * Relays an order list to the relative-path backend; queryUpdateList returns the same response
     * type.
     */
    @POST("orderpin/delivery/v1/dralarel/order/list/push")
    suspend fun pushOrderList(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseModel<OrderListPushModel>

    /**
     * 订单列表增量更新查询
     */
    @Headers(
        "secret:delivery",
        "url_key:domain_api_disoo"
    )
    @POST("orderpin/delivery/v1/dralarel/order/update_list/query")
    suspend fun queryUpdateList(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseModel<OrderListPushModel>

    /**
     * 主动推送司机到店信息
     */
    @Headers(
        "secret:merchant",
        "url_key:domain_api_disoo"
    )
    @POST("orderpin/delivery/v1/dralarel/order/driver_arrival_at/update")
    suspend fun updateDriverArrival(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any>

    /**
     * 订单详情回流接口
     */
    @Headers(
        "secret:delivery",
        "url_key:domain_api_disoo"
    )
    @POST("orderpin/delivery/v1/dralarel/order/detail/push")
    suspend fun pushOrderDetail(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any>
}
