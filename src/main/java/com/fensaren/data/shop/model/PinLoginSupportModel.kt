/*
 * Carries a single mutable is_support flag, which defaults to false.
 */
package com.fensaren.data.shop.model

data class PinLoginSupportModel(
    var is_support: Boolean = false
)
