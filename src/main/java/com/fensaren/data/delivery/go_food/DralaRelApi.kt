/*
 * Declares the Retrofit endpoints for DralaRel delivery. Relative paths carry secret and url_key
 * headers and resolve against the client's base URL, while absolute URLs go straight to the DralaRel
 * and GoID hosts. Every method is a suspend call, so callers run it from a coroutine. Each call
 * returns either a typed model or a raw ResponseBody the caller parses itself. Order data sent to
 * the relay paths travels as loose maps, so the key names are fixed only by the callers that build
 * them.
 */
package com.fensaren.data.delivery.go_food

import com.fensaren.data.delivery.go_food.model.DeliveryPlatformStatusModel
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
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface DralaRelApi {
    /**
     * The path is relative, so Retrofit resolves it against the configured base URL and adds both
     * headers to every call. The same applies to the other relay paths tagged with url_key.
     */
    @POST("orderpin/delivery/v1/dralarel/order/update_list/query")
    @Headers("secret:delivery","url_key:domain_api_disoo")
    suspend fun queryOrderUpdateList(@Body params: MutableMap<String, Any?>): BaseModel<OrderListPushModel>

    @POST("orderpin/delivery/v1/dralarel/order/list/push")
    @Headers("secret:delivery","url_key:domain_api_disoo")
    suspend fun pushOrderList(@Body params: MutableMap<String, Any?>): BaseModel<OrderListPushModel>

    @POST("orderpin/delivery/v1/dralarel/order/detail/push")
    @Headers("secret:delivery","url_key:domain_api_disoo")
    suspend fun pushOrderDetail(@Body params: MutableMap<String, Any?>): BaseModel<Any>

    /**
     * This is a full URL, so Retrofit ignores the base URL here and for every other absolute
     * endpoint below. No relay headers are attached to these calls.
     */
    @GET("https://api.gobiz.co.id/goresto/v5/public/users/config")
    suspend fun getUserConfig(): UserConfigModel

    /**
     * The full target is supplied on each call. The returned ResponseBody holds an open stream
     * that the caller must close after reading.
     */
    @GET
    suspend fun fetchUrl(@Url url: String): ResponseBody

    @POST("https://goid.gojekapi.com/goid/login/request")
    suspend fun sendLoginRequest(@Body params: MutableMap<String, Any?>): DralaRelBaseModel<DralaRelValidateModel>

    /**
     * validateGoIdToken and checkGoIdToken post to the same token endpoint with identical types.
     * Which exchange takes place depends only on the params map the caller builds.
     */
    @POST("https://goid.gojekapi.com/goid/token")
    suspend fun validateGoIdToken(@Body params: MutableMap<String, Any?>): DralaRelCheckValidateModel<Any>

    @POST("https://goid.gojekapi.com/goid/token")
    suspend fun checkGoIdToken(@Body params: MutableMap<String, Any?>): DralaRelCheckValidateModel<Any>

    @GET("https://api.gojekapi.com/dralarel/merchant/v1/config")
    suspend fun getMerchantConfig(): MerchantConfigModel


    @POST("https://api.gojekapi.com/v2/otp/retry")
    suspend fun retryOtp(@Body params: MutableMap<String, Any?>): DralaRelBaseModel<DralaRelValidateModel>

    /**
     * orderId is encoded into the path segment. The raw body comes back, so parsing is left to the
     * caller.
     */
    @GET("https://api.gojekapi.com/mocha/v3/orders/{orderId}")
    suspend fun getOrderTracking(@Path("orderId") orderId: String): ResponseBody


    /**
     * The body is typed MutableMap<String, Any>, so null values cannot be put into it, unlike the
     * relay maps, which accept Any?.
     */
    @PATCH("https://api.gojekapi.com/dralarel/merchant/v2/restaurants/{uuid}")
    suspend fun updateRestaurant(@Path("uuid") uuid: String, @Body params: MutableMap<String, Any>): OpenCloseModel

    @GET("https://api.gojekapi.com/dralarel/merchant/v2/restaurants/{uuid}/open_status")
    suspend fun getOpenStatus(@Path("uuid") uuid: String): OpenStatusModel

    @PUT("https://api.gojekapi.com/buffet/v1/orders/{orderId}/merchant/food-prepared")
    suspend fun markFoodPrepared(@Path("orderId") orderId: String, @Body params: MutableMap<String, Any>): PreparedModel

    @PUT("https://api.gojekapi.com/waiter/v1/orders/{orderId}/merchant/action")
    suspend fun performWaiterAction(@Path("orderId") orderId: String, @Body params: MutableMap<String, Any>): PreparedModel

    @GET("https://api.gojekapi.com/v4/booking/track")
    suspend fun trackBooking(@QueryMap params: MutableMap<String, Any>): ResponseBody

    /**
     * country fills the path segment. This call and updateDriverArrival send the merchant secret
     * header rather than delivery.
     */
    @GET("o2oms/delivery/v1/platform/service_status/{country}")
    @Headers("secret:merchant","url_key:domain_api_disoo")
    suspend fun getServiceStatus(@Path("country") country: String): BaseModel<DeliveryPlatformStatusModel>

    @POST("orderpin/delivery/v1/dralarel/order/driver_arrival_at/update")
    @Headers("secret:merchant","url_key:domain_api_disoo")
    suspend fun updateDriverArrival(@Body params: MutableMap<String, Any>): BaseModel<Any>


    /**
     * Sends a RejectRequestModel body and reads the reply as RejectModel. markOrderAccepted below
     * reuses the same response type but sends no body.
     */
    @PUT("https://api.gojekapi.com/buffet/v1/orders/{orderId}/merchant/cancelled")
    suspend fun cancelOrder(
        @Path("orderId") orderId: String,
        @Body cancelParams: RejectRequestModel
    ): RejectModel

    @PUT("https://api.gojekapi.com/buffet/v1/orders/{orderId}/merchant/accepted")
    suspend fun markOrderAccepted(
        @Path("orderId") orderId: String
    ): RejectModel
}
