/*
 * Holds an extra's limit, identity, stock status, optional value list and flags; every property
 * has a default, allowing a no-argument constructor.
 */
package com.fensaren.data.dish.model

import com.fensaren.export_db.entity.ChooseLimit

data class ExtraModel(
    var choose_limit: ChooseLimit = ChooseLimit(),
    var id: String = "",
    var name: String = "",
    var stock_status: String = "",
    var values: List<ExtraValue>? = null,
    var enable_multi_price: Boolean? = false,
    var is_auto_collapsible: Boolean? = false,
    var type: String? = "",
    var enable_single_item_multi_selection: Boolean? = false,
)
