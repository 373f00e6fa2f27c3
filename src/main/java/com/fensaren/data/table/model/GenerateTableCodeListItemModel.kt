/*
 * Describes one table's generated codes: its id, its number, a count and the code entries.
 */
package com.fensaren.data.table.model

data class GenerateTableCodeListItemModel (
    var code_num:Int? = 0,
    var table_id:String? = "",
    var table_num:String? = "",
    var table_code_list:List<TableCodeListItemModel>? = null
)
