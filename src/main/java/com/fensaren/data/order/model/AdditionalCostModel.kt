/*
 * A mutable cost record that uses the detail_v2 CalculateMethod and an optional TaxModel; tax is
 * null when omitted.
 */
package com.fensaren.data.order.model

import com.fensaren.data.order.model.detail_v2.CalculateMethod
import com.fensaren.data.order.model.detail_v2.TaxModel

data class AdditionalCostModel(
    var amount : Long = 0,
    var name : String = "",
    var cal_method : CalculateMethod = CalculateMethod(),
    val tax: TaxModel? = null
)
