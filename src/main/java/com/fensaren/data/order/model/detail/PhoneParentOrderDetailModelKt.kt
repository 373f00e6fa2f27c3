/*
 * Extension helpers that classify a parent order by order type, checkout method, seat numbers and
 * bar tab. They also pick a fare's discount figure by version and tax mode, and choose the payment
 * record and its terminal channel. A null receiver always yields false.
 */
package com.fensaren.data.order.model.detail

import com.fensaren.data.order.model.ext.getPayment
import util.bool.orFalse

/**
 * Seats are searched in both his_sub_orders and sub_order_list; any item with a non-blank
 * seat_number qualifies, but only for in-store orders not split by dishes and not on a bar tab.
 */
fun PhoneParentOrderDetailModel?.isSeatOrder(): Boolean {
    val hasSeatNumber = this?.his_sub_orders?.any { subOrder ->
        subOrder.dishes_item_info?.items?.any {
            !it.seat_number.isNullOrBlank()
        }.orFalse()
    }.orFalse() || this?.sub_order_list?.any { subOrder ->
        subOrder.dishes_item_info?.items?.any { item ->
            !item.seat_number.isNullOrBlank()
        }.orFalse()
    }.orFalse()
    return "in-store" == this?.type && this?.getPayment()?.checkout_method != "split_by_dishes" && hasSeatNumber && !this.isBarTabOrder()
}

fun PhoneParentOrderDetailModel?.isSeatSplitCheckout(): Boolean {
    if (this == null) return false
    return this.isSeatSplitCheckoutByAA() || this.isSeatSplitCheckoutBySeat()
}

fun PhoneParentOrderDetailModel?.isSeatSplitCheckoutByAA(): Boolean {
    if (this == null) return false
    return this.getPayment()?.checkout_method == "split_by_aa"
}

fun PhoneParentOrderDetailModel?.isSeatSplitCheckoutBySeat(): Boolean {
    if (this == null) return false
    return this.getPayment()?.checkout_method == "split_by_seats"
}

fun PhoneParentOrderDetailModel?.isBarTabOrder(): Boolean {
    return !this?.bar_tab_id.isNullOrBlank()
}

/**
 * Fares with version "v2" always use discount_total; older fares use it only when sale prices
 * include tax, otherwise discount_amount; a missing value counts as 0.
 */
fun Fare.getDiscountTotal(): Long {
    return if (this.version == "v2") {
        this.discount_total ?: 0L
    } else {
        if (this.is_sale_price_inclusive_tax.orFalse()) {
            this.discount_total ?: 0L
        } else {
            this.discount_amount ?: 0L
        }
    }
}

/**
 * Any payment_method other than "online", including null, selects offline_payment.
 */
fun Payment.getPaymentInfo(): OnAndOfflinePayment? {
    return if (this.payment_method == "online") {
        this.online_payment
    } else {
        this.offline_payment
    }
}


fun OnAndOfflinePayment?.isPaxPay(): Boolean {
    return this?.pay_amount_infos?.any { it.pay_channel == "payments_hub" || it.pay_channel == "pax_store" }
        .orFalse()
}

/**
 * Matching ignores case and checks both pay_channel and pay_sub_channel.
 */
fun OnAndOfflinePayment?.isBrabeRix(): Boolean {
    return this?.pay_amount_infos?.any { payInfo ->
        payInfo.pay_channel.equals("braberix", true) || payInfo.pay_channel.equals(
            "braberix",
            true
        ) || payInfo.pay_sub_channel.equals("braberix", true) || payInfo.pay_sub_channel.equals(
            "braberix", true
        )
    }.orFalse()
}
