package com.fensaren.data.order.model

/**
 * One attribute group of a dish (for example a size or sweetness choice) with the values picked in
 * it; the counterpart of ExtraOptions for attributes.
 */
data class ExtraNeeding(
    var id: String = "",
    var name: String = "",
    var values: List<Values> = emptyList()
)
