/*
 * Reports whether an order's payment uses AA or by-seat split checkout, treating a null order or a
 * missing payment as false.
 */
package com.fensaren.data.order.model.detail_v2.ext

import com.fensaren.data.order.model.detail_v2.OrderDetailModel
import com.fensaren.data.order.model.ext.getPayment

/**
 * 是否为AA或按座位分摊结账
 */
fun OrderDetailModel?.isSeatSplitCheckout(): Boolean {
    return this?.let {
        it.getPayment()?.checkout_method == "split_by_aa" || it.getPayment()?.checkout_method == "split_by_seats"
    } ?: false
}
