/*
 * Wraps a single nullable target_table_order_id string, which may be absent.
 */
package com.fensaren.data.table.model

data class ChangeTableResultModel(
    val target_table_order_id: String?
)
