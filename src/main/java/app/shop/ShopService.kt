/*
 * Declares the Retrofit endpoints the app uses to read and change shop, supplier, company and user
 * configuration on a remote API, and wraps each payload in BaseModel. Retrofit builds the
 * implementation at runtime. A caller invokes a suspend method from a coroutine, the path, query
 * or body arguments become the HTTP request, and the response body is converted into the BaseModel
 * type in the signature. Every method sends two static headers: a secret value naming the
 * merchant, delivery, distribution or sms family, and a url_key value that all methods share. The
 * interface holds no state, and nothing in it ties one call to another.
 */
package app.shop

import com.fensaren.data.change_schedule.model.ShiftSettingModel
import com.fensaren.data.checkout.model.ThirdPartyTerminalItemModel
import com.fensaren.data.checkout.model.ThirdPartyTerminalModel
import com.fensaren.data.shop.model.AttendanceSettingModel
import com.fensaren.data.shop.model.FenveTixSettingModel
import com.fensaren.data.shop.model.CompanySettingModel
import com.fensaren.data.shop.model.DeliveryPlatformListModel
import com.fensaren.data.shop.model.DeliverySettingModel
import com.fensaren.data.shop.model.EInvoiceSettingModel
import com.fensaren.data.shop.model.OnGoingShiftStaffModel
import com.fensaren.data.shop.model.OnlineOrderEntryConfigModel
import com.fensaren.data.shop.model.OnlineOrderStatusSettingModel
import com.fensaren.data.shop.model.OnlinePaymentChannelResp
import com.fensaren.data.shop.model.PayChannelModel
import com.fensaren.data.shop.model.PaymentConfigurationModel
import com.fensaren.data.shop.model.PinLoginSupportModel
import com.fensaren.data.shop.model.ReportSettingModel
import com.fensaren.data.shop.model.ShopAccountListModel
import com.fensaren.data.shop.model.ShopDishQuantityModel
import com.fensaren.data.shop.model.ShopFullSettingModel
import com.fensaren.data.shop.model.ShopModel
import com.fensaren.data.shop.model.ShopModelItem
import com.fensaren.data.shop.model.OperateSetting
import com.fensaren.data.shop.model.ShopOrgSettingModel
import com.fensaren.data.shop.model.PaymentSetting
import com.fensaren.data.shop.model.ShopRoleListModel
import com.fensaren.data.shop.model.ShopSettingModel
import com.fensaren.data.shop.model.ShopSupplierManageModel
import com.fensaren.data.shop.model.ShopVersionModel
import com.fensaren.data.shop.model.ShopsItemModel
import com.fensaren.data.shop.model.ShopsModel
import com.fensaren.data.shop.model.SmsSettingModel
import com.fensaren.data.shop.model.SupplierShopsModel
import com.fensaren.data.shop.model.TimezoneInfoShopListModel
import com.fensaren.data.shop.model.TimezoneShopInfoModel
import com.fensaren.data.shop.model.UserPermission
import com.fensaren.data.subscription.model.SubscriptionPriceModel
import com.fensaren.project_common.model.BaseModel

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The id in every path-only GET is placed as a path segment, and Retrofit URL-encodes it by
 * default, so an id containing a slash is sent as one escaped segment and does not split the path.
 * Because these are suspend functions returning a body type, a non-2xx response is thrown as
 * HttpException and a transport failure as IOException. Callers therefore need try/catch as well
 * as any check on the BaseModel they receive.
 */
interface ShopService {


    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @GET("o2oms/merchant/v2/shop_setting/{shop_id}")
    suspend fun getShopSetting(@Path("shop_id") shopId: String): BaseModel<ShopSettingModel>

    /**
     * The supplier id is sent as the supplier_id query parameter, not as a path segment, so this
     * GET is keyed by supplier rather than by shop.
     */
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @GET("o2oms/merchant/v2/shop_setting_list/query")
    suspend fun getSupplierShops(@Query("supplier_id") supplierId: String): BaseModel<SupplierShopsModel>

    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @GET("o2oms/merchant/v2/call_waiter_setting/{shop_id}")
    suspend fun getFenveTixSetting(@Path("shop_id") shopId: String): BaseModel<FenveTixSettingModel>

    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @GET("o2oms/merchant/v2/delivery_setting/{shop_id}")
    suspend fun getDeliverySetting(@Path("shop_id") shopId: String): BaseModel<DeliverySettingModel>

