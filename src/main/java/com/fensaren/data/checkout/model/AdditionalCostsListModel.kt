/*
 * Holds one additional cost entry: its name, amount, and optional tax and calculation method.
 */
package com.fensaren.data.checkout.model

import com.fensaren.data.order.model.detail_v2.CalculateMethod

data class AdditionalCostsListModel (

    var name: String = "",
    val amount: Long = 0,
    val tax: TaxParamsModel? = null,
    val calMethod: CalculateMethod? = null

)
