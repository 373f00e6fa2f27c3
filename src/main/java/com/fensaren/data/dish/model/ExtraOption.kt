/*
 * Option id with sort order, both defaulted, matching ExtraNeeding's shape exactly.
 */
package com.fensaren.data.dish.model

data class ExtraOption(
    var option_id: String = "",
    var option_sort: Int = 1,
)
