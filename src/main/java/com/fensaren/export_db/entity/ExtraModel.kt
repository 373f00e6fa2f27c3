/*
 * Plain data holder in which every field has a default, so ExtraModel() needs no arguments.
 */
package com.fensaren.export_db.entity

/**
 * The nullable flags default to false but can still hold null.
 */
data class ExtraModel(
    var choose_limit: ChooseLimit = ChooseLimit(),

    var id: String = "",

    var name: String = "",

    var stock_status: String = "",

    var enable_multi_price: Boolean? = false,

    var values: List<ExtraNeedingValue>? = null,

    var is_auto_collapsible: Boolean? = false,

    var type: String? = "",

    var enable_single_item_multi_selection: Boolean? = false
)
