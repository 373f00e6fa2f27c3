/*
 * Holds one table filter group; only group_id and name are required, other fields default to null,
 * and canvas alone can be reassigned.
 */
package com.fensaren.data.table.model

data class TableFilterGroupListItemModel(
    val group_id: String,
    val name: String,
    val shop_id: String? = null,
    val country: String? = null,
    val create_at: Long? = null,
    val update_at: Long? = null,
    var canvas: Canvas? = null,
    val number_of_tables: Int? = null
)
