/*
 * Display settings for dishes, where every field is nullable.
 */
package com.fensaren.data.shop.model

data class DishesSetting (
    var button_size:String?,
    val display_option:List<String>?,
    var is_show_price:Boolean?,
    var sale_status: String?,
    var sort:String?
)
