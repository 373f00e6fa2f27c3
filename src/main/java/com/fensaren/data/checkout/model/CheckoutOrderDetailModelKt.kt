/*
 * Defines bill status strings and extension helpers over payment and item models. The helpers
 * detect two pay channels, build rate and quantity suffixes, and choose between online and offline
 * payment info.
 */
@file:JvmName("CheckoutOrderDetailModelKt")

package com.fensaren.data.checkout.model

import util.bool.orFalse

const val BILL_STATUS_ONGOING = "ongoing"

const val BILL_STATUS_CREATED = "created"

const val BILL_STATUS_PAID = "paid"

fun PaymentInfo?.isPaxPay(): Boolean {
    return (this?.pay_amount_infos?.run {
        isNotEmpty() && any {
            it.pay_channel == "payments_hub" || it.pay_channel == "pax_store"
        }
    }).orFalse()
}

fun CalculateMethod.getRate(): String {
    // For example, value "10" with any type but fixed_amount gives "(10%)". Fixed amounts and an
    // empty value give an empty string.
    return if (taken_type != "fixed_amount" && value.isNotEmpty()) {
        "(${value.ifEmpty { "0" }}%)"
    } else {
        ""
    }
}

fun Values.getQuantityString(): String {
    // A set single_serving_quantity takes precedence, so 1 with quantity 5 still prints nothing.
    // getQuantity follows the same precedence.
    return if (single_serving_quantity != null) {
        if (single_serving_quantity!! > 1) {
            " ×$single_serving_quantity"
        } else {
            ""
        }
    } else {
        if (quantity > 1) {
            " ×$quantity"
        } else {
            ""
        }
    }
}

fun Values.getQuantity(): Int {
    if (single_serving_quantity == null) {
        return quantity
    } else {
        return single_serving_quantity!!
    }
}

fun Payment.getPaymentInfo(): PaymentInfo? {
    // Any other payment_method, including an empty one, uses offline_payment.
    return if (payment_method == "online") {
        online_payment
    } else {
        offline_payment
    }
}
