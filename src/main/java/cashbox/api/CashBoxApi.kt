/*
 * Declares the Retrofit endpoints for cash drawer work: opening the box through a cloud printer,
 * listing a shop's clerks, querying and recording drawer operations, and reading or updating
 * pay-in and pay-out options. Every call is a suspend function whose response is wrapped in
 * BaseModel. Each method carries the same two static headers, so a change to them must be repeated
 * on all six. POST calls send their untyped map as the JSON body, and GET calls put the shop id in
 * the path.
 */
package cashbox.api

import com.fensaren.data.cash_box.model.CashOperationModel
import com.fensaren.data.cash_box.model.ClerkListModel
import com.fensaren.data.cash_box.model.PayInOutOptionModel
import com.fensaren.project_common.model.BaseModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface CashBoxApi {

    /**
     * The map is serialized as the request body as given, so its keys must match what the server
     * expects; no field is checked here.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/printer/v1/cloud_printer/open_box")
    suspend fun openCashBox(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @GET("orderpin/merchant_operation/v1/merchant_user/query/{shop_id}")
    suspend fun queryClerks(@Path("shop_id") shopId: String): BaseModel<ClerkListModel>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/cash_drawer/operation_record/query")
    suspend fun queryOperationRecords(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<CashOperationModel>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/cash_drawer/operate")
    suspend fun operateCashDrawer(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @GET("orderpin/merchant_operation/v1/cash_drawer_operation_setting/{shop_id}")
    suspend fun getPayInOutOptions(@Path("shop_id") shopId: String): BaseModel<PayInOutOptionModel>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/cash_drawer_operation_setting/update")
    suspend fun updatePayInOutOptions(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any>

}
