/*
 * Declares Retrofit suspend endpoints for bar tab orders, pre-authorization, naming, closing,
 * listing, device checks and settings. Each method sends the same two fixed header lines and gets
 * its reply wrapped in BaseModel. Relative paths resolve against the base URL of whichever
 * Retrofit instance builds this interface.
 */
package jalleTix

import com.fensaren.data.bar_tab.model.BarTabListModel
import com.fensaren.data.bar_tab.model.BarTabSettingModel
import com.fensaren.data.bar_tab.model.CheckDeviceHasUnCaptureBarTabTransaction
import com.fensaren.data.order.model.confirm.OrderCreateResultModel
import com.fensaren.project_common.model.BaseModel
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface JalleTix {

    @Headers(
        "secret:delivery",
        "url_key:domain_api_disoo",
    )
    /**
     * The map body is serialized by the converter set on the Retrofit instance; nothing here
     * checks its keys.
     */
    @POST("orderpin/order/b/v1/bar_tab/order/create")
    suspend fun createBarTabOrder(
        @retrofit2.http.Body req: Map<String, Any>
    ): BaseModel<OrderCreateResultModel>

    @Headers(
        "secret:delivery",
        "url_key:domain_api_disoo",
    )
    @POST("orderpin/order/b/v1/bar_tab/pre_auth/operate")
    suspend fun operatePreAuth(
        @retrofit2.http.Body req: Map<String, Any>
    ): BaseModel<Any>

    @GET("orderpin/order/b/v1/bar_tab/customer_name/check")
    @Headers(
        "secret:delivery",
        "url_key:domain_api_disoo",
    )
    suspend fun checkCustomerName(
        @Query("shop_id") shopId: String,
        @Query("customer_name") customerName: String,
    ) : BaseModel<Any>

    /**
     * The bar tab id fills the {bar_tab_id} path segment, encoded by Retrofit, while shop_id goes
     * in the query string.
     */
    @GET("orderpin/order/b/v1/bar_tab/close/{bar_tab_id}")
    @Headers(
        "secret:delivery",
        "url_key:domain_api_disoo",
    )
    suspend fun closeBarTab(
        @Path("bar_tab_id")barTabId : String,
        @Query("shop_id") shopId: String,
    ) : BaseModel<Any>

    @Headers(
        "secret:delivery",
        "url_key:domain_api_disoo",
    )
    @POST("orderpin/order/b/v1/bar_tab/create")
    suspend fun createBarTab(
        @retrofit2.http.Body params: Map<String, Any>
    ) : BaseModel<Any>

    @Headers(
        "secret:delivery",
        "url_key:domain_api_disoo",
    )
    @POST("orderpin/order/b/v1/bar_tab/change_name")
    suspend fun changeBarTabName(
        @retrofit2.http.Body params: Map<String, Any>
    ) : BaseModel<Any>
    @Headers(
        "secret:delivery",
        "url_key:domain_api_disoo",
    )
    /**
     * Listing uses POST with a map body rather than query parameters, and it returns a typed
     * BarTabListModel.
     */
    @POST("orderpin/order/b/v1/bar_tab/list")
    suspend fun listBarTabs(
        @retrofit2.http.Body map: Map<String, Any>
    ): BaseModel<BarTabListModel>

    @GET("orderpin/order/b/v1/bar_tab/device_auth/check")
    @Headers(
        "secret:delivery",
        "url_key:domain_api_disoo",
    )
    suspend fun checkDeviceUncapturedBarTab(
        @Query("shop_id") shopId: String,
        @Query("device_id") deviceId: String,
    ) : BaseModel<CheckDeviceHasUnCaptureBarTabTransaction>

    /**
     * This path sits under a different service prefix from the others and takes shop_id as a path
     * segment, not a query value.
     */
    @GET("orderpin/merchant_operation/v1/operate_setting/bar_tab_setting/{shop_id}")
    @Headers(
        "secret:delivery",
        "url_key:domain_api_disoo",
    )
    suspend fun getBarTabSetting(
        @Path("shop_id")shopId : String
    ) : BaseModel<BarTabSettingModel>

}
