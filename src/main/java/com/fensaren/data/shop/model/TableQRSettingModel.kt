/*
 * Holds the table QR code flag, off unless set.
 */
package com.fensaren.data.shop.model

data class TableQRSettingModel(
    val table_qr_code:Boolean = false
)
