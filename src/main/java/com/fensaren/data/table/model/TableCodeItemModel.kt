/*
 * Describes one table code with shop, table and timestamp details; every field is nullable, so
 * readers must handle absent values.
 */
package com.fensaren.data.table.model

data class TableCodeItemModel(
    val code: String?,
    val country: String?,
    val create_at: Long?,
    val shop_id: String?,
    val table_id: String?,
    val table_num: String?,
    val update_at: Long?,
    val code_type: String?,
    val expire_at: Long?
)
