/*
 * Declares the Retrofit endpoints for orders. It covers reading checkout, table, POS, sub-order,
 * bill, open-price and transaction details, listing and counting orders and transactions, and
 * changing orders: creating, recalculating, cancelling, urging, moving dishes, refunding and
 * confirming sub-orders. Retrofit generates the implementation, so each suspend method makes one
 * HTTP call when awaited and returns the decoded BaseModel wrapper, with no state shared between
 * calls. The GET methods pass ids through @Path and @Query, while every POST sends a caller-built
 * Map as its body, so callers set those field names. Each orderpin path carries secret:delivery
 * and each o2oms path secret:merchant, both next to url_key:domain_api_disoo.
 */
package app.order.network

import com.fensaren.data.checkout.model.CheckoutOrderDetailModel
import com.fensaren.data.order.model.NewOnlineOrderListModel
import com.fensaren.data.order.model.OngoingOrderCountModel
import com.fensaren.data.order.model.OnlineOrderDetailModel
import com.fensaren.data.order.model.OnlineOrderListModel
import com.fensaren.data.order.model.OrderCancelResultModel
import com.fensaren.data.order.model.OrderModel
import com.fensaren.data.order.model.OrderPinOngoingOrderListModel
import com.fensaren.data.order.model.SubOrderQuantityModel
import com.fensaren.data.order.model.UnclosedCountModel
import com.fensaren.data.order.model.UnclosedOrdersModel
import com.fensaren.data.order.model.confirm.OrderCalculateModel
import com.fensaren.data.order.model.confirm.OrderCreateResultModel
import com.fensaren.data.order.model.detail.PhoneParentOrderDetailModel
import com.fensaren.data.order.model.detail.PhoneSubOrderDetailModel
import com.fensaren.data.order.model.detail_v2.BillRefundResultModel
import com.fensaren.data.order.model.detail_v2.OpenPriceListModel
import com.fensaren.data.order.model.detail_v2.OrderBillModel
import com.fensaren.data.order.model.detail_v2.OrderDetailModel
import com.fensaren.data.order.model.detail_v2.SubOrderModel
import com.fensaren.data.order.model.detail_v4.OrderDetailV4
import com.fensaren.data.order.model.transaction.OrderTransactionDetailModel
import com.fensaren.data.order.model.transaction.OrderTransactionModel
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.project_common.model.BaseModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Call these methods from a coroutine. Because the suspend functions return the body type
 * directly, Retrofit throws HttpException for a non-2xx response instead of returning a value, and
 * network failures surface as exceptions too, so callers must catch them around each call.
 */
interface OrderApi {

    @GET("orderpin/order/b/v3/checkout_order/detail/{order_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun getCheckoutOrderDetail(
        @Path("order_id") orderId: String,
        @Query("shop_id") shopId: String
    ): BaseModel<CheckoutOrderDetailModel>

    /**
     * Retrofit converts the Boolean with toString, so shopId "12" with needQuantity true requests
     * check_unclosed_orders/12?need_quantity=true.
     */
    @GET("orderpin/order/b/v3/order/check_unclosed_orders/{shop_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun checkUnclosedOrders(
        @Path("shop_id") shopId: String,
        @Query("need_quantity") needQuantity: Boolean
    ): BaseModel<UnclosedOrdersModel>

    /**
     * Requests the same pos/detail path as getPosOrderDetail, and equal arguments produce the same
     * request. Only the model the response is decoded into differs: PhoneParentOrderDetailModel
     * here, OrderDetailModel there.
     */
    @GET("orderpin/order/b/v3/order/pos/detail/{dishes_order_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun getPosParentOrderDetail(
        @Path("dishes_order_id") dishesOrderId: String,
        @Query("shop_id") shopId: String
    ): BaseModel<PhoneParentOrderDetailModel>

    @GET("orderpin/order/b/v3/order/table_order/detail/{order_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun getTableOrderDetail(
        @Path("order_id") orderId: String,
        @Query("shop_id") shopId: String
    ): BaseModel<OrderDetailModel>

    /**
     * Decodes into the same OrderDetailModel as getTableOrderDetail, even though the two use
     * different server paths.
     */
    @GET("orderpin/order/b/v3/order/pos/detail/{order_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun getPosOrderDetail(
        @Path("order_id") orderId: String,
        @Query("shop_id") shopId: String
    ): BaseModel<OrderDetailModel>

