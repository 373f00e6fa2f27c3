/*
 * Holds automatic tipping settings as four nullable values, so any field may be absent.
 */
package com.fensaren.data.shop.model

data class AutomaticTipping(
    val enable: Boolean?,
    val quorum: Int?,
    val charging_method: String?,
    val charging_value: String?
)
