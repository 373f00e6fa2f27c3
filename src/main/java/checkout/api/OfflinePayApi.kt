/*
 * Declares the endpoints for paying through in-store payment devices: list a shop's devices,
 * switch devices, start a payment and query a payment. payOffline and queryOfflinePay return the
 * same result model. All four send the delivery secret.
 */
package checkout.api

import com.fensaren.data.checkout.model.CheckoutOfflinePayResultModel
import com.fensaren.data.checkout.model.PayDeviceListModel
import com.fensaren.project_common.model.BaseModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface OfflinePayApi {
    /**
     * Omitting isCheckConnect sends false. Passing null removes is_check_connect from the URL,
     * because Retrofit skips null query values.
     */
    @GET("payment/v1/offline_pay/device/list/{shop_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun getPayDeviceList(
        @Path("shop_id") shopId: String,
        @Query("platform") platform: String,
        @Query("method") method: String,
        @Query("is_check_connect") isCheckConnect: Boolean? = false,
    ) : BaseModel<PayDeviceListModel>

    @POST("payment/v1/offline_pay/change_device")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun changeDevice(@Body params: Map<String, @JvmSuppressWildcards Any>) : BaseModel<Any>

    @POST("payment/v1/offline_pay")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun payOffline(@Body params: Map<String, @JvmSuppressWildcards Any>) : BaseModel<CheckoutOfflinePayResultModel>

    @POST("payment/v1/offline_pay/query")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun queryOfflinePay(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<CheckoutOfflinePayResultModel>
}
