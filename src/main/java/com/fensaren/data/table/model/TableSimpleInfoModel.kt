package com.fensaren.data.table.model

/**
 * Both properties are nullable without defaults, so readers must handle null.
 */
data class TableSimpleInfoModel(
    val is_shop_table_code: Boolean?,
    val order_ids: List<String>?
)

/** Whether the scanned code is one of the shop's table codes. */
fun TableSimpleInfoModel.isShopTableCode(): Boolean = is_shop_table_code == true
