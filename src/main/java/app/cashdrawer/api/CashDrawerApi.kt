/*
 * Declares the Retrofit endpoints for cash drawer work: reading and updating a shop's drawer
 * operation settings, querying and submitting drawer operations, listing a shop's clerks, and
 * opening a box through a cloud printer. Each call is a suspend function returning a nullable
 * BaseModel wrapper, and all six send the same two static headers.
 */
package app.cashdrawer.api

import com.fensaren.data.cash_box.model.CashOperationModel
import com.fensaren.data.cash_box.model.ClerkListModel
import com.fensaren.data.cash_box.model.PayInOutOptionModel
import com.fensaren.project_common.model.BaseModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface CashDrawerApi {
    @POST(
        "orderpin/merchant_operation/v1/cash_drawer_operation_setting/update"
    )
    @Headers(
        "secret:delivery",
        "url_key:domain_api_disoo"
    )
    /**
     * The body is an untyped map, so its field names and value types are set by the caller and
     * nothing here checks them.
     */
    suspend fun updateSetting(@Body item: Map<String, Any>): BaseModel<Any>?

    @GET(
        "orderpin/merchant_operation/v1/cash_drawer_operation_setting/{shop_id}",
    )
    @Headers(
        "secret:delivery",
        "url_key:domain_api_disoo"
    )
    /**
     * shop_id is placed into the URL path as given, so the caller must pass the shop's id string.
     */
    suspend fun getSetting(
        @Path("shop_id") shopId: String,
    ): BaseModel<PayInOutOptionModel>?

    @POST(
        "orderpin/merchant_operation/v1/cash_drawer/operation_record/query"
    )
    @Headers(
        "secret:delivery",
        "url_key:domain_api_disoo"
    )
    /**
     * Query filters go in the POST body map, and the records come back wrapped as a
     * CashOperationModel.
     */
    suspend fun queryOperationRecords(@Body item: Map<String, Any>): BaseModel<CashOperationModel>?

    @POST(
        "orderpin/merchant_operation/v1/cash_drawer/operate"
    )
    @Headers(
        "secret:delivery",
        "url_key:domain_api_disoo"
    )
    suspend fun operateCashDrawer(@Body item: Map<String, Any>): BaseModel<Any>?

    @GET(
        "orderpin/merchant_operation/v1/merchant_user/query/{shop_id}",
    )
    @Headers(
        "secret:delivery",
        "url_key:domain_api_disoo"
    )
    /**
     * Uses the same shop_id path pattern as getSetting, and the clerks come back as a
     * ClerkListModel.
     */
    suspend fun queryClerks(
        @Path("shop_id") shopId: String,
    ): BaseModel<ClerkListModel>?

    @POST(
        "orderpin/printer/v1/cloud_printer/open_box"
    )
    @Headers(
        "secret:delivery",
        "url_key:domain_api_disoo"
    )
    /**
     * This endpoint sits under the printer path, unlike the merchant_operation paths above.
     */
    suspend fun openCloudPrinterBox(@Body item: Map<String, Any>): BaseModel<Any>?
}
