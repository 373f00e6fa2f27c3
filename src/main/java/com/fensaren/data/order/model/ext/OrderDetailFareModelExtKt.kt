/*
 * Sums dish tax amounts and picks the payment record that matches an order's payment method.
 */
package com.fensaren.data.order.model.ext

import com.fensaren.data.order.model.detail.Fare
import com.fensaren.data.order.model.detail_v2.OrderDetailFareModel
import com.fensaren.data.order.model.detail_v2.OrderDetailModel
import com.fensaren.data.order.model.detail_v2.TaxModel

/**
 * Both fare types delegate to the list sum below, so a null fare gives 0.
 */
fun OrderDetailFareModel?.getDishTotalTax() = this?.dishes_taxes.getDishTotalTax()

/**
 * Only "online" selects online_payment. Any other value, including null, selects offline_payment.
 */
fun OrderDetailModel?.getPayment() = when(this?.payment?.payment_method) {
    payment_method_online_request -> this?.payment?.online_payment
    else -> this?.payment?.offline_payment
}

fun Fare?.getDishTotalTax() = this?.dishes_taxes.getDishTotalTax()

/**
 * Null amounts count as 0, and a null list gives 0. For example, amounts 120, null and 30 sum to
 * 150.
 */
fun List<TaxModel>?.getDishTotalTax(): Long {
    var t:Long = 0
    this?.forEach {
        t += (it.amount ?: 0)
    }
    return t
}
