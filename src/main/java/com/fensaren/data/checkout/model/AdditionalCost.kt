/*
 * Holds a named cost amount with its calculation method and optional tax, in a shape read by Gson.
 */
package com.fensaren.data.checkout.model

import com.google.gson.annotations.SerializedName
import com.fensaren.data.order.model.detail_v2.CalculateMethod
import com.fensaren.data.order.model.detail_v2.TaxModel

data class AdditionalCost(
    var amount: Long = 0,
    var name: String = "",
    @SerializedName("cal_method")
    var calculateMethod: CalculateMethod = CalculateMethod(),
    val tax: TaxModel? = null
)
