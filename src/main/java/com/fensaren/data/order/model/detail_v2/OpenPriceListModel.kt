/*
 * Carries one priced item line: its sku and spu ids and names, price with currency, quantity, a
 * price-change flag and two ExtraModel lists that default to empty.
 */
package com.fensaren.data.order.model.detail_v2

import com.fensaren.data.dish.model.ExtraModel

data class OpenPriceListModel(
    var currency: String? = "",
    var extra_needing_list: List<ExtraModel>? = listOf(),
    var extra_option_list: List<ExtraModel>? = listOf(),
    var is_change_price: Boolean? = false,
    var price: Long? = 0L,
    var quantity: Int? = 0,
    var sku_id: String? = "",
    var sku_name: String? = "",
    var spu_id: String? = "",
    var spu_name: String? = "",
)
