/*
 * Plain holder for one image entry; every field is nullable.
 */
package com.fensaren.data.shop.model

data class ShopImage(
    val desc: String?,
    val image: String?,
    val type: String?
)
