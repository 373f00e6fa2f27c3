/*
 * Pairs a staff name with tip entries and a Compose state for the displayed entry index.
 */
package com.fensaren.data.change_schedule.model

import androidx.compose.runtime.MutableState

data class StaffEnterTipsModel(
    val staffName: String,
    var enterTipsList: List<EnterTipsItemModel>,
    var showEnterTipsListIndex: MutableState<Int>
)
