/*
 * Mutable grouping of table items; every field defaults to an empty value.
 */
package com.fensaren.data.table.model

data class TableGroupModel(
    var groupId: String = "",
    var groupName: String = "",
    var tableItems: MutableList<TableListItemModel> = mutableListOf()
)
