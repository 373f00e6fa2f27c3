/*
 * One order-list filter option: a type and subtype, a string resource id, and optional color, text
 * and value.
 */
package com.fensaren.data.order.model

import androidx.compose.ui.graphics.Color

data class OrderListFilterModel(
    val filterType: FilterType,
    val filterSubType: FilterSubType,
    val stringRes: Int,
    val color: Color? = null,
    val stringContent: String? = null,
    val filterSubTypeValue: String? = null // 筛选条件对应的value值
)
