/*
 * Retrofit service for the bar tab endpoints: listing tabs, pre-authorisation operations, per-shop
 * settings, creating and renaming tabs, customer name checks, placing orders on a tab, closing
 * tabs and per-device checks. Every call is a suspend function that returns its payload wrapped in
 * BaseModel and sends the same two fixed headers. POST calls take an untyped map as the JSON body,
 * so field names and value types are not checked at compile time.
 */
package bartab.api

import com.fensaren.data.bar_tab.model.BarTabListModel
import com.fensaren.data.bar_tab.model.BarTabPreAuthOperateResp
import com.fensaren.data.bar_tab.model.BarTabSettingModel
import com.fensaren.data.bar_tab.model.CheckDeviceHasUnCaptureBarTabTransaction
import com.fensaren.data.bar_tab.model.CreateBarTabResp
import com.fensaren.data.order.model.confirm.OrderCreateResultModel
import com.fensaren.project_common.model.BaseModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface JalleTix {

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/order/b/v1/bar_tab/list")
    suspend fun listBarTabs(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<BarTabListModel>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/order/b/v1/bar_tab/pre_auth/operate")
    suspend fun preAuthOperate(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<BarTabPreAuthOperateResp>

    /**
     * The shop id is substituted into the path segment, and Retrofit URL-encodes it by default.
     */
    @GET("orderpin/merchant_operation/v1/operate_setting/bar_tab_setting/{shop_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun getBarTabSetting(@Path("shop_id") shopId: String): BaseModel<BarTabSettingModel>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/order/b/v1/bar_tab/create")
    suspend fun createBarTab(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<CreateBarTabResp>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/order/b/v1/bar_tab/change_name")
    suspend fun changeBarTabName(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any>

    /**
     * Shop id and customer name go out as query parameters. The response payload is untyped, so
     * only the BaseModel wrapper carries usable fields.
     */
    @GET("orderpin/order/b/v1/bar_tab/customer_name/check")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun checkCustomerName(@Query("shop_id") shopId: String, @Query("customer_name") customerName: String): BaseModel<Any>

    /**
     * The response reuses the general order-creation result model rather than a bar-tab-specific
     * type.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/order/b/v1/bar_tab/order/create")
    suspend fun createBarTabOrder(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<OrderCreateResultModel>

    /**
     * Closing uses GET, with the tab id in the path and the shop id as a query parameter.
     */
    @GET("orderpin/order/b/v1/bar_tab/close/{bar_tab_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun closeBarTab(@Path("bar_tab_id") barTabId: String, @Query("shop_id") shopId: String): BaseModel<Any>

    /**
     * Both the shop id and the device id are required query parameters for this check.
     */
    @GET("orderpin/order/b/v1/bar_tab/device_auth/check")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun checkDeviceAuth(
        @Query("shop_id") shopId: String,
        @Query("device_id") deviceId: String
    ): BaseModel<CheckDeviceHasUnCaptureBarTabTransaction>

}
