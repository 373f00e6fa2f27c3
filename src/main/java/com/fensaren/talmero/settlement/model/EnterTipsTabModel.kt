/*
 * Holds a tab's title and count as observable Compose state.
 */
package com.fensaren.talmero.settlement.model

import androidx.compose.runtime.MutableState

data class EnterTipsTabModel(
    val title: MutableState<String>,
    val tabName: String,
    val quantity: MutableState<Int>,
)
