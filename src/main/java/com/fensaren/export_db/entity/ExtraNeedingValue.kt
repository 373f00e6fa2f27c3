/*
 * Holds one priced extra option with its ids, stock status and amounts; Long amounts default to
 * zero, strings to empty, and the three lists plus is_default are nullable.
 */
package com.fensaren.export_db.entity

data class ExtraNeedingValue (
    var currency: String = "",
    var custom_code: String = "",
    var id: String = "",
    var name: String = "",
    var price_after_tax: Long = 0L,
    var price_pre_tax: Long = 0L,
    var price_pre_tax_hp: String = "",
    var sale_price: Long = 0L,
    var sale_price_list: List<Long>? = null,
    var stock_status: String = "",
    var tax_amount: Long = 0L,
    var tax_amount_hp: String = "",
    var price_info_list: List<PriceInfoModel>? = null,
    var dual_price_list: List<DualPriceInfoModel>? = null,
    var is_default: Boolean? = false,
)
