/*
 * Extension helpers that copy, format and pick values from order-detail models. None keeps shared
 * state, so they can be called in any order, and most fall back to a base field when an optional
 * one is null or unmatched.
 */
package com.fensaren.data.order.model.detail_v2

import com.fensaren.data.checkout.model.AdditionalCostsList
import com.fensaren.data.checkout.model.ShareQuantity
import com.fensaren.data.crm.model.CustomerModel
import com.fensaren.data.crm.model.InvoiceInfoModel
import com.google.gson.annotations.SerializedName
import util.bool.orFalse

/**
 * An order's detail as the v3 order-detail endpoints return it (OrderDetailV4.transferToV3 builds
 * one from the v4 shape). Every field has a default, so OrderDetailModel() is an empty order.
 */
data class OrderDetailModel(
    val bar_tab_id: String? = null,
    val bar_tab_info: BarTabInfoModel? = null,
    val bill_list: List<OrderDetailBillModel>? = null,
    val checkout_method: String? = null,
    val customer: CustomerModel? = null,
    var fare: OrderDetailFareModel = OrderDetailFareModel(),
    val flag: OrderDetailFlag? = null,
    val id: String = "",
    val invoice_info: InvoiceInfoModel? = null,
    val order_by: String? = "",
    val origin: String = "",
    val payment: Payment? = null,
    val pick_up_code: String? = "",
    val status: String = "",
    val table: TableInfo? = null,
    val third_party_payment_info_list: List<ThirdPartyPaymentInfoList>? = null,
    val tips: OrderDetailTipsModel? = null,
    val type: String = "",
    @SerializedName("sub_orders")
    val subOrders: List<SubOrderModel>? = null,
    @SerializedName("his_sub_orders")
    val hisSubOrders: List<SubOrderModel>? = null
)

/**
 * Gives the copy its own lists and nested objects, so editing its lists leaves the original dish
 * untouched; null lists stay null through the safe calls.
 */
fun DishesItem.deepCopy(): DishesItem {
    return DishesItem(
        category_list = this.category_list?.map {
            it.copy()
        },
        extraNeedings = this.extraNeedings?.map {
            it.copy()
        },
        extraOptions = this.extraOptions?.map {
            it.copy()
        },
        id = this.id,
        imgs = this.imgs?.toList(),
        quantity = this.quantity,
        skuId = this.skuId,
        skuName = this.skuName,
        spuId = this.spuId,
        spuName = this.spuName,
        status = this.status,
        spec = this.spec.copy(),
        spec_type = this.spec_type,
        is_open_price = this.is_open_price,
        fare = this.fare?.copy(),
        remark = this.remark,
        special_discount = this.special_discount?.copy(),
        is_takeaway = this.is_takeaway,
        is_weight_dishes = this.is_weight_dishes,
        weight = this.weight,
        weight_unit = this.weight_unit,
        comboGroups = this.comboGroups?.map { group ->
            DishComboGroup(
                id = group.id,
                products = group.products?.map { product ->
                    DishComboProduct(
                        product.name,
                        product.quantity,
                        product.extraNeedings?.map { option -> option.copy() },
                        product.extraOptions?.map { option -> option.copy() }
                    )
                }
            )
        },
        is_inclusive_tax = this.is_inclusive_tax,
        is_tax_free = this.is_tax_free,
        seat_number = this.seat_number,
        share_quantity = this.share_quantity?.copy(),
        sub_order_id = this.sub_order_id,
        name = this.name
    )
}

/**
 * Only the exact method "online" selects online_payment; any other value, including empty, returns
 * offline_payment.
 */
fun Payment.getPaymentInfo(): PaymentInfo? {
    return when (payment_method) {
        "online" -> {
            online_payment
        }
        else -> {
            offline_payment
        }
    }
}

/**
 * Builds "code|options,needings|"; e.g. custom_code A1, option codes x,y and no needings gives
 * "A1|x,y|". A blank code still writes the leading pipe, so the layout stays fixed.
 */
fun DishesItem.getQrCodeStr(): String {
    // Codes within each group are comma-joined, then the groups are comma-joined; a null list
    // yields an empty string.
    val extraNeedValue = extraNeedings?.joinToString(",") {
        it.values.joinToString(",") { item ->
            item.custom_code
        }
    } ?: ""

    val extraOptionValue = extraOptions?.joinToString(",") {
        it.values.joinToString(",") { item ->
            item.custom_code
        }
    } ?: ""

    return buildString {
        if (custom_code.isNotBlank())
            append("${custom_code}|")
        else
            append("|")
        if (extraNeedValue.isNotBlank()) {
            // When both are present, options are written before needings.
            if (extraOptionValue.isNotBlank())
                append("$extraOptionValue,$extraNeedValue|")
            else
                append("$extraNeedValue|")
        } else {
            append("$extraOptionValue|")
        }
    }
}

/**
 * A non-null single_serving_quantity always wins, even when it is zero.
 */
fun Values.getQuantity(): Int {
    return single_serving_quantity ?: quantity
}


/**
 * Returns a suffix such as " ×3" only for counts above 1, with the same precedence as getQuantity.
 */
fun Values.getQuantityString(): String {
    return if (single_serving_quantity != null) {
        if (single_serving_quantity!! > 1) " ×${single_serving_quantity}" else ""
    } else {
        if (quantity > 1) " ×${quantity}" else ""
    }
}

/**
 * Fixed-amount methods and empty values give no label; otherwise value "8" yields "(8%)".
 */
fun CalculateMethod.getRate(): String {
    return if (taken_type != "fixed_amount" && value.isNotEmpty()) {
        "(${value.ifEmpty { "0" }}%)"
    } else
        ""
}




/**
 * With dual pricing on, uses the card_price or cash_price entry's sale_price. A null list, no
 * match or a null entry price falls back to the base sale_price.
 */
fun Values.getSalePrice(dualPriceEnable:Boolean=false,isUseCardPrice:Boolean=false): Long {
    //如果没有启用双价格那么就显示原始售价
    if (!dualPriceEnable) return  sale_price
    return dual_price_list?.find {
        if (isUseCardPrice){
            it.type == "card_price"
        }else{
            it.type == "cash_price"
        }
    }?.sale_price?: sale_price
}

/**
 * Can be called on a null receiver. Checks whether any pay amount uses the payments_hub or
 * pax_store channel, and treats a null result as false.
 */
fun PaymentInfo?.isPaxPay():Boolean{
    return  this?.pay_amount_infos?.any {
        it.pay_channel == "payments_hub" || it.pay_channel == "pax_store"
    }.orFalse()
}
