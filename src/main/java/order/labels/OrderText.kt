package order.labels

import android.content.res.Resources
import androidx.annotation.StringRes
import com.fensaren.data.order.model.OrderItemModel
import com.fensaren.phone_order.R

@StringRes
fun OrderItemModel.statusLabelId(): Int {
    // Matching is exact and case-sensitive, so any status not listed, including a null one, gets
    // the common empty string rather than failing.
    return when (status) {
        "PAID" -> R.string.order_status_paid
        "UNPAID" -> R.string.order_category_unpaid
        "CANCELLED" -> R.string.order_status_cancel
        "REFUNDED" -> R.string.order_status_refunded
        "CONFIRMED" -> R.string.order_status_confirmed
        "UNCONFIRMED" -> R.string.order_status_unconfirmed
        "ABNORMAL" -> R.string.order_status_abnormal
        else -> R.string.common_empty
    }
}

fun OrderItemModel.orderTypeText(
    resource : Resources
):String{
    // Only delivery orders ("merchant-delivered", or "self_delivery" as the app places them) consult
    // delivery_platform; every other or unknown order type shows the empty string.
    return when(order_type){
        "take-away" -> resource.getString(R.string.order_type_takeaway)
        "in-store" -> resource.getString(R.string.order_type_in_store)
        "merchant-delivered", "self_delivery" ->
            when(delivery_platform){
                "self_delivery" ->
                    resource.getString(R.string.delivery_type_self_delivery)
                // other platforms show their raw name
                else -> delivery_platform
            }
        else -> resource.getString(R.string.common_empty)
    }
}
