/*
 * Holds a SKU attribute's id, name and value as read-only nullable strings matched by property
 * name.
 */
package com.fensaren.data.order.model

data class SkuAttributeModel(
    val id: String?,
    val name: String?,
    val value: String?
)
