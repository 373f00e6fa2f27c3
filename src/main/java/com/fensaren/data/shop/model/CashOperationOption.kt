/*
 * Only name must be passed, because enum and is_enum default to null.
 */
package com.fensaren.data.shop.model

data class CashOperationOption(
    val enum: String? = null,
    val is_enum: Boolean? = null,
    val name: String?
)