    /**
     * Shares its path with getSubOrderDetail. The request is identical, and the response is parsed
     * as PhoneSubOrderDetailModel instead of SubOrderModel.
     */
    @GET("orderpin/order/b/v3/sub_order/detail/{sub_order_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun getPosSubOrderDetail(
        @Path("sub_order_id") subOrderId: String,
        @Query("shop_id") shopId: String
    ): BaseModel<PhoneSubOrderDetailModel>

    /**
     * Uses the v4 detail path, and its response decodes into OrderDetailV4 instead of the v3
     * models above.
     */
    @GET("orderpin/order/b/v4/order/detail/{order_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun getOrderDetailV4(
        @Path("order_id") orderId: String,
        @Query("shop_id") shopId: String
    ): BaseModel<OrderDetailV4>

    /**
     * The bills arrive wrapped twice, as BaseModel around BaseListModel, so callers unwrap both
     * layers to reach each OrderBillModel.
     */
    @GET("orderpin/order/b/v1/bill/list/by_order/{order_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun listOrderBills(
        @Path("order_id") orderId: String,
        @Query("shop_id") shopId: String
    ): BaseModel<BaseListModel<OrderBillModel>>

    @GET("orderpin/order/b/v3/sub_order/detail/{sub_order_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun getSubOrderDetail(
        @Path("sub_order_id") subOrderId: String,
        @Query("shop_id") shopId: String
    ): BaseModel<SubOrderModel>

    /**
     * Unlike the other detail reads, the order id goes in the query string, and the path keeps its
     * trailing slash. Order "9" in shop "3" requests open_price/list/?order_id=9&shop_id=3.
     */
    @GET("orderpin/order/b/v3/order/open_price/list/")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun listOpenPrices(
        @Query("order_id") orderId: String,
        @Query("shop_id") shopId: String
    ): BaseModel<BaseListModel<OpenPriceListModel>>

    /**
     * Looks up one transaction by its id in the path, scoped by shop_id in the query.
     */
    @GET("orderpin/order/b/v1/backoffice/transaction/query/{transaction_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun getOrderTransactionDetail(
        @Path("transaction_id") transactionId: String,
        @Query("shop_id") shopId: String
    ): BaseModel<OrderTransactionDetailModel>

