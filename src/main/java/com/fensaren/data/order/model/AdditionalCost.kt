/*
 * A mutable cost record whose no-argument form has amount zero, an empty name and a default
 * CallMethod.
 */
package com.fensaren.data.order.model

data class AdditionalCost(
    var amount: Long = 0L,
    var name: String = "",
    var cal_method: CallMethod = CallMethod()
)
