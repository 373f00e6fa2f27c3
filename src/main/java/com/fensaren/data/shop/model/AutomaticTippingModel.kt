/*
 * Repeats AutomaticTipping's four nullable fields in a separate type, with value-based equality.
 */
package com.fensaren.data.shop.model

data class AutomaticTippingModel(
    val enable: Boolean?,
    val quorum: Int?,
    val charging_method: String?,
    val charging_value: String?
)
