/*
 * Reads an ExtraValuesModel's effective count, taking single_serving_quantity first, then
 * quantity, and finally 1 when both are null.
 */
@file:JvmName("OpenPriceListModelKt")

package com.fensaren.data.order.model.detail_v2

fun ExtraValuesModel.getQuantity(): Int =
    when {
        single_serving_quantity != null -> single_serving_quantity!!
        quantity != null -> quantity!!
        else -> 1
    }

fun ExtraValuesModel.getQuantityString(): String =
    when {
        // The string follows the same precedence but holds text only above one, so 3 gives " ×3"
        // while 1, 0 or both null give an empty string.
        single_serving_quantity != null ->
            if (single_serving_quantity!! > 1) " ×${single_serving_quantity!!}"
            else ""

        quantity != null ->
            if (quantity!! > 1) " ×${quantity!!}"
            else ""

        else -> ""
    }
