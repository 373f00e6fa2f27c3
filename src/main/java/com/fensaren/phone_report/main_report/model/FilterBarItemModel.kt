/*
 * Filter option with a display name, an untyped value and an optional description.
 */
package com.fensaren.phone_report.main_report.model

class FilterBarItemModel(
    val name: String,
    val value: Any? = null,
    val description: String? = null
)
