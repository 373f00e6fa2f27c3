/*
 * Immutable holder of two settlement values, either of which may be null.
 */
package com.fensaren.data.shop.model

data class RegularSettlementSetting(
    val is_open: Boolean?,
    val maximum_settlement_period: Int?
)
