/*
 * Maps a service fee's amount, tax and calculation method from JSON. Every field is nullable and
 * has no default.
 */
package com.fensaren.data.order.model

import com.google.gson.annotations.SerializedName
import com.fensaren.data.order.model.detail_v2.CalculateMethod

data class ServiceFeeModel(
    val amount: Long?,
    val tax: TaxesModel?,
    @SerializedName("cal_method")
    val calculateMethod: CalculateMethod?
)
