/*
 * Declares Retrofit endpoints for checkout and online payment, where each suspend function sends
 * one HTTP request and suspends until the body is decoded into a BaseModel wrapper. Most calls
 * post an untyped map as the body, serialized by the configured converter, so field names and
 * value types are checked only by the server. Every endpoint sends a secret header and a url_key
 * header, fixed per method by its annotation.
 */
package app.payapi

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
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PaymentApi {

    /**
     * Pre-checkout print, pre-checkout query and pre-checkout itself all send the delivery secret
     * value; the print and pre-checkout calls decode into the same PreCheckoutModel, while the
     * query returns a CheckoutRecordList.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/order/b/v3/printer/pre_checkout/print")
    suspend fun printPreCheckout(
        @Body requestBody: Map<String, @JvmSuppressWildcards Any?>
    ): BaseModel<PreCheckoutModel>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/order/b/v3/printer/pre_checkout/query")
    suspend fun queryPreCheckout(
        @Body requestBody: Map<String, @JvmSuppressWildcards Any?>
    ): BaseModel<CheckoutRecordList>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/order/b/v3/order/pre_checkout")
    suspend fun preCheckout(
        @Body requestBody: Map<String, @JvmSuppressWildcards Any?>
    ): BaseModel<PreCheckoutModel>

    /**
     * Unlike the orderpin endpoints, the two o2oms online-pay calls (this query and
     * createOnlinePay) send the merchant secret value.
     */
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @POST("o2oms/dishes_order/v2/online_pay/query")
    suspend fun queryOnlinePay(
        @Body requestBody: Map<String, @JvmSuppressWildcards Any?>
    ): BaseModel<QueryOnlinePayModel>

    /**
     * The only GET here: shopId is URL-encoded by Retrofit into the path segment, channel_type and
     * language go into the query string, and the list arrives nested as BaseModel of
     * BaseListModel.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @GET("orderpin/merchant_operation/v1/payment_setting/payment_channel/{shop_id}")
    suspend fun getPaymentChannels(
        @Path("shop_id") shopId: String,
        @Query("channel_type") channelType: String,
        @Query("language") language: String
    ): BaseModel<BaseListModel<PaymentChannelModel>>

    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @POST("o2oms/dishes_order/v2/online_pay/create")
    suspend fun createOnlinePay(
        @Body requestBody: Map<String, @JvmSuppressWildcards Any?>
    ): BaseModel<CreateOnlinePayModel>

    /**
     * Returns the payment records in one OnlinePayRecordListModel, using the delivery header value
     * rather than the merchant one that queryOnlinePay sends.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/order/b/v3/order/payment/online_payment/query")
    suspend fun queryOnlinePayRecords(
        @Body requestBody: Map<String, @JvmSuppressWildcards Any?>
    ): BaseModel<OnlinePayRecordListModel>

    /**
     * Split-bill counterpart of printPreCheckout, with the same headers and result type but a
     * different path.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/order/b/v3/split_checkout_bill/pre_checkout/print")
    suspend fun printSplitPreCheckout(
        @Body requestBody: Map<String, @JvmSuppressWildcards Any?>
    ): BaseModel<PreCheckoutModel>

    /**
     * For a suspend method that returns the body type directly, Retrofit throws on a non-2xx
     * status or a decoding failure instead of returning null.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/order/b/v3/order/payment/direct_result/query")
    suspend fun queryPaymentDirectResult(
        @Body requestBody: Map<String, @JvmSuppressWildcards Any?>
    ): BaseModel<PaymentDirectResultModel>
}
