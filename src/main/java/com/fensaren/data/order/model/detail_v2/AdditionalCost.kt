/*
 * Holds an extra cost with a default for every field, so it can be built without arguments; Gson
 * maps calculateMethod to the JSON key cal_method.
 */
package com.fensaren.data.order.model.detail_v2

import com.google.gson.annotations.SerializedName

data class AdditionalCost(
    var amount: Long = 0L,
    var name: String = "",
    @SerializedName("cal_method")
    var calculateMethod: CalculateMethod = CalculateMethod(),
    val tax : TaxModel? = null
)