    /**
     * This is the only GET here on an o2oms path. It sends no shop_id and uses the merchant header
     * instead of the delivery one.
     */
    @GET("o2oms/delivery/v1/order/detail/{order_id}")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun getOnlineOrderDetail(
        @Path("order_id") orderId: String
    ): BaseModel<OnlineOrderDetailModel>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/order/b/v3/pos/create")
    suspend fun createPosOrder(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<OrderCreateResultModel>

    /**
     * Returns an OrderCalculateModel for the body it is given. Nothing here stores the result or
     * ties it to a later createPosOrder call.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/order/b/v3/calculate")
    suspend fun calculateOrder(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<OrderCalculateModel>

    /**
     * BaseModel<Any> leaves the payload untyped, so callers can only rely on the wrapper itself.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/order/b/v3/order/pay_channel/update")
    suspend fun updatePayChannel(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/order/b/v3/checkout_record/change_method/update")
    suspend fun updateCheckoutChangeMethod(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>

    /**
     * Counts are fetched with POST so the filters travel in the body. This method and
     * countUnenteredTips both decode into UnclosedCountModel.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/order/b/v4/checkout_record/un_settled_transaction/count")
    suspend fun countUnsettledTransactions(
        @Body params: Map<String, @JvmSuppressWildcards Any>
    ): BaseModel<UnclosedCountModel>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/order/b/v3/checkout_record/un_enter_tips/count")
    suspend fun countUnenteredTips(
        @Body params: Map<String, @JvmSuppressWildcards Any>
    ): BaseModel<UnclosedCountModel>

    /**
     * Returns a single OrderTransactionModel rather than a BaseListModel, so the model holds
     * whatever list and paging the server sends.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/order/b/v1/backoffice/transaction/query/list")
    suspend fun listOrderTransactions(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<OrderTransactionModel>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/order/b/v4/order/processing/count")
    suspend fun countProcessingOrders(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<OngoingOrderCountModel>

    /**
     * Order history on the orderpin side decodes into OrderModel. queryParentOrders and
     * querySubOrders on the o2oms side use the same model.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/order/b/v3/order/history/list")
    suspend fun listOrderHistory(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<OrderModel>

    /**
     * Processing orders have their own list model, OrderPinOngoingOrderListModel, separate from
     * the history model above.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/order/b/v4/order/processing/list")
    suspend fun listProcessingOrders(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<OrderPinOngoingOrderListModel>

    /**
     * Delivery history from orderpin decodes into NewOnlineOrderListModel, while
     * listOnlineOrderHistory on the o2oms side uses OnlineOrderListModel.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/delivery/b/v1/order/history/list")
    suspend fun listDeliveryOrderHistory(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<NewOnlineOrderListModel>

    /**
     * This is the only cancel call that returns a typed result, OrderCancelResultModel; the
     * delivery and sub-order cancels return BaseModel<Any>.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/order/b/v3/order/cancel")
    suspend fun cancelOrder(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<OrderCancelResultModel>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/order/b/v3/order/urge")
    suspend fun urgeOrder(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/delivery/b/v1/order/cancel")
    suspend fun cancelDeliveryOrder(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/delivery/b/v1/order/urge")
    suspend fun urgeDeliveryOrder(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>

    /**
     * Returns OrderCreateResultModel, the same type as createPosOrder, so callers can handle both
     * results alike.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/order/b/v3/pos/add_dishes")
    suspend fun addPosDishes(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<OrderCreateResultModel>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/order/b/v3/pos/dishes/update")
    suspend fun updateDishesOfPosOrder(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path
     * segments in the base URL. With a base path of "api/", updateDishesOfPosOrder reaches
     * api/orderpin/... while this method reaches orderpin/... directly.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("/orderpin/order/b/v3/pos/dishes/update")
    suspend fun updatePosDishes(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>

    /**
     * Moving dishes to another table and batch moving are separate endpoints, and each takes its
     * own caller-built body.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/order/b/v3/order/dishes/transfer_to_other_table")
    suspend fun transferDishesToTable(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/order/b/v3/order/dishes/batch_move")
    suspend fun batchMoveDishes(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>

    /**
     * Changes the diner count through a body map, and the response payload is untyped.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/order/b/v3/order/update_number_of_diners")
    suspend fun updateNumberOfDiners(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/order/b/v3/order/assign_to_employee")
    suspend fun assignOrderToEmployee(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>

    /**
     * Bill refunds use the v2 path and return BillRefundResultModel.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/order/b/v2/bill/refund")
    suspend fun refundBill(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<BillRefundResultModel>

    /**
     * Like updatePosDishes, the leading slash resolves this path from the host root instead of
     * under the base URL's path.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("/orderpin/order/b/v1/refund_order")
    suspend fun refundOrder(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>

    /**
     * Parent and sub-order queries both decode into OrderModel and differ only by path.
     */
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @POST("o2oms/dishes_order/b/v2/parent_order/query")
    suspend fun queryParentOrders(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<OrderModel>

    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @POST("o2oms/dishes_order/b/v2/sub_order/query")
    suspend fun querySubOrders(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<OrderModel>

    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @POST("o2oms/delivery/v1/order/history/list")
    suspend fun listOnlineOrderHistory(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<OnlineOrderListModel>

    /**
     * Batch confirm and batch cancel take the sub-order selection in the body. The single-item
     * cancelSubOrder and confirmSubOrders below use separate paths.
     */
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @POST("o2oms/dishes_order/b/v2/sub_order/batch_confirm")
    suspend fun batchConfirmSubOrders(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>

    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @POST("o2oms/dishes_order/b/v2/sub_order/batch_cancel")
    suspend fun batchCancelSubOrders(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>

    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @POST("o2oms/dishes_order/b/v2/sub_order/mark_abnormal")
    suspend fun markSubOrderAbnormal(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>

    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @POST("o2oms/dishes_order/b/v2/sub_order/mark_normal")
    suspend fun markSubOrderNormal(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>

    /**
     * This count and countSubOrders both return SubOrderQuantityModel but come from different
     * server paths.
     */
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @POST("o2oms/o2oms-gateway/dishesOrder/v1/count")
    suspend fun countDishesOrders(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<SubOrderQuantityModel>

    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @POST("o2oms/dishes_order/b/v2/sub_order/count")
    suspend fun countSubOrders(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<SubOrderQuantityModel>

    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @POST("o2oms/dishes_order/b/v2/sub_order/cancel")
    suspend fun cancelSubOrder(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>

    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @POST("o2oms/dishes_order/b/v2/sub_order/confirm")
    suspend fun confirmSubOrders(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>
}
