/*
 * Declares the Retrofit suspend endpoints for an order's checkout and online-payment steps:
 * pre-checkout, payment-channel lookup, split-bill printing, and queries of payment results and
 * records. Every body is a Map<String, Any>, so callers cannot put null values into it. Routes
 * under orderpin send the delivery secret, and routes under o2oms send the merchant secret. The
 * single GET method passes its values as a path segment and query parameters.
 */
package app.onlinepay

import com.fensaren.data.checkout.model.CheckoutRecordList
import com.fensaren.data.online_pay.model.CreateOnlinePayModel
import com.fensaren.data.online_pay.model.OnlinePayRecordListModel
import com.fensaren.data.online_pay.model.PaymentChannelModel
import com.fensaren.data.online_pay.model.PaymentDirectResultModel
import com.fensaren.data.online_pay.model.PreCheckoutModel
import com.fensaren.data.online_pay.model.QueryOnlinePayModel
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.project_common.model.BaseModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.Query

interface OnlinePayApi {

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/order/b/v3/order/pre_checkout")
    suspend fun preCheckout(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<PreCheckoutModel>

    /**
     * shopId fills {shop_id}, while channel_type and language travel as query values.
     */
    @GET("orderpin/merchant_operation/v1/payment_setting/payment_channel/{shop_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun getPaymentChannels(
        @Path("shop_id") shopId: String,
        @Query("channel_type") channelType: String,
        @Query("language") language: String
    ): BaseModel<BaseListModel<PaymentChannelModel>>

    /**
     * Returns the same PreCheckoutModel type as preCheckout, so both replies are read through one
     * model.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/order/b/v3/split_checkout_bill/pre_checkout/print")
    suspend fun printSplitCheckoutBill(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<PreCheckoutModel>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/order/b/v3/printer/pre_checkout/query")
    suspend fun queryPrinterPreCheckout(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<CheckoutRecordList>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/order/b/v3/order/payment/direct_result/query")
    suspend fun queryPaymentDirectResult(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<PaymentDirectResultModel>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/order/b/v3/order/payment/online_payment/query")
    suspend fun queryOnlinePayRecords(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<OnlinePayRecordListModel>

    /**
     * Create and query below use the o2oms route with the merchant secret, unlike the orderpin
     * payment queries above.
     */
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @POST("o2oms/dishes_order/v2/online_pay/create")
    suspend fun createOnlinePay(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<CreateOnlinePayModel>

    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @POST("o2oms/dishes_order/v2/online_pay/query")
    suspend fun queryOnlinePay(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<QueryOnlinePayModel>
}
