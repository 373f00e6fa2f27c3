/*
 * Sums the charge amounts of a list into a Long; JvmName fixes the class name that Java callers
 * see.
 */
@file:JvmName("AdditionalChargeModelKt")

package com.fensaren.data.checkout.model

import java.util.ConcurrentModificationException

const val credit_card_fee_charge_name = "Credit card fee"

fun List<AdditionalChargeModel>.totalAmount(): Long {
    return try {
        this.sumOf { it.amount }
    } catch (e: ConcurrentModificationException) {
        try {
            Thread.sleep(10)
        } catch (e: Exception) {
            //do nothing
        }
        totalAmount()
    }
}
