package com.fensaren.data.checkout.model

/**
 * One attribute or add-on group of a checked-out dish with the values picked in it.
 */
data class ExtraNeedingItem(
    var id: String = "",
    var name: String = "",
    var values: List<Values> = emptyList()
)
