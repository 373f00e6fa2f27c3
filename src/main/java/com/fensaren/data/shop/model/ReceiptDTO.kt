/*
 * Holds a receipt option's nullable name and nullable open flag.
 */
package com.fensaren.data.shop.model

data class ReceiptDTO(
    val is_open: Boolean?,
    val name: String?,
)
