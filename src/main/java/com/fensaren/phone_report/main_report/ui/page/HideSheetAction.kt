/*
 * Turns a suspend sheet hide into a plain callback: invoking it launches HideSheetSuspend in the
 * given scope and returns without waiting.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HideSheetAction(
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() { scope.launch { HideSheetSuspend(state)() } }
}
