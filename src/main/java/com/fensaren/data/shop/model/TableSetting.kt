/*
 * Holds table settings: a nullable QR code flag and a temporary table code.
 */
package com.fensaren.data.shop.model

data class TableSetting(
    val table_qr_code: Boolean?,
    val temporary_table_code: TemporaryTableCode?
)
