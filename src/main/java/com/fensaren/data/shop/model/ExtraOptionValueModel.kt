/*
 * Holds one selectable option value as a string map plus an optional image list.
 */
package com.fensaren.data.shop.model

data class ExtraOptionValueModel(
    val id: String,
    val value: Map<String, String>,
    val imgs: List<String>?
)
