/*
 * Extension helpers over the payment models: they classify a pay channel by its enum and
 * method_enum strings, look up a dual-price type per channel, and copy an additional-cost entry.
 * JvmName fixes the name of the Java facade class.
 */
@file:JvmName("PaymentConfigurationModelKt")

package com.fensaren.data.shop.model

// Price type of the first dual-price channel whose id occurs in payChannelId, or "" if none.
fun PaymentConfigurationModel.getDualPriceType(payChannelId:String): String {
    return this.dual_price?.pay_channel_list?.find {
        // contains is a substring test, so a payChannelId of "p1,p2" matches a channel whose id is
        // "p2"; the first match in list order wins.
        payChannelId.contains(it.id)
    }?.price_type ?: ""
}
/**
 * A null receiver gives false here and in the properties below, since null never equals a string
 * literal.
 */
fun PayChannelListModel?.isAdyPaxPay(): Boolean {
    return this?.enum == "ady"
}
val PayChannelListModel?.isPaxPay: Boolean
    get() = this?.enum == "payments_hub" || this?.enum == "pax_store"
val PayChannelListModel?.isPaymentsHub: Boolean
    get() = this?.enum == "payments_hub" && this?.enum == "pax_si"
val PayChannelListModel?.isDimeCredit: Boolean
    get() = this?.enum == "dime" && this?.method_enum == "credit"
val PayChannelListModel?.isJalvaRioPay: Boolean
    get() = this?.enum == "ipos_pays"
val PayChannelListModel?.isWyndMePay: Boolean
    get() = this?.enum == "finix" && this?.method_enum == "cloud_in_person"

fun AdditionalCostsListModel.copyAdditionalCostsModel(): AdditionalCostsListModel{
    // A fresh list, so changes made through the copy's orderTypes don't touch the source's list;
    // the String elements themselves are shared.
    val orderTypes = ArrayList<String>()
    this.orderTypes.forEach {
        orderTypes.add(it)
    }

    return AdditionalCostsListModel(
        name = this.name,
        orderTypes = orderTypes,
        takenType = this.takenType,
        value = this.value
    )
}

const val rounding_setting_mode_auto = "auto"
