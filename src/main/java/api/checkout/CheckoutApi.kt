/*
 * Declares the Retrofit endpoints for the checkout flow: gift cards, ecr lock and unlock,
 * pre-checkout, tips, split checkout and split bills, dictionary and permission lookups, checkout
 * records and receipts. Every call is a suspend function. All but one post a string-to-any map as
 * the JSON body; the record list instead puts the order id in the path and the shop id in the
 * query. Each response comes wrapped in BaseModel, with Any where no typed payload is decoded.
 */
package api.checkout

import com.fensaren.data.checkout.model.BillCheckoutResultModel
import com.fensaren.data.checkout.model.BillSplitResultModel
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

/**
 * Retrofit builds the implementation from these annotations; the paths have no leading slash, so
 * each is resolved relative to the configured base URL.
 */
interface CheckoutApi {
    @POST("orderpin/order/b/v3/checkout/gift_card/send")
    @Headers("secret:delivery","url_key:domain_api_disoo")
    suspend fun sendGiftCard(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any>
    //云店解锁
    @Headers("secret:delivery","url_key:domain_api_disoo")
    @POST("orderpin/order/b/v3/checkout/ecr/unlock")
    suspend fun unlockEcr(@Body params: Map<String, @JvmSuppressWildcards Any?>) : BaseModel<Any>
    //云店锁台
    @Headers("secret:delivery","url_key:domain_api_disoo")
    @POST("orderpin/order/b/v3/checkout/ecr/lock")
    suspend fun lockEcr(@Body params: Map<String, @JvmSuppressWildcards Any?>) : BaseModel<Any>

    /**
     * 提交结账
     */
    @POST("orderpin/order/b/v1/pre_checkout/checkout")
    @Headers("secret:delivery","url_key:domain_api_disoo")
    suspend fun preCheckout(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<PreOfflineCheckout>

    /**
     * Tips go through two endpoints: this one enters them, while updateOrderTips below changes
     * tips on an order; both decode no typed payload.
     */
    @POST("orderpin/order/b/v3/tips/enter")
    @Headers("secret:delivery","url_key:domain_api_disoo")
    suspend fun enterTips(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any>

    /**
     * Splitting an order decodes CheckoutSplitResultModel, while the split_checkout_bill calls
     * below decode other models, so callers must read the model of the method they called.
     */
    @POST("orderpin/order/b/v3/split_checkout")
    @Headers("secret:delivery","url_key:domain_api_disoo")
    suspend fun splitCheckout(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<CheckoutSplitResultModel>
    /**
     * The trailing comma after the body parameter is legal Kotlin and adds no parameter.
     */
    @POST("o2oms/dict/v1/query")
    @Headers("secret:merchant","url_key:domain_api_disoo")
    suspend fun queryDict(@Body params: Map<String, @JvmSuppressWildcards Any?>,): BaseModel<DictQueryModel>

    /**
     * Checkout and edit of a split bill share a path prefix but return BillCheckoutResultModel and
     * BillSplitResultModel respectively.
     */
    @POST("orderpin/order/b/v3/split_checkout_bill/checkout")
    @Headers("secret:delivery","url_key:domain_api_disoo")
    suspend fun checkoutSplitBill(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<BillCheckoutResultModel>

    //检查用户权限
    @POST("o2oms/user/v2/permission/check_user_permissions")
    @Headers("secret:merchant","url_key:domain_api_disoo")
    suspend fun checkUserPermissions(
        @Body params: Map<String, @JvmSuppressWildcards Any?>
    ): BaseModel<Any>

    @POST("orderpin/order/b/v3/split_checkout_bill/edit")
    @Headers("secret:delivery","url_key:domain_api_disoo")
    suspend fun editSplitBill(
        @Body params: Map<String, @JvmSuppressWildcards Any?>
    ): BaseModel<BillSplitResultModel>

    /**
     * 获取支付成功单据列表
     */
    @GET("orderpin/order/b/v3/checkout_record/list/{order_id}")
    @Headers("secret:delivery","url_key:domain_api_disoo")
    suspend fun listCheckoutRecords(
        @Path("order_id") orderId: String,
        @Query("shop_id") shopId: String
    ): BaseModel<BaseListModel<CheckoutHistoryModel>>


    /**
     * SMS and email receipts use separate endpoints with the same map body and untyped result.
     */
    @Headers("secret:delivery","url_key:domain_api_disoo")
    @POST("orderpin/order/b/v3/checkout/sms_receipt/send")
    suspend fun sendSmsReceipt(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any>

    /**
     * Like preCheckout, this upload sits under a v1 path while the other order calls use v3.
     */
    @Headers("secret:delivery","url_key:domain_api_disoo")
    @POST("orderpin/order/b/v1/checkout_record/capture_failed/upload")
    suspend fun uploadCaptureFailed(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any>

    /** Uploads a PAX capture's result, beside the failed-capture upload. */
    @Headers("secret:delivery","url_key:domain_api_disoo")
    @POST("orderpin/order/b/v1/checkout_record/capture/upload")
    suspend fun uploadCaptureInfo(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any>

    /**
     * 修改订单小费
     */
    @POST("orderpin/order/b/v3/order/tips/update")
    @Headers("secret:delivery","url_key:domain_api_disoo")
    suspend fun updateOrderTips(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any>

    /**
     * 发送电子账单
     */
    @POST("orderpin/order/b/v3/checkout/email_receipt/send")
    @Headers("secret:delivery","url_key:domain_api_disoo")
    suspend fun sendEmailReceipt(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any>

    /**
     * 记录外部支付 (a payment taken outside the app, for example on a card terminal).
     */
    @POST("orderpin/order/b/v3/checkout/external_payment/record")
    @Headers("secret:delivery","url_key:domain_api_disoo")
    suspend fun recordPayment(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any>

    /**
     * 查询支付队列的商品 (the items of a payment queue).
     */
    @GET("orderpin/order/b/v3/checkout/queue/items")
    @Headers("secret:delivery","url_key:domain_api_disoo")
    suspend fun fetchItems(
        @Query("shop_id") shopId: String,
        @Query("queue_id") queueId: String,
    ): BaseModel<BaseListModel<Any>>
}
