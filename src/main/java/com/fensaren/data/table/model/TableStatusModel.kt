/*
 * Holds one table status string and its count, with data-class value equality.
 */
package com.fensaren.data.table.model

data class TableStatusModel(
    val count: Int,
    val table_status: String,
)
