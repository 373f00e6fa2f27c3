/*
 * Declares the order-domain HTTP calls that Retrofit turns into suspend functions, each returning
 * the server reply wrapped in BaseModel. Reads mostly put an order, sub-order or transaction id in
 * the path and shop_id in the query, while writes send a caller-built Map as the request body.
 * @JvmSuppressWildcards keeps that parameter's Java type as Map<String, Object>, so Retrofit can
 * pick a body converter. Every o2oms path carries the merchant secret header and every orderpin
 * path the delivery one, both with the same url_key. The interface keeps no state and needs no
 * call order, and a few URLs are declared twice with different return models.
 */
package order.api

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
import com.fensaren.data.order.model.detail_v4.OrderOperationModel
import com.fensaren.data.order.model.transaction.OrderTransactionDetailModel
import com.fensaren.data.order.model.transaction.OrderTransactionModel
import com.fensaren.data.ws.model.OrderTypeConvertExtraData
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.project_common.model.BaseModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 订单域 Retrofit 接口定义（52 接口）。
 *
 * body 字段由调用方通过 `Map<String, Any?>` 提供。
 */
interface OrderApi {

    // ===== 堂食订单核心 =====

    /** 获取本店各状态订单数量 */
    @POST("orderpin/order/b/v4/order/processing/count")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun countProcessingOrders(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<OngoingOrderCountModel>

    /** 获取处理中订单列表 */
    @POST("orderpin/order/b/v4/order/processing/list")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun listProcessingOrders(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<OrderPinOngoingOrderListModel>

    /** 查询历史堂食订单 */
    @POST("orderpin/order/b/v3/order/history/list")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun getOrderHistory(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<OrderModel>

    /** 获取未结算交易数量 */
    @POST("orderpin/order/b/v4/checkout_record/un_settled_transaction/count")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun countUnSettledTransactions(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<UnclosedCountModel>

    /** 历史交易结账详情 */
    @GET("orderpin/order/b/v3/checkout_order/detail/{order_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun getCheckoutOrderDetail(
        @Path("order_id") orderId: String,
        @Query("shop_id") shopId: String,
    ): BaseModel<CheckoutOrderDetailModel>

    /** 交易记录待录入小费数量 */
    @POST("orderpin/order/b/v3/checkout_record/un_enter_tips/count")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun countUnEnterTips(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<UnclosedCountModel>

    /** 更新交易记录结账方式 */
    @POST("orderpin/order/b/v3/checkout_record/change_method/update")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun updateCheckoutMethod(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<Any>

    /** 订单退单 */
    @POST("orderpin/order/b/v1/refund_order")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun refundOrder(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<Any>

    /** 获取 POS 堂食订单详情 */
    @GET("orderpin/order/b/v3/order/pos/detail/{order_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun getPosOrderDetail(
        @Path("order_id") orderId: String,
        @Query("shop_id") shopId: String,
    ): BaseModel<OrderDetailModel>

    /** 获取桌台堂食订单详情 */
    @GET("orderpin/order/b/v3/order/table_order/detail/{order_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun getTableOrderDetail(
        @Path("order_id") orderId: String,
        @Query("shop_id") shopId: String,
    ): BaseModel<OrderDetailModel>

    // ===== Order Phone (V4) 接口 =====

    @GET("orderpin/order/b/v4/order/detail/{order_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun getOrderDetailV4(
        @Path("order_id") orderId: String,
        @Query("shop_id") shopId: String,
    ): BaseModel<OrderDetailV4>

    /**
     * Fetches every bill recorded against one order. The order id is the order_id path segment and
     * the shop is a query value: for example, orderId "O1" and shopId "S1" request
     * orderpin/order/b/v1/bill/list/by_order/O1?shop_id=S1, resolved against the base URL. The
     * reply is a BaseListModel of OrderBillModel inside the usual BaseModel, so callers unwrap two
     * layers to reach the bills. As with the other suspend calls here, Retrofit throws
     * HttpException for a non-2xx status and IOException for a network failure instead of
     * returning a model.
     */
    @GET("orderpin/order/b/v1/bill/list/by_order/{order_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun getBillsByOrder(
        @Path("order_id") orderId: String,
        @Query("shop_id") shopId: String,
    ): BaseModel<BaseListModel<OrderBillModel>>

    /**
     * Loads one sub-order by its sub_order_id path segment plus a shop_id query, and decodes the
     * reply as SubOrderModel. getPhoneSubOrderDetail further down targets the exact same URL but
     * decodes into PhoneSubOrderDetailModel, so the same response can be read through either
     * model. Choose the method whose model matches the code that consumes it, and if the endpoint
     * path or version changes, update both declarations together. Example: subOrderId "SO7" and
     * shopId "S1" give GET orderpin/order/b/v3/sub_order/detail/SO7?shop_id=S1.
     */
    @GET("orderpin/order/b/v3/sub_order/detail/{sub_order_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun getSubOrderDetail(
        @Path("sub_order_id") subOrderId: String,
        @Query("shop_id") shopId: String,
    ): BaseModel<SubOrderModel>

    /**
     * Lists the open-price entries for an order. Unlike its neighbours, it sends both the order id
     * and the shop id as query values, and its path ends in a slash. For orderId "O1" and shopId
     * "S1", Retrofit builds orderpin/order/b/v3/order/open_price/list/?order_id=O1&shop_id=S1,
     * appending the query values in parameter order. Removing the trailing slash from the
     * annotation would change the requested path. The result is a BaseListModel of
     * OpenPriceListModel wrapped in BaseModel, so callers unwrap two layers to reach the entries.
     */
    @GET("orderpin/order/b/v3/order/open_price/list/")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun getOpenPriceList(
        @Query("order_id") orderId: String,
        @Query("shop_id") shopId: String,
    ): BaseModel<BaseListModel<OpenPriceListModel>>

    /**
     * Submits a bill refund as a POST whose body is the caller's Map, passed on as given with no
     * keys checked or added, so the caller supplies every field the server expects. It answers
     * with BillRefundResultModel. By contrast, refundOrder above targets the order-level refund
     * path and returns an untyped BaseModel<Any>. A 2xx reply is returned as the decoded
     * BaseModel, while an error status throws HttpException before any model is built.
     */
    @POST("orderpin/order/b/v2/bill/refund")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun refundBill(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<BillRefundResultModel>

    // ===== 在线订单相关 =====

    /** 获取已完成线上订单列表 */
    @POST("o2oms/delivery/v1/order/history/list")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun getOnlineOrderHistory(
        @Body args: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<OnlineOrderListModel>

    /** 查询配送订单历史列表 */
    @POST("orderpin/delivery/b/v1/order/history/list")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun getDeliveryOrderHistory(
        @Body args: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<NewOnlineOrderListModel>

    /** 获取在线订单详情 */
    @GET("o2oms/delivery/v1/order/detail/{order_id}")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun getOnlineOrderDetail(@Path("order_id") orderId: String): BaseModel<OnlineOrderDetailModel>

    /** 订单计算 */
    @POST("orderpin/order/b/v3/calculate")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun calculateOrder(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<OrderCalculateModel>

    /** POS 订单创建 */
    @POST("orderpin/order/b/v3/pos/create")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun createPosOrder(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<OrderCreateResultModel>

    /** 追加点单 */
    @POST("orderpin/order/b/v3/pos/add_dishes")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun addPosDishes(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<OrderCreateResultModel>

    /** 菜品更新 */
    @POST("orderpin/order/b/v3/pos/dishes/update")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun updatePosDishes(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<Any>

    /** 菜品更新（同一接口的另一入口）*/
    @POST("orderpin/order/b/v3/pos/dishes/update")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun updatePosDishesItems(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<Any>

    /** 取消在线订单 */
    @POST("orderpin/delivery/b/v1/order/cancel")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun cancelDeliveryOrder(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<Any>
    
    /** 转换订单类型 */
    @POST("orderpin/order/b/v1/order/type/convert")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun convertOrderType(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<OrderTypeConvertExtraData>

    /** 取消订单 */
    @POST("orderpin/order/b/v3/order/cancel")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun cancelOrder(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<OrderCancelResultModel>
    
    /** 催配送 */
    @POST("orderpin/delivery/b/v1/order/urge")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun urgeDeliveryOrder(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<Any>

    /** 获取 POS 堂食订单详情 */
    @GET("orderpin/order/b/v3/order/pos/detail/{dishes_order_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun getPosParentOrderDetail(
        @Path("dishes_order_id") orderId: String,
        @Query("shop_id") shopId: String,
    ): BaseModel<PhoneParentOrderDetailModel>

    /** 获取子订单详情 */
    @GET("orderpin/order/b/v3/sub_order/detail/{sub_order_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun getPhoneSubOrderDetail(
        @Path("sub_order_id") subOrderId: String,
        @Query("shop_id") shopId: String,
    ): BaseModel<PhoneSubOrderDetailModel>

    // ===== 备餐/子订单相关接口 =====

    /** 查询子订单 */
    @POST("o2oms/dishes_order/b/v2/sub_order/query")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun querySubOrders(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<OrderModel>

    /** 确认子订单 */
    @POST("o2oms/dishes_order/b/v2/sub_order/confirm")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun confirmSubOrder(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<Any>

    /** 标记子订单异常 */
    @POST("o2oms/dishes_order/b/v2/sub_order/mark_abnormal")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun markSubOrderAbnormal(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<Any>

    /** 批量确认子订单 */
    @POST("o2oms/dishes_order/b/v2/sub_order/batch_confirm")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun batchConfirmSubOrders(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<Any>

    /** 取消子订单 */
    @POST("o2oms/dishes_order/b/v2/sub_order/cancel")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun cancelSubOrder(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<Any>

    /** 批量取消子订单 */
    @POST("o2oms/dishes_order/b/v2/sub_order/batch_cancel")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun batchCancelSubOrders(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<Any>

    /** 获取子订单数量计数 */
    @POST("o2oms/dishes_order/b/v2/sub_order/count")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun countSubOrderQuantity(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<SubOrderQuantityModel>

    /** 标记子订单正常 */
    @POST("o2oms/dishes_order/b/v2/sub_order/mark_normal")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun markSubOrderNormal(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<Any>

    /** 获取备餐订单数量计数 */
    @POST("o2oms/o2oms-gateway/dishesOrder/v1/count")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun countDishesOrderQuantity(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<SubOrderQuantityModel>

    /** 获取备餐订单列表 */
    @POST("o2oms/dishes_order/b/v2/parent_order/query")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun queryParentOrders(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<OrderModel>

    /** 打印厨房单 */
    @POST("orderpin/order/b/v1/kitchen_receipt/print/send")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun sendElreNor(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<Any>

    /** 打印配送订单厨房单 */
    @POST("orderpin/delivery/b/v1/kitchen_receipt/print/send")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun sendDeliveryElreNor(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<Any>

    // ===== 其他接口 =====

    /** 改变订单处理状态 */
    @POST("orderpin/order/b/v1/order_status_flow/operate_status")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun operateOrderStatus(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<OrderOperationModel>

    /** 配送订单状态操作 */
    @POST("orderpin/delivery/b/v1/order_status_flow/operate_status")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun operateDeliveryStatus(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<OrderOperationModel>

    /** 分配订单给员工 */
    @POST("orderpin/order/b/v3/order/assign_to_employee")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun assignToEmployee(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<Any>

    /** 更新食客人数 */
    @POST("orderpin/order/b/v3/order/update_number_of_diners")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun updateNumberOfDiners(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<Any>

    /** 催单 */
    @POST("orderpin/order/b/v3/order/urge")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun urgeOrder(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<Any>

    /** 查询交易记录列表 */
    @POST("orderpin/order/b/v1/backoffice/transaction/query/list")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun queryTransactions(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<OrderTransactionModel>

    /** 搜索交易记录详情 */
    @GET("orderpin/order/b/v1/backoffice/transaction/query/{transaction_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun getTransactionDetail(
        @Path("transaction_id") transactionId: String,
        @Query("shop_id") shopId: String,
    ): BaseModel<OrderTransactionDetailModel>

    /** 菜品转台 */
    @POST("orderpin/order/b/v3/order/dishes/transfer_to_other_table")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun transferDishesToTable(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<Any>

    /** 批量移动菜品 */
    @POST("orderpin/order/b/v3/order/dishes/batch_move")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun batchMoveDishes(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<Any>

    /** 更新付款方式 */
    @POST("orderpin/order/b/v3/order/pay_channel/update")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun updatePayChannel(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<Any>

    /** 检查未关闭订单 */
    @GET("orderpin/order/b/v3/order/check_unclosed_orders/{shop_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun checkUnclosedOrders(
        @Path("shop_id") shopId: String,
        @Query("need_quantity") needQuantity: Boolean,
    ): BaseModel<UnclosedOrdersModel>

}
