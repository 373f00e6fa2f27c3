package app.delivery.api

import com.fensaren.data.delivery.orderpin.model.DeliveryListModel
import com.fensaren.data.delivery.orderpin.model.DeliverySettingModel
import com.fensaren.project_common.model.BaseModel
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Delivery API interfaces.
 */
interface DeliveryApi {

    /** Query delivery setting */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/delivery/v1/shop/thirdparty_delivery_setting/query")
    suspend fun queryDeliverySetting(
        @Body params: Map<String, @JvmSuppressWildcards Any>,
    ): BaseModel<DeliverySettingModel>

    /** Update delivery setting */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/delivery/v1/shop/thirdparty_delivery_setting/update")
    suspend fun updateDeliverySetting(
        @Body params: Map<String, @JvmSuppressWildcards Any>,
    ): BaseModel<Any>

    /** Query unfinished delivery orders */
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @POST("o2oms/delivery/v1/order/unclosed/list")
    suspend fun queryUnclosedOrders(
        @Body params: Map<String, @JvmSuppressWildcards Any>,
    ): BaseModel<DeliveryListModel>
}
