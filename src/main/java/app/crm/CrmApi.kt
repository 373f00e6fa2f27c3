/*
 * Declares the Retrofit suspend endpoints for customer records, delivery addresses, customer tags,
 * top-ups, coupons and invoices. Each method is one HTTP call. Its arguments become the JSON body,
 * query string or path segment, and the parsed reply comes back wrapped in BaseModel. A non-2xx
 * reply is thrown as an exception from the suspend call, not returned. Every method sends a fixed
 * secret and url_key header pair: routes under crm/v1 use crm, routes under crm/marketing use
 * crm_marketing, and the single orderpin route uses delivery.
 */
package app.crm

import com.fensaren.data.crm.model.AddCustomerDeliveryAddress
import com.fensaren.data.crm.model.CountModel
import com.fensaren.data.crm.model.CouponDetailModel
import com.fensaren.data.crm.model.CouponListModel
import com.fensaren.data.crm.model.CouponSendListModel
import com.fensaren.data.crm.model.CustomerModel
import com.fensaren.data.crm.model.CustomerOrderModel
import com.fensaren.data.crm.model.CustomerTagModel
import com.fensaren.data.crm.model.InvoiceIssueModel
import com.fensaren.data.crm.model.IsraelInvoiceCreateModel
import com.fensaren.data.crm.model.TopUpRuleModel
import com.fensaren.data.crm.model.TopUpSettingModel
import com.fensaren.data.crm.model.UpdateCustomerDeliveryAddress
import com.fensaren.data.crm.model.UpdateTaxpayerInfoModel
import com.fensaren.data.crm.model.UserCouponListModel
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.project_common.model.BaseModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface CrmApi {

    /**
     * The filter keys in the body are untyped, so they must match the names the server reads. The
     * result is a BaseListModel of customers.
     */
    @Headers("secret:crm", "url_key:domain_api_disoo")
    @POST("crm/v1/crm_user/list")
    suspend fun getCustomerList(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<BaseListModel<CustomerModel>>

    /**
     * Shares its path with getCustomerByMemberCard; only the query parameters differ, and this one
     * looks the customer up by user_id alone.
     */
    @GET("crm/v1/crm_user/detail")
    @Headers("secret:crm", "url_key:domain_api_disoo")
    suspend fun getCustomerDetail(@Query("user_id") userId: String): BaseModel<CustomerModel>

    /**
     * Hits the same endpoint as getCustomerDetail, but sends member_card together with shop_id
     * instead of user_id.
     */
    @GET("crm/v1/crm_user/detail")
    @Headers("secret:crm", "url_key:domain_api_disoo")
    suspend fun getCustomerByMemberCard(
        @Query("member_card") memberCard: String,
        @Query("shop_id") shopId: String
    ): BaseModel<CustomerModel>

    /**
     * The whole CustomerModel is sent as the body. The payload type is Any, so no typed result is
     * parsed from the reply.
     */
    @Headers("secret:crm", "url_key:domain_api_disoo")
    @POST("crm/v1/crm_user/update")
    suspend fun updateCustomer(@Body model: CustomerModel): BaseModel<Any>

    /**
     * Unlike updateCustomer, this returns a typed CustomerModel rather than Any.
     */
    @Headers("secret:crm", "url_key:domain_api_disoo")
    @POST("crm/v1/crm_user/create")
    suspend fun createCustomer(@Body model: CustomerModel): BaseModel<CustomerModel>

    /**
     * The phone fills {phone}; Retrofit percent-encodes it as a single path segment.
     */
    @GET("crm/v1/crm_user/user_info/{phone}")
    @Headers("secret:crm", "url_key:domain_api_disoo")
    suspend fun getCustomerByPhone(
        @Path("phone") phone: String,
        @Query(value = "shop_id") shopId: String
    ): BaseModel<CustomerModel>

    /**
     * Both arguments are non-null Strings, so shop_id and user_id always appear in the URL. For
     * example, shopId "7" and userId "42" give ?shop_id=7&user_id=42.
     */
    @GET("crm/v1/crm_user/order/query")
    @Headers("secret:crm", "url_key:domain_api_disoo")
    suspend fun getCustomerOrders(
        @Query("shop_id") shopId: String,
        @Query("user_id") userId: String
    ): BaseModel<BaseListModel<CustomerOrderModel>>

    /**
     * The argument fills {crm_user_id}.
     */
    @GET("crm/v1/crm_user/scan_qrcode/{crm_user_id}")
    @Headers("secret:crm", "url_key:domain_api_disoo")
    suspend fun scanQrCode(
        @Path("crm_user_id") crmUserId: String
    ): BaseModel<Any>

    /**
     * Update and cancel below take the same kind of free-form body map, and both return an untyped
     * payload.
     */
    @Headers("secret:crm", "url_key:domain_api_disoo")
    @POST("crm/v1/crm_user/associate_order/update")
    suspend fun updateAssociatedOrder(
        @Body params: Map<String, @JvmSuppressWildcards Any?>
    ): BaseModel<Any>

    @Headers("secret:crm", "url_key:domain_api_disoo")
    @POST("crm/v1/crm_user/associate_order/cancel")
    suspend fun cancelAssociatedOrder(
        @Body params: Map<String, @JvmSuppressWildcards Any?>
    ): BaseModel<Any>

    /**
     * The company id fills {company_id}. From here on, routes under crm/marketing switch the
     * secret header to crm_marketing.
     */
    @GET("crm/marketing/top_up/b/v1/top_up_setting/company/{company_id}")
    @Headers("secret:crm_marketing", "url_key:domain_api_disoo")
    suspend fun getTopUpSetting(
        @Path("company_id") companyId: String
    ): BaseModel<TopUpSettingModel>

    @Headers("secret:crm_marketing", "url_key:domain_api_disoo")
    @POST("crm/marketing/top_up/b/v1/top_up_rule/list")
    suspend fun getTopUpRuleList(
        @Body params: Map<String, @JvmSuppressWildcards Any?>
    ): BaseModel<BaseListModel<TopUpRuleModel>>

    /**
     * The top-up request is built entirely from the map, so no field is checked at compile time.
     */
    @Headers("secret:crm_marketing", "url_key:domain_api_disoo")
    @POST("crm/marketing/top_up/b/v1/create")
    suspend fun createTopUp(
        @Body params: Map<String, @JvmSuppressWildcards Any?>
    ): BaseModel<Any>

    @GET("crm/marketing/v1/user_coupon/visit")
    @Headers("secret:crm_marketing", "url_key:domain_api_disoo")
    suspend fun getVisitCount(
        @QueryMap params: Map<String, @JvmSuppressWildcards Any?>
    ): BaseModel<CountModel>

    /**
     * Issue and redeem both post a map and return an untyped payload, so any detail must be
     * re-read with getCouponDetail or getUserCouponList.
     */
    @Headers("secret:crm_marketing", "url_key:domain_api_disoo")
    @POST("crm/marketing/coupon/v1/user_coupon/issue")
    suspend fun issueCoupon(
        @Body params: Map<String, @JvmSuppressWildcards Any?>
    ): BaseModel<Any>

    @GET("crm/marketing/v1/user_coupon/available/count")
    @Headers("secret:crm_marketing", "url_key:domain_api_disoo")
    suspend fun getAvailableCouponCount(
        @QueryMap params: Map<String, @JvmSuppressWildcards Any?>
    ): BaseModel<CountModel>

    @Headers("secret:crm_marketing", "url_key:domain_api_disoo")
    @POST("crm/marketing/coupon/v1/user_coupon/redeem")
    suspend fun redeemCoupon(
        @Body params: Map<String, @JvmSuppressWildcards Any?>
    ): BaseModel<Any>

    /**
     * Lives under crm/v1 with the crm secret, yet returns the same CouponDetailModel as
     * getCouponDetail under crm/marketing.
     */
    @GET("crm/v1/crm_user/check_coupon/query")
    @Headers("secret:crm", "url_key:domain_api_disoo")
    suspend fun checkCoupon(
        @QueryMap params: Map<String, @JvmSuppressWildcards Any?>
    ): BaseModel<CouponDetailModel>

    @GET("crm/v1/crm_user/check_user_in_shop")
    @Headers("secret:crm", "url_key:domain_api_disoo")
    suspend fun checkUserInShop(
        @QueryMap params: Map<String, @JvmSuppressWildcards Any?>
    ): BaseModel<Any>

    @GET("crm/marketing/v1/user_coupon/send/count")
    @Headers("secret:crm_marketing", "url_key:domain_api_disoo")
    suspend fun getUserSendCouponCount(
        @QueryMap params: Map<String, @JvmSuppressWildcards Any?>
    ): BaseModel<CountModel>

    /**
     * Add and update each take their own typed model, while deleteDeliveryAddress takes a plain
     * map.
     */
    @Headers("secret:crm", "url_key:domain_api_disoo")
    @POST("crm/v1/crm_user/delivery_address/add")
    suspend fun addDeliveryAddress(@Body model: AddCustomerDeliveryAddress): BaseModel<Any>

    @Headers("secret:crm", "url_key:domain_api_disoo")
    @POST("crm/v1/crm_user/delivery_address/update")
    suspend fun updateDeliveryAddress(@Body model: UpdateCustomerDeliveryAddress): BaseModel<Any>

    @Headers("secret:crm_marketing", "url_key:domain_api_disoo")
    @POST("crm/marketing/coupon/v1/user_coupon/list")
    suspend fun getUserCouponList(
        @Body params: Map<String, @JvmSuppressWildcards Any?>
    ): BaseModel<BaseListModel<UserCouponListModel>>

    @GET("crm/marketing/v1/user_coupon/detail")
    @Headers("secret:crm_marketing", "url_key:domain_api_disoo")
    suspend fun getCouponDetail(
        @QueryMap params: Map<String, @JvmSuppressWildcards Any?>
    ): BaseModel<CouponDetailModel>

    /**
     * Returns CouponSendListModel directly rather than a BaseListModel page.
     */
    @Headers("secret:crm_marketing", "url_key:domain_api_disoo")
    @POST("crm/marketing/v1/user_coupon/send/list")
    suspend fun getCouponSendList(
        @Body params: Map<String, @JvmSuppressWildcards Any?>
    ): BaseModel<CouponSendListModel>

    @Headers("secret:crm", "url_key:domain_api_disoo")
    @POST("crm/v1/user_tag/option/list")
    suspend fun getCustomerTagOptions(
        @Body params: Map<String, @JvmSuppressWildcards Any?>
    ): BaseModel<BaseListModel<CustomerTagModel>>

    @Headers("secret:crm", "url_key:domain_api_disoo")
    @POST("crm/v1/user_tag/create")
    suspend fun createCustomerTag(
        @Body params: Map<String, @JvmSuppressWildcards Any?>
    ): BaseModel<Any>

    @Headers("secret:crm", "url_key:domain_api_disoo")
    @POST("crm/v1/crm_user/delivery_address/del")
    suspend fun deleteDeliveryAddress(
        @Body params: Map<String, @JvmSuppressWildcards Any?>
    ): BaseModel<Any>

    /**
     * Returns CouponListModel, which differs from the UserCouponListModel pages of
     * getUserCouponList.
     */
    @Headers("secret:crm_marketing", "url_key:domain_api_disoo")
    @POST("crm/marketing/v1/user_coupon/query")
    suspend fun queryCoupons(
        @Body params: Map<String, @JvmSuppressWildcards Any?>
    ): BaseModel<CouponListModel>

    @Headers("secret:crm", "url_key:domain_api_disoo")
    @POST("crm/v1/crm_user/taxpayer/update")
    suspend fun updateTaxpayerInfo(@Body model: UpdateTaxpayerInfoModel): BaseModel<Any>

    @Headers("secret:crm", "url_key:domain_api_disoo")
    @POST("crm/v1/invoice/b/issue")
    suspend fun issueInvoice(@Body model: InvoiceIssueModel): BaseModel<Any>

    /**
     * Combines a path segment and a body: shopId fills {shop_id} and the model is serialized as
     * JSON. This is the only route here under orderpin with the delivery secret.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/third/connect/v1/invoices/{shop_id}/create")
    suspend fun createIsraelInvoice(
        @Path("shop_id") shopId: String,
        @Body model: IsraelInvoiceCreateModel
    ): BaseModel<Any>
}
