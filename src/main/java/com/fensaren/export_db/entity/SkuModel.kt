/*
 * Describes one SKU: currency, id, stock status, a nested SkuSpec, Long price and tax amounts, and
 * an optional PriceInfoModel list.
 */
package com.fensaren.export_db.entity

/**
 * Every field has a default, and only dual_price_list may be null.
 */
data class SkuModel(
    var currency: String = "",
    var id: String = "",
    var sale_price: Long = 0L,
    var spec: com.fensaren.export_db.entity.SkuSpec = com.fensaren.export_db.entity.SkuSpec(),
    var stock_status: String = "",
    var tax_amount: Long = 0L,
    var tax_amount_hp: String = "",
    var price_after_tax: Long = 0L,
    var price_pre_tax: Long = 0L,
    var price_pre_tax_hp: String = "",
    var reference_price: Long = 0L,
    var sale_price_diff: Long = 0L,
    var dual_price_list: List<com.fensaren.export_db.entity.PriceInfoModel>? = null
)
