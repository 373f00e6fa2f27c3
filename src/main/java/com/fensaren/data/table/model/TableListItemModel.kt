/*
 * Holds one entry of a table list as a mutable data class. Every property has a default, so an
 * instance can be built with no arguments and filled in field by field.
 */
package com.fensaren.data.table.model

/**
 * Equality, hashCode and copy cover every constructor property. copy is shallow, so a copy shares
 * the same lists and config objects as the original.
 */
data class TableListItemModel(
    var isTableGroup:Boolean=false,
    var table_id: String = "",
    var group_id: String = "",
    var group_name:String="",
    var shop_id: String = "",
    var table_num: String = "",
    var status: String = "",
    var use_duration: Long = 0,
    var order_ids: MutableList<String>? = null,
    var table_order_amount: Long = 0,
    var unpaid_amount: Long = 0,
    var table_code_list: MutableList<TableCodeListItemModel>? = null,
    var dishes_num: Int? = 0,
    var number_of_diners: Int? = 0,

    var checkout_method: String? = null,
    var is_urge: Boolean = false,

    var employee_id: String? = "",
    var employee_name: String? = "",
    var order_by:String?=null,

    var canvas: Canvas? = null,
    var type: String? = "",
    var render_type: String? = "",
    var seat_count: Int? = 0,
    var shape_type: String? = "",
    var ellipse_config: EllipseConfig? = null,
    var rect_config: RectConfig? = null,
    var style_config: StyleConfig? = null

)
