package com.fensaren.data.order.model.detail_v2

/**
 * One add-on group of an ordered dish with the add-ons picked in it.
 */
data class ExtraOptions(
    var id: String = "",
    var name: String = "",
    var values: List<Values> = emptyList()
)
