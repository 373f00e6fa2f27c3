/*
 * Declares Retrofit endpoints for paying through an offline payment device: list a shop's devices,
 * start a payment, query its result, cancel it, or switch device. Except the device list, each is
 * a suspend POST with a map body, and every response is wrapped in BaseModel.
 */
package api.checkout

import com.fensaren.data.checkout.model.CheckoutOfflinePayResultModel
import com.fensaren.data.checkout.model.PayDeviceListModel
import com.fensaren.data.checkout.model.QueryOfflinePayResultModel
import com.fensaren.project_common.model.BaseModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface OfflinePayApi {

    /**
     * isCheckConnect is nullable, and Retrofit leaves out a query parameter whose value is null,
     * so passing null sends only platform and method.
     */
    @GET("payment/v1/offline_pay/device/list/{shop_id}")
    @Headers("secret:delivery","url_key:domain_api_disoo")
   suspend fun listPayDevices(
       @Path("shop_id") shopId: String,
       @Query("platform") platform: String,
       @Query("method") method: String,
       @Query("is_check_connect") isCheckConnect: Boolean?,
       ): BaseModel<PayDeviceListModel>

    /**
     * 取消离线支付
     */
    @POST("payment/v1/offline_pay/cancel")
    @Headers("secret:delivery","url_key:domain_api_disoo")
    suspend fun cancelOfflinePay(
        @Body params: Map<String, @JvmSuppressWildcards Any?>
    ): BaseModel<Any>

    /**
     * 查询离线支付结果
     */
    @POST("payment/v1/offline_pay/result/query")
    @Headers("secret:delivery","url_key:domain_api_disoo")
    suspend fun queryOfflinePayResult(
        @Body params: Map<String, @JvmSuppressWildcards Any?>
    ): BaseModel<QueryOfflinePayResultModel>

    //离线支付
    @POST("payment/v1/offline_pay")
    @Headers("secret:delivery","url_key:domain_api_disoo")
    suspend fun offlinePay(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<CheckoutOfflinePayResultModel>

    /**
     * Like cancel, a device change decodes no typed payload, only the BaseModel wrapper.
     */
    @Headers("secret:delivery","url_key:domain_api_disoo")
    @POST("payment/v1/offline_pay/change_device")
    suspend fun changeDevice(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any>
}
