/*
 * Extension helpers over order detail models: a dish deep copy, payment info chosen by method, a
 * pipe-delimited modifier code string, quantity and price lookups for modifier values, a
 * percentage label, and a pay-channel check. Each works only on its receiver and arguments, with
 * no shared state or required call order.
 */
package com.fensaren.data.order.model.detail_v2

import util.bool.orFalse

/**
 * Nested lists are rebuilt, and each element is replaced by its own copy() result, so changing a
 * list on the copy leaves the source dish's lists unchanged; plain fields are passed across as
 * they are.
 */
fun DishesItem.deepCopy(): DishesItem {
    return DishesItem(
        category_list = category_list?.map { it.copy() },
        extraNeedings = extraNeedings?.map { x -> x.copy() },
        extraOptions = extraOptions?.map { x -> x.copy() },
        id = id,
        imgs = imgs?.toList(),
        quantity = quantity,
        skuId = skuId,
        skuName = skuName,
        spuId = spuId,
        spuName = spuName,
        status = status,
        spec = spec.copy(),
        spec_type = spec_type,
        is_open_price = is_open_price,
        fare = fare?.copy(),
        remark = remark,
        special_discount = special_discount?.copy(),
        is_takeaway = is_takeaway,
        is_weight_dishes = is_weight_dishes,
        weight = weight,
        weight_unit = weight_unit,
        is_inclusive_tax = is_inclusive_tax,
        is_tax_free = is_tax_free,
        seat_number = seat_number,
        share_quantity = share_quantity?.copy(),
        sub_order_id = sub_order_id
    )
}

fun Payment.getPaymentInfo(): PaymentInfo?{
    // Only the exact value "online" selects online_payment; any other method, null included,
    // returns offline_payment.
    return if(payment_method == "online") online_payment else offline_payment
}

fun DishesItem.getQrCodeStr(): String {
    val postfix = "|"
    var copyModifierCode = ""
    // Joins every value's custom_code with commas, then joins the groups with commas; a null list
    // gives an empty string.
    var needingCustomCode = extraNeedings?.joinToString(",") { x ->
        x.values.joinToString(",") { it.custom_code }
    }.orEmpty()
    var optionCustomCode = extraOptions?.joinToString(",") { x ->
        x.values.joinToString(",") { it.custom_code }
    }.orEmpty()
    // Worked example: custom_code "A", options "O1", needings "N1" gives "A|O1,N1|"; a blank
    // custom_code gives "|O1,N1|"; all blank gives "||".
    if (custom_code.isNotBlank()) {
        copyModifierCode = "$custom_code|"
    } else {
        copyModifierCode = "|"
    }
    if (needingCustomCode.isNotBlank()) {
        if (optionCustomCode.isNotBlank()) {
            copyModifierCode += "$optionCustomCode,$needingCustomCode$postfix"
        } else {
            copyModifierCode += "$needingCustomCode$postfix"
        }
    } else {
        copyModifierCode += "$optionCustomCode$postfix"
    }
    return copyModifierCode
}

fun Values.getQuantity(): Int{
    // A non-null single_serving_quantity always takes precedence over quantity.
    return if (single_serving_quantity != null) single_serving_quantity!! else quantity
}

fun Values.getQuantityString(): String {
    return if(single_serving_quantity != null)
        // Shows a suffix only for counts above one: 3 gives " ×3", while 1 or less gives "".
        if(single_serving_quantity!! > 1) " \u00d7${single_serving_quantity}"
        else ""
    else
        if(quantity>1) " \u00d7$quantity"
        else ""
}

fun CalculateMethod.getRate(): String{
    // A non-empty value for any type but "fixed_amount" gives a percentage label, e.g. "8.5" gives
    // "(8.5%)"; otherwise the result is "".
    if (taken_type != "fixed_amount" && value.isNotEmpty()) {
        return "(${value.ifEmpty { "0" }}%)"
    }
    return ""
}

fun Values.getSalePrice(dualPriceEnable: Boolean = false, isUseCardPrice: Boolean = false): Long {
    // Takes the first dual_price_list entry of the matching type, and falls back to this value's
    // own sale_price when the list is null or has no match.
    return if (dualPriceEnable) {
        if (isUseCardPrice) {
            this.dual_price_list?.firstOrNull {
                it.type == "card_price"
            }?.sale_price ?: sale_price
        } else {
            this.dual_price_list?.firstOrNull {
                it.type == "cash_price"
            }?.sale_price ?: sale_price
        }
    } else {
        sale_price
    }
}

/**
 * True when any pay amount entry has either of the two listed pay channels.
 */
fun PaymentInfo?.isPaxPay() = this?.pay_amount_infos?.any {
    it.pay_channel == "payments_hub" || it.pay_channel == "pax_store"
}.orFalse()
