/*
 * Registers the order-taking and table routes with TheRouter: the order page fragment and the
 * place-order, order detail, online order, open-price, CRM coupon, table list, table search,
 * table detail, move-dish and order transfer screens.
 */
package a

import androidx.annotation.Keep
import com.therouter.router.IRouterMapAPT
import com.therouter.router.RouteItem
import com.therouter.router.addRouteItem

@Keep
class RouterMap__TheRouter__1920 : IRouterMapAPT {
    /**
     * Hands registration to the static addRoute.
     */
    override fun init() {
        addRoute()
    }

    companion object {
        @JvmStatic
        fun addRoute() {
            // Pairs are registered in list order. Each pair is destructured into its path and
            // class name and wrapped in a RouteItem with both remaining fields empty. The first
            // entry names a fragment rather than an activity, yet it is registered through the
            // same RouteItem form as the screens. Adding a route means adding one pair here, and
            // the trailing comma lets a new pair go at the end without touching the line before
            // it.
            listOf(
                "/phone_order/order" to "com.fensaren.phone_order.main_order.fragment.OrderFragment",
                "/phone_order/place_order" to "com.fensaren.phone_order.place_order.activity.PlaceOrderActivity",
                "/phone_order/parent/detail" to "com.fensaren.phone_order.parent_order_detail.activity.ParentOrderDetailActivity",
                "/phone_order/sub/detail" to "com.fensaren.phone_order.fenveno.activity.SubOrderDetailActivity",
                "/phone_order/garvevex" to "com.fensaren.phone_order.garvevex.activity.HistoryOnlineOrderDetailActivity",
                "/phone_order/open_price_dish_confirm" to "com.fensaren.phone_order.open_price.activity.OpenPriceDishConfirmActivity",
                "/phone_order/crm_vip_coupon_send_list" to "com.fensaren.phone_order.cylatro.activity.CrmVipCouponSendListActivity",
                "/phone_order/crm_vip_redeem" to "com.fensaren.phone_order.cylatro.activity.CrmVipRedeemActivity",
                "/phone_table/table_list" to "com.fensaren.phone_table.table.activity.TableListActivity",
                "/phone_table/search_table" to "com.fensaren.phone_table.table.activity.SearchTableActivity",
                "/phone_table/table_detail" to "com.fensaren.phone_table.table_detail.activity.TableDetailActivity",
                "/phone_table/move_dish_select_seat" to "com.fensaren.phone_table.table_detail.activity.MoveDishSelectSeatActivity",
                "/phone_table/move_dish_select_dish" to "com.fensaren.phone_table.table_detail.activity.MoveDishSelectDishActivity",
                "/phone_table/order_transfer" to "com.fensaren.phone_table.transfer.activity.OrderTransferActivity",
            ).forEach { (path, className) -> addRouteItem(RouteItem(path, className, "", "")) }
        }
    }
}
