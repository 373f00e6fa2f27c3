/*
 * Opens phone-order screens through AppRouter by route path, attaching each screen's arguments
 * under fixed string keys before calling navigation(). getOrderFragment is the exception: it
 * creates the order fragment instead of navigating. Each method builds one request and sends it at
 * once, so no state is kept between calls.
 */
package navigation

import android.app.Activity
import androidx.fragment.app.Fragment
import app.router.AppRouter
import com.fensaren.data.shop.model.DeliveryPlatformModel

object PhoneOrderNavigator {
    fun getOrderFragment(): Fragment {
            return AppRouter.createFragment("/phone_order/order")
        }


    
    fun openCrmVipCouponSendList(shopId: String, crmUserId: String) {
            AppRouter.buildNavigator("/phone_order/crm_vip_coupon_send_list")
                .withString("shop_id", shopId)
                .withString("crm_user_id", crmUserId)
                .navigation()
        }
    
    /**
     * Both ids default to an empty string, but a null passed explicitly is handed to withString as
     * it is.
     */
    fun openCrmVipRedeem(userCouponId: String? = "", userId: String? = "") {
            AppRouter.buildNavigator("/phone_order/crm_vip_redeem")
                .withString("user_coupon_id", userCouponId)
                .withString("crm_user_id", userId)
                .navigation()
        }
    
    fun openHistoryOnlineOrderDetail(orderId: String, backMain: Boolean) {
            AppRouter.buildNavigator("/phone_order/garvevex")
                .withString("order_id", orderId)
                .withBoolean("back_main", backMain)
                .navigation()
        }
    
    fun openOpenPriceDishConfirm(orderId: String) {
            AppRouter.buildNavigator("/phone_order/open_price_dish_confirm")
                .withString("order_id", orderId)
                .navigation()
        }
    
    /**
     * checkConsumption is sent under the key order_paid, so the detail screen reads it by that
     * name.
     */
    fun openParentOrderDetail(orderId: String, backMain: Boolean = false, checkConsumption: Boolean = false) {
            AppRouter.buildNavigator("/phone_order/parent/detail")
                .withString("order_id", orderId)
                .withBoolean("back_main", backMain)
                .withBoolean("order_paid", checkConsumption)
                .navigation()
        }
    
    fun openPlaceOrder(
            tableId: String? = null,
            tableNum: String? = null,
            peopleNumber: Int? = null,
            menuType: String? = null,
            platform: DeliveryPlatformModel? = null,
            reservationId: String? = null,
            seatInfoList: java.util.ArrayList<*>? = null
        ) {
            // A missing table id or table name is sent as an empty string rather than left out.
            val navigator = AppRouter.buildNavigator("/phone_order/place_order")
                .withString("table_id", tableId.orEmpty())
                .withString("table_name", tableNum.orEmpty())
            // The diner count and the seat list are only passed when present
            val withDetails = (if (peopleNumber != null) navigator.withInt("people_dining_number", peopleNumber) else navigator)
                .withString("order_type", menuType.orEmpty())
                .withString("order_id", reservationId.orEmpty())
                .withSerializable("platform", platform)
            (if (!seatInfoList.isNullOrEmpty()) withDetails.withSerializable("seat_list", seatInfoList) else withDetails)
                .navigation()
        }
    
    fun openSubOrderDetail(subOrderId: String, activity: Activity? = null, requestCode: Int? = null, parentOrderType: String? = null) {
            // A result-returning navigation happens only when both an activity and a request code
            // are given. Otherwise the arguments go through AppRouter.navigateWithParams as a map, where a
            // null parentOrderType becomes an empty string.
            if (activity != null && requestCode != null) {
                AppRouter.buildNavigator("/phone_order/sub/detail")
                    .withString("sub_order_id", subOrderId)
                    .withString("parent_order_status", parentOrderType)
                    .navigation(activity, requestCode)
            } else {
                AppRouter.navigateWithParams("/phone_order/sub/detail", mapOf(
                    "sub_order_id" to subOrderId,
                    "parent_order_status" to parentOrderType.orEmpty()
                ))
        }


    }
}
