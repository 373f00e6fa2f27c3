/*
 * Wraps a single nullable Boolean, so an absent value stays null rather than becoming false.
 */
package com.fensaren.data.shop.model

data class SelfDeliverySetting(
    val is_accept:Boolean?
)
