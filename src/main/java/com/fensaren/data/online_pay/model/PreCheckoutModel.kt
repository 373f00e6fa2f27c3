/*
 * Carries a pre-checkout response decoded from JSON: record ids, dishes reported in error, an
 * abnormal flag and amounts as Long values.
 */
package com.fensaren.data.online_pay.model

import com.google.gson.annotations.SerializedName
import com.fensaren.data.checkout.model.ErrorDishesItemsModel

/**
 * The JSON key pay_amount fills onceAmount, while amount and is_abnormal carry no annotation, so
 * their Kotlin names are used as the keys.
 */
data class PreCheckoutModel (
    @SerializedName("error_dishes_items")
    val errorDishesItems: List<ErrorDishesItemsModel>? = emptyList(),
    @SerializedName("pre_checkout_record_id")
    val preCheckoutRecordId: String = "",
    @SerializedName("checkout_record_id")
    val checkoutRecordId: String = "",
    var amount: Long? = 0,
    @SerializedName("pay_amount")
    var onceAmount: Long? = 0,
    val is_abnormal: Boolean = false,
    @SerializedName("tips_amount")
    var tipsAmount: Long? = 0,
    @SerializedName("commission_fee_amount")
    var commissionFeeAmount: Long? = 0,
    @SerializedName("commission_fee_name")
    val commissionFeeName: String? = ""
)
