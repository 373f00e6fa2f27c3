/*
 * Describes one value of an extra: currency, Long sale price, stock status, optional ordering and
 * parent.
 */
package com.fensaren.data.dish.model

data class ExtraValue(
    var currency: String = "",
    var id: String = "",
    var name: String = "",
    var sale_price: Long = 0,
    var stock_status: String = "",
    var groupOrder: Int? = null,
    var valueOrder: Int? = null,
    var parentId: String? = "",
)
