/*
 * Holds create, update and duration values, zero by default; only duration is nullable.
 */
package com.fensaren.data.order.model.detail_v2

data class TimeInfo(
    var create_at: Long = 0,
    var duration: Long? = 0,
    var update_at: Long = 0
)
