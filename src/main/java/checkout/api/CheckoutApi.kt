/*
 * Declares the Retrofit suspend endpoints used during checkout: pre-checkout, split checkout,
 * checkout history, editing and paying split bills, permission and dictionary lookups, printer
 * order detail, tips, card capture reports and SMS receipts. Every response is wrapped in
 * BaseModel. Most calls send an untyped map as the request body, so field names and value types
 * are checked only by the server. orderpin paths send secret:delivery and o2oms paths send
 * secret:merchant, and all of them send the same url_key header.
 */
package checkout.api

import com.fensaren.data.checkout.model.BillCheckoutResultModel
import com.fensaren.data.checkout.model.BillSplitResultModel
import com.fensaren.data.checkout.model.CheckoutDetail
import com.fensaren.data.checkout.model.CheckoutHistoryModel
import com.fensaren.data.checkout.model.CheckoutSplitResultModel
import com.fensaren.data.checkout.model.DictQueryModel
import com.fensaren.data.checkout.model.PreOfflineCheckout
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.project_common.model.BaseModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CheckoutApi {
    @POST("orderpin/order/b/v1/pre_checkout/checkout")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun preCheckout(@Body params: Map<String, @JvmSuppressWildcards Any>) : BaseModel<PreOfflineCheckout>

    @POST("orderpin/order/b/v3/split_checkout")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun splitCheckout(@Body params: Map<String, @JvmSuppressWildcards Any>) : BaseModel<CheckoutSplitResultModel>

    /**
     * The order id goes into the URL path and the shop id goes into the query string. An empty
     * orderId would leave an empty path segment.
     */
    @GET("orderpin/order/b/v3/checkout_record/list/{order_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun listCheckoutRecords(
        @Path("order_id") orderId: String,
        @Query("shop_id") shopId: String,
    ) : BaseModel<BaseListModel<CheckoutHistoryModel>>

    @POST("orderpin/order/b/v3/split_checkout_bill/edit")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun editSplitCheckoutBill(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<BillSplitResultModel>

    /**
     * Unlike the other paths, this one begins with a slash. Retrofit therefore resolves it against
     * the host root and drops any path part of the base URL.
     */
    @POST("/orderpin/order/b/v3/split_checkout_bill/checkout")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun checkoutSplitBill(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<BillCheckoutResultModel>

    /**
     * This is one of the two o2oms calls that use the merchant secret. Its BaseModel<Any> result
     * carries no typed payload, so callers can rely only on the wrapper's fields.
     */
    @POST("o2oms/user/v2/permission/check_user_permissions")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun checkUserPermissions(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>

    @POST("o2oms/dict/v1/query")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun queryDict(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<DictQueryModel>

    @POST("orderpin/order/b/v3/printer/order_detail/query")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun queryPrinterOrderDetail(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<CheckoutDetail>

    /**
     * Entering tips uses tips/enter, while changing them on an order uses a separate
     * order/tips/update path. Both return untyped payloads.
     */
    @POST("orderpin/order/b/v3/tips/enter")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun enterTips(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>

    @POST("orderpin/order/b/v3/order/tips/update")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun updateOrderTips(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>

    /**
     * The capture success and capture failure reports are separate v1 endpoints, so a caller picks
     * the path by outcome rather than by a flag in the body.
     */
    @POST("orderpin/order/b/v1/checkout_record/capture_info/upload")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun uploadCaptureInfo(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>

    @POST("orderpin/order/b/v3/checkout/sms_receipt/send")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun sendSmsReceipt(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>

    @POST("orderpin/order/b/v1/checkout_record/capture_failed/upload")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun uploadCaptureFailed(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>
}
