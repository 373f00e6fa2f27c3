/*
 * Holds a cycle time as a string and as a millisecond Long; either may be null.
 */
package com.fensaren.data.shop.model

import androidx.compose.runtime.Immutable

@Immutable
data class UniformReportCycleTime(
    val cycle_time : String?,
    val cycle_time_milli : Long?,
)
