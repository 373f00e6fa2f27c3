/*
 * Describes one price entry: its fare, validity period, and country or global applicability.
 */
package com.fensaren.data.shop.model

data class ProductPriceInfo(
    val applicable_country: String?,
    val fare: Fare?,
    val id: String?,
    val is_applicable_global: Boolean?,
    val validity_period: ValidityPeriod?,
)
