/*
 * Status for one group; only to_pay_count may be null.
 */
package com.fensaren.data.table.model

data class TableGroupStatusModel(
    val group_id: String,
    val group_name: String,
    val to_pay_count: Int?
)
