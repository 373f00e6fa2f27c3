package com.fensaren.talmero.order.model

/**
 * 筛选分组
 */
data class FilterGroupModel(
    val title: String,
    val type: Any,
    val conditionList: List<FilterModel>
)
