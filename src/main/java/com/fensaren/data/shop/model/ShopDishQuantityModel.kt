/*
 * Carries a single nullable total dish count; null means no total was supplied.
 */
package com.fensaren.data.shop.model

data class ShopDishQuantityModel (
        val dishes_total: Int?
)
