/*
 * Describes a table and the group it belongs to, and only table_status may be null.
 */
package com.fensaren.data.checkout.model

data class TableInfo(
    var table_group_id: String = "",
    var table_group_name: String = "",
    var table_id: String = "",
    var table_num: String = "",
    var table_status: String? = ""
)
