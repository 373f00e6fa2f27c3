/*
 * Fixes the JVM class name for this file's top-level function, which turns platform keys into
 * localized labels taken from string resources.
 */
@file:JvmName("DeliverySettingModelKt")

package com.fensaren.data.shop.model

import com.blankj.utilcode.util.StringUtils

/**
 * Maps a delivery platform key to its localized display name; unknown keys are returned as they are.
 */
fun getDeliveryPlatformName(platform: String?): String {
    // Matching is exact and case-sensitive, so "Self_Pick_Up" reaches else and comes back
    // unchanged.
    return when (platform) {
        "self_pick_up" -> StringUtils.getString(com.fensaren.module_data.R.string.print_self_pick_up)
        "self_delivery" -> StringUtils.getString(com.fensaren.module_data.R.string.print_delivery)
        "in-store" -> StringUtils.getString(com.fensaren.module_data.R.string.print_dine_in)
        "take-away" -> StringUtils.getString(com.fensaren.module_data.R.string.print_takeaway)
        "others" -> StringUtils.getString(com.fensaren.module_data.R.string.print_other)
        // A null key gets the same label as "self_delivery".
        null -> StringUtils.getString(com.fensaren.module_data.R.string.print_delivery)
        else -> platform
    }
}
