/*
 * Serializable cost entry holding an amount, a separate total_amount, a name, and optional
 * calculation method and tax.
 */
package com.fensaren.data.checkout.model

import com.fensaren.data.order.model.detail_v2.CalculateMethod
import com.fensaren.data.order.model.detail_v2.TaxModel
import java.io.Serializable

data class AdditionalCostsList(
    var amount: Long = 0,
    val cal_method: CalculateMethod? = null,
    var total_amount: Long = 0,
    var name: String = "",
    val tax: TaxModel? = null
) : Serializable
