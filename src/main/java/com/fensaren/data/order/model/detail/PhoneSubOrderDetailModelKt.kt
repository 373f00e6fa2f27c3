/*
 * String codes for sub-order status, origin and type, plus a seat check for a single sub-order.
 */
package com.fensaren.data.order.model.detail

import util.bool.orFalse

const val status_sub_order_unconfirmed = "UNCONFIRMED"

const val origin_sub_order_e_menu = "e-menu"

const val origin_sub_order_merchant = "merchant"

const val origin_sub_order_disoo = "disoo"

const val status_sub_order_confirmed = "CONFRIMED"

const val status_sub_order_cancelled = "CANCELLED"

const val status_sub_order_abnormal = "ABNORMAL"

const val type_sub_order_take_away = "take-away"

const val type_sub_order_merchant_delivered = "self_delivery"

const val type_sub_order_in_store = "in-store"

/**
 * True when any item has a non-blank seat_number; a null sub-order, item info or item list gives
 * false.
 */
fun PhoneSubOrderDetailModel?.isSeatOrder(): Boolean {
    return this?.dishes_item_info?.items?.any {
        !it.seat_number.isNullOrBlank()
    }.orFalse()
}