    /**
     * Both arguments are non-null Strings, so both shop_id and device_type are always appended to
     * the query string.
     */
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @GET("o2oms/user/v2/permission/query")
    suspend fun getUserPermission(
        @Query("shop_id") shopId: String, @Query("device_type") deviceType: String
    ): BaseModel<UserPermission>

    /**
     * The terminal calls under the delivery secret take a free-form map body. Its keys and values
     * are serialized as given, and nothing in this interface checks that they match what the
     * server expects.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/device_manage/v1/third_party_terminal/list")
    suspend fun getThirdPartyTerminalList(
        @Body params: Map<String, @JvmSuppressWildcards Any?>
    ): BaseModel<ThirdPartyTerminalModel>

    /**
     * Delete and upsert return BaseModel<Any?>, so no typed payload comes back. Only the BaseModel
     * wrapper is available to tell the caller how the change went. Upsert sends a typed
     * ThirdPartyTerminalItemModel instead of a map.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/device_manage/v1/third_party_terminal/delete")
    suspend fun deleteThirdPartyTerminal(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any?>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/device_manage/v1/third_party_terminal/upsert")
    suspend fun upsertThirdPartyTerminal(@Body model: ThirdPartyTerminalItemModel): BaseModel<Any?>

    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @POST("o2oms/merchant/v2/shop/query")
    suspend fun queryShops(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<ShopsModel>

    /**
     * This method and queryShopsItemDetail post to the same v3 detail path and differ only in the
     * model the response is converted into. The same JSON is read as ShopModelItem here and as
     * ShopsItemModel below, so a change in that response affects both.
     */
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @POST("o2oms/merchant/v3/shop/detail/query")
    suspend fun queryShopDetail(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<ShopModelItem>

    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @POST("o2oms/merchant/v3/shop/detail/query")
    suspend fun queryShopsItemDetail(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<ShopsItemModel>

    /**
     * Unlike the other update calls, which return BaseModel<Any?>, this one converts the response
     * into a ShopModel.
     */
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @POST("o2oms/merchant/v2/base_info/update")
    suspend fun updateShopBaseInfo(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<ShopModel>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/delivery/v1/country/thirdparty_platform/query")
    suspend fun getDeliveryPlatformList(
        @Body params: Map<String, @JvmSuppressWildcards Any?>
    ): BaseModel<DeliveryPlatformListModel>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @GET("orderpin/merchant_operation/v1/sms_setting/{shop_id}")
    suspend fun getSmsSetting(@Path("shop_id") shopId: String): BaseModel<SmsSettingModel>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @GET("orderpin/merchant_operation/v1/online_synorio_setting/status_setting/{shop_id}")
    suspend fun getOnlineOrderStatusSetting(@Path("shop_id") shopId: String): BaseModel<OnlineOrderStatusSettingModel>

    /**
     * Although named a query, this is a POST, so its parameters travel in the JSON body rather
     * than in the URL.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/delivery/v1/shop/shop_setting_query")
    suspend fun queryOnlineOrderEntryConfig(
        @Body params: Map<String, @JvmSuppressWildcards Any?>
    ): BaseModel<OnlineOrderEntryConfigModel>


    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @GET("o2oms/merchant/v1/login/pin_login_support/{shop_id}")
    suspend fun getPinLoginSupport(@Path("shop_id") shopId: String): BaseModel<PinLoginSupportModel>

    /**
     * The operate_setting family is written by initOperateSetting and updateOperateSetting, and
     * read through getShiftSetting, getTimezoneShopInfo and getOperateSetting. Each of these is a
     * separate request with no ordering enforced here.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/operate_setting/init")
    suspend fun initOperateSetting(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any?>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @GET("orderpin/merchant_operation/v1/operate_setting/shift_setting/{shop_id}")
    suspend fun getShiftSetting(@Path("shop_id") shopId: String): BaseModel<ShiftSettingModel>

    /**
     * Keyed by user id rather than shop id, this returns timezone information as a shop list
     * model.
     */
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @GET("o2oms/user/v1/shop_list/timezone_info/{user_id}")
    suspend fun getTimezoneInfoShopList(@Path("user_id") userId: String): BaseModel<TimezoneInfoShopListModel>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @GET("orderpin/merchant_operation/v1/shift/on_going_shift_staffs/{shop_id}")
    suspend fun getOnGoingShiftStaffs(@Path("shop_id") shopId: String): BaseModel<OnGoingShiftStaffModel>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @GET("orderpin/merchant_operation/v1/operate_setting/store_info/{shop_id}")
    suspend fun getTimezoneShopInfo(@Path("shop_id") shopId: String): BaseModel<TimezoneShopInfoModel>

    /**
     * This is the only endpoint sent with the distribution secret value.
     */
    @Headers("secret:distribution", "url_key:domain_api_disoo")
    @GET("distribution/b/v1/org/org_setting/by_shop/{shop_id}")
    suspend fun getShopOrgSetting(@Path("shop_id") shopId: String): BaseModel<ShopOrgSettingModel>

    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @GET("o2oms/merchant/v1/supplier_manage/{supplier_id}")
    suspend fun getShopSupplierManage(@Path("supplier_id") supplier_id: String): BaseModel<ShopSupplierManageModel>


    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @GET("orderpin/merchant_operation/v1/operate_setting/{shop_id}")
    suspend fun getOperateSetting(@Path("shop_id") shopId: String): BaseModel<OperateSetting>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/operate_setting/update")
    suspend fun updateOperateSetting(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any?>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @GET("orderpin/merchant_operation/v1/merchant/shop/query/{shop_id}")
    suspend fun getShopFullSetting(@Path("shop_id") shopId: String): BaseModel<ShopFullSettingModel>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @GET("orderpin/merchant_operation/v1/report_setting/{shop_id}")
    suspend fun getReportSetting(@Path("shop_id") shopId: String): BaseModel<ReportSettingModel>


    @GET("orderpin/merchant_operation/v1/company_setting/{company_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun getCompanySetting(@Path("company_id") companyId: String): BaseModel<CompanySettingModel>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @GET("orderpin/dishes/b/v1/dishes/count/{shop_id}")
    suspend fun getShopDishQuantity(@Path("shop_id") shopId: String): BaseModel<ShopDishQuantityModel>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @GET("orderpin/merchant_operation/v1/attendance_setting/get_by_shop/{shop_id}")
    suspend fun getAttendanceSetting(@Path("shop_id") shopId: String): BaseModel<AttendanceSettingModel>

    /**
     * Because it takes no arguments, every call sends an identical GET.
     */
    @Headers("secret:sms", "url_key:domain_api_disoo")
    @GET("sms/mpms/v1/global_version/price/query")
    suspend fun getSubscriptionPrice(): BaseModel<SubscriptionPriceModel>

    /**
     * The role list and the shop version list both go to the sms family as POSTs with a map body.
     * Only the converted response type differs between them.
     */
    @Headers("secret:sms", "url_key:domain_api_disoo")
    @POST("sms/mpms/v1/user_role/list")
    suspend fun getUserRoleList(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<ShopRoleListModel>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @GET("orderpin/merchant_operation/v1/operate_setting/e_invoice_setting/{shop_id}")
    suspend fun getEInvoiceSetting(@Path("shop_id") shopId: String): BaseModel<EInvoiceSettingModel>

    @GET("o2oms/user/v2/account/shop_accounts/{shop_id}")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun getShopAccounts(@Path("shop_id") shopId: String): BaseModel<ShopAccountListModel>

    /**
     * This method and getShopPaymentSetting request the same payment_setting path for a shop. The
     * one response is converted into PaymentConfigurationModel here and into
     * PaymentSetting below.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @GET("orderpin/merchant_operation/v1/payment_setting/{shop_id}")
    suspend fun getPaymentConfiguration(@Path("shop_id") shopId: String): BaseModel<PaymentConfigurationModel>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @GET("orderpin/merchant_operation/v1/payment_setting/{shop_id}")
    suspend fun getShopPaymentSetting(@Path("shop_id") shopId: String): BaseModel<PaymentSetting>

    /**
     * This is the only path with a leading slash. Retrofit resolves it from the host root and
     * drops any path segments in the base URL, whereas the other relative paths are appended to
     * the base URL's path.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("/payment/v2/config/payment_method/list")
    suspend fun getOnlinePaymentChannels(@Body model: Map<String, @JvmSuppressWildcards Any?>): BaseModel<OnlinePaymentChannelResp>

    /**
     * The pay channel list shares the payment_setting prefix but adds pay_channel/list before the
     * shop id, so it is a separate resource from the payment setting calls above.
     */
    @GET("orderpin/merchant_operation/v1/payment_setting/pay_channel/list/{shop_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun getPayChannelList(@Path("shop_id") shopId: String): BaseModel<PayChannelModel>

    /**
     * The shop version list is a POST with a map body under the sms secret, like getUserRoleList
     * above.
     */
    @Headers("secret:sms", "url_key:domain_api_disoo")
    @POST("sms/mpms/v1/shop_version/list")
    suspend fun getShopVersionList(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<ShopVersionModel>

}
