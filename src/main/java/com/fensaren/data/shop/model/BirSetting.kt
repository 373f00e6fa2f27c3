/*
 * Groups the apply status, VAT flag, opening time and taxpayer details, each nullable.
 */
package com.fensaren.data.shop.model

data class BirSetting(
    val apply_status: String?,
    val is_vat: Boolean?,
    val open_time_at: Long?,
    val taxpayer: TaxpayerInfo?
)
