package com.fensaren.data.order.model.detail_v2

/**
 * One attribute group of an ordered dish (for example a size or sweetness choice) with the values
 * picked in it.
 */
data class ExtraNeeding(
    var id: String = "",
    var name: String = "",
    var values: List<Values> = emptyList()
)
