/*
 * Describes a validity period as a value, a time unit and an auto-renewal flag, all nullable.
 */
package com.fensaren.data.shop.model

import androidx.compose.runtime.Immutable

@Immutable
data class ValidityPeriod(
        val is_auto_renewal :Boolean?,
        val time_unit : String?,
        val value : Int?
    )
