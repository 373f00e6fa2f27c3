/*
 * Mutable record of an order type, its platform and an expanded flag.
 */
package com.fensaren.data.shop.model

data class ChooseOrderTypeCacheModel (
    var isExpanded: Boolean,
    var orderType: String,
    var platform:String
)
