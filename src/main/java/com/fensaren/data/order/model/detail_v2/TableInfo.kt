/*
 * Plain holder for a table's group, id, number and nullable status.
 */
package com.fensaren.data.order.model.detail_v2

data class TableInfo(
    var table_group_id: String = "",
    var table_group_name: String = "",
    var table_id: String = "",
    var table_num: String = "",
    var table_status: String? = "",
)
