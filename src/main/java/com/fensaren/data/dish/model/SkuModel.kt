/*
 * Holds a Long sale_price, default 0, with currency, stock status and a nested SkuSpec.
 */
package com.fensaren.data.dish.model

data class SkuModel(
    var currency: String = "",
    var id: String = "",
    var sale_price: Long = 0,
    var spec: SkuSpec = SkuSpec(),
    var stock_status: String = ""
)
