/*
 * Sets the JVM class name for these top-level helpers and constants.
 */
@file:JvmName("ShiftInfoModelKt")

package com.fensaren.data.change_schedule.model

/**
 * A null receiver, or any fare_version other than exactly "v2", gives false.
 */
fun ShiftInfoItemModel?.isFeeV2(): Boolean {
    return this?.fare_version == "v2"
}

const val shift_feature_status_activated = "activated"
const val shift_feature_status_closed = "closed"
