/*
 * Pairs a required tip ratio string with its display text; neither field can be null.
 */
package com.fensaren.data.shop.model

import androidx.compose.runtime.Immutable

@Immutable
data class TipsSettingRatioModel(
    val ratio : String,
    val text : String,
)
