/*
 * Stores creation and last-update timestamps plus a nullable duration, each defaulting to zero.
 */
package com.fensaren.data.checkout.model

data class TimeInfo(
    var create_at: Long = 0L, // 创建时间时间戳
    var duration: Long? = 0L, // 时长
    var update_at: Long = 0L, // 上一次更新时间时间戳
)
