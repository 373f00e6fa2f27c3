/*
 * Declares Retrofit suspend endpoints for delivery: reading and updating the shop's third-party
 * delivery setting, running an action on an order, and listing unclosed orders. Bodies are loosely
 * typed maps whose values may be null, and each response comes wrapped in BaseModel.
 */
package app.delivery

import com.fensaren.data.delivery.orderpin.model.DeliveryListModel
import com.fensaren.data.delivery.orderpin.model.DeliverySettingModel
import com.fensaren.project_common.model.BaseModel
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface DeliveryApi {

    @POST("orderpin/delivery/v1/shop/thirdparty_delivery_setting/query")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun querySetting(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<DeliverySettingModel>


    @POST("orderpin/delivery/v1/shop/thirdparty_delivery_setting/update")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun updateThirdPartySetting(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any?>


    @POST("orderpin/delivery/b/v2/order/action")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun performOrderAction(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Void?>


    /**
     * Unlike the other three, this call sends the merchant secret header and uses an o2oms path
     * instead of the delivery ones.
     */
    @POST("o2oms/delivery/v1/order/unclosed/list")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun listUnclosedOrders(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<DeliveryListModel>
}
