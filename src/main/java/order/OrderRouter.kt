/*
 * Opens phone order screens by route path and attaches each argument as a named extra. Most calls
 * build a navigator with AppRouter.buildNavigator, chain the extras and end with navigation().
 * newOrderFragment instead returns a fragment created for the order path. openSubOrderDetail
 * switches to a parameter-map call when it has no activity and request code to return a result to.
 */
package order

import android.app.Activity
import androidx.fragment.app.Fragment
import app.router.AppRouter
import com.fensaren.data.shop.model.DeliveryPlatformModel
import com.fensaren.talmero.table.model.ChooseSeatItemModel

object OrderRouter {
    fun newOrderFragment(): Fragment {
        return AppRouter.createFragment("/phone_order/order")
    }

    fun openPlaceOrder(
        tableId: String? = null,
        tableName: String? = null,
        peopleDiningNumber: Int? = null,
        orderType: String? = null,
        platform: DeliveryPlatformModel? = null,
        orderId: String? = null,
        seatList: ArrayList<ChooseSeatItemModel>? = null
    ) {
        // Null table id and name become empty strings, so the target always receives both keys.
        var router = AppRouter.buildNavigator("/phone_order/place_order")
            .withString("table_id", tableId ?: "")
            .withString("table_name", tableName ?: "")
        // The dining count is sent only when given, so the target sees no key rather than a
        // placeholder value.
        if (peopleDiningNumber != null) {
            router = router.withInt("people_dining_number", peopleDiningNumber)
        }
        router = router.withString("order_type", orderType ?: "")
            .withString("order_id", orderId ?: "")
            .withSerializable("platform", platform)

        // An empty seat list is skipped like null, so an empty list adds no seat_list key.
        if (!seatList.isNullOrEmpty()) {
            router = router.withSerializable("seat_list", seatList)
        }

        router.navigation()
    }
	
    fun openParentOrderDetail(orderId: String, backMain: Boolean = false, orderPaid: Boolean = false) {
        AppRouter.buildNavigator("/phone_order/parent/detail")
            .withString("order_id", orderId)
            .withBoolean("back_main", backMain)
            .withBoolean("order_paid", orderPaid)
            .navigation()
    }

    fun openSubOrderDetail(
        subOrderId: String,
        activity: Activity? = null,
        requestCode: Int? = null,
        parentOrderStatus: String? = null
    ) {
        // The result-returning navigation is used only when both an activity and a request code
        // are given. A null parent status is passed as null here but as an empty string in the map
        // branch.
        if (activity != null && requestCode != null) {
            val postcard = AppRouter.buildNavigator("/phone_order/sub/detail")
                .withString("sub_order_id", subOrderId)
                .withString("parent_order_status", parentOrderStatus)
            postcard.navigation(activity, requestCode)
        } else {
            AppRouter.navigateWithParams(
                "/phone_order/sub/detail",
                mapOf(
                    "sub_order_id" to subOrderId,
                    "parent_order_status" to (parentOrderStatus ?: "")
                )
            )
        }
    }

    fun openOpenPriceDishConfirm(orderId: String) {
        AppRouter.buildNavigator("/phone_order/open_price_dish_confirm")
            .withString("order_id", orderId)
            .navigation()
    }

    fun openCrmVipCouponSendList(shopId: String, crmUserId: String) {
        AppRouter.buildNavigator("/phone_order/crm_vip_coupon_send_list")
            .withString("shop_id", shopId)
            .withString("crm_user_id", crmUserId)
            .navigation()
    }

    /**
     * The defaults are empty strings, but explicit nulls are passed to withString unchanged.
     */
    fun openCrmVipRedeem(userCouponId: String? = "", crmUserId: String? = "") {
        AppRouter.buildNavigator("/phone_order/crm_vip_redeem")
            .withString("user_coupon_id", userCouponId)
            .withString("crm_user_id", crmUserId)
            .navigation()
    }

    fun openHistoryOnlineOrderDetail(orderId: String, backMain: Boolean) {
        AppRouter.buildNavigator("/phone_order/garvevex")
            .withString("order_id", orderId)
            .withBoolean("back_main", backMain)
            .navigation()
    }
}
