/*
 * Holds a day of the month as a number and a time of day as text, both nullable.
 */
package com.fensaren.data.shop.model

data class TimeConfiguration(
    val day_of_the_month: Int?,
    val time_of_the_day: String?
)
