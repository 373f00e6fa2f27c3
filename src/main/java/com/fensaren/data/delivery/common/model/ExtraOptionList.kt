/*
 * Describes one extra option group by its id, its name, an optional type and a nullable list of
 * values.
 */
package com.fensaren.data.delivery.common.model

data class ExtraOptionList(
    val id: String,
    val name: String,
    val values:List<ExtraOptionValues>?,
    val type : String?
)
