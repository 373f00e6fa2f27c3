/*
 * Models a table's order detail, with its earlier and new sub-orders, fare, payment and table
 * info, and adds extension checks on it. Each check can be called on a null model, in which case
 * its comparison fails and it returns false. The checks read the fare version, the seat numbers on
 * sub-order dishes and the order type, or the checkout method.
 */
package com.fensaren.data.table.model

import com.fensaren.data.order.model.detail.Employee
import com.fensaren.data.order.model.detail.Fare
import com.fensaren.data.order.model.detail.Flag
import com.fensaren.data.order.model.detail.Merchant
import com.fensaren.data.order.model.detail.Payment
import com.fensaren.data.order.model.detail.PhoneSubOrderDetailModel
import com.fensaren.data.order.model.detail_v2.TableInfo
import com.fensaren.data.order.model.detail_v2.TimeInfo
import com.fensaren.data.order.model.detail.getPaymentInfo
import com.fensaren.data.order.model.detail_v2.QuantityModel
import util.bool.orFalse

/**
 * id is the only mutable field, and quantity defaults to null.
 */
data class PhoneTableDetailModel(
    val country: String?,
    val fare: Fare?,
    val his_sub_orders: List<PhoneSubOrderDetailModel>?,
    var id: String?,
    val merchant: Merchant?,
    val new_sub_orders: List<PhoneSubOrderDetailModel>?,
    val order_by: String?,
    val payment: Payment?,
    val status: String?,
    val table: TableInfo?,
    val times: TimeInfo?,
    val type: String?,
    val employee: Employee?,
    val flag: Flag?,
    val pick_up_code: String?,
    val quantity: QuantityModel? = null
)

/**
 * Only a fare version of exactly "v2" counts.
 */
fun PhoneTableDetailModel?.isFeeV2(): Boolean = this?.fare?.version == "v2"

fun PhoneTableDetailModel?.isSeatOrder(): Boolean {
    // Searches both sub-order lists for a dish item whose seat number is not blank; the lists are
    // joined with ||, so if his_sub_orders has a match, new_sub_orders is not scanned.
    val hasSeat = this?.his_sub_orders?.any { subOrder ->
        subOrder.dishes_item_info?.items?.any { !it.seat_number.isNullOrBlank() }.orFalse()
    }.orFalse() ||
        this?.new_sub_orders?.any { subOrder ->
            subOrder.dishes_item_info?.items?.any { !it.seat_number.isNullOrBlank() }.orFalse()
        }.orFalse()
    // A seat number alone is not enough: the order type must also be "in-store".
    return hasSeat && this?.type == "in-store"
}

/**
 * Both split methods, by AA and by seats, count as seat split checkout.
 */
fun PhoneTableDetailModel?.isSeatSplitCheckout() =
    this?.payment?.getPaymentInfo()?.checkout_method == "split_by_aa" || this?.payment?.getPaymentInfo()?.checkout_method == "split_by_seats"
