/*
 * Holds a list of shops along with a separately supplied total count.
 */
package com.fensaren.data.shop.model

data class ShopsModel(
    val total: Int,
    val items: List<ShopsItemModel>
)
