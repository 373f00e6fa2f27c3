/*
 * Wraps the gift card supplier list, which may itself be null.
 */
package com.fensaren.data.shop.model

data class GiftCardSetting(
    val suppliers: List<GiftCardSupplier>?,
)
