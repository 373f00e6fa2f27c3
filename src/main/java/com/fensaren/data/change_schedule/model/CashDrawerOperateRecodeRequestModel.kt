/*
 * Carries the filters and paging for a query of cash drawer operations.
 */
package com.fensaren.data.change_schedule.model

/**
 * start_at, operation_type and shop_id are non-null; paging defaults to page 1 with 20 rows.
 */
data class CashDrawerOperateRecodeRequestModel(
    var end_at: Long?=null,
    var start_at: Long=0,
    var notes: String? = null,
    var shift_id: String? = null,
    var operation_type: String="",
    var shop_id: String = "",
    var user_id: String? = null,
    var page_num: Int = 1,
    var page_size: Int = 20,
)
