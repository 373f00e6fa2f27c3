/*
 * Describes a timezone by name, offset and description, each a nullable string.
 */
package com.fensaren.data.shop.model

data class TimezoneSettingModel(
    val desc: String?,
    val offset: String?,
    val timezone: String?
)
