/*
 * Mutable dish statistics query filters for status, shop, shift, time range and paging, which
 * defaults to page 1 of 20.
 */
package com.fensaren.data.change_schedule.model

data class DishesStatisticsRequestModel(
    var status: String = "",
    var shopId: String = "",
    var shiftId: String = "",
    var pageNum: Int = 1,
    var pageSize: Int = 20,
    var startAt: Long = 0,
    var endAt: Long = 0,
)
