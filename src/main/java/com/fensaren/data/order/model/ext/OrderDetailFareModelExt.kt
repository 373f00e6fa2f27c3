/*
 * Extension helpers: both fare types total their dish taxes through the shared list summer, and
 * getPayment picks online or offline payment info by payment method.
 */
package com.fensaren.data.order.model.ext

import com.fensaren.data.order.model.detail.Fare
import com.fensaren.data.order.model.detail_v2.OrderDetailFareModel
import com.fensaren.data.order.model.detail_v2.OrderDetailModel
import com.fensaren.data.order.model.detail_v2.PaymentInfo
import com.fensaren.data.order.model.detail_v2.TaxModel

fun OrderDetailFareModel?.getDishTotalTax(): Long {
    return this?.dishes_taxes.getDishTotalTax()
}

fun OrderDetailModel?.getPayment(): PaymentInfo? {
    return if (this?.payment?.payment_method == "online") {
        this?.payment?.online_payment
    }else{
        this?.payment?.offline_payment
    }
}

fun Fare?.getDishTotalTax(): Long {
    return this?.dishes_taxes.getDishTotalTax()
}

/**
 * Null amounts count as 0 and a null list yields 0, so amounts 120, null and 30 sum to 150.
 */
fun List<TaxModel>?.getDishTotalTax(): Long =
        this?.map { it.amount ?: 0L }?.sum() ?: 0L
