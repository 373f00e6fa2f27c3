/*
 * Mutable SKU attribute id, name and value, each defaulting to empty.
 */
package com.fensaren.data.order.model.detail

data class SkuAttribute(
    var id: String = "",
    var name: String = "",
    var value: String = "",
)
