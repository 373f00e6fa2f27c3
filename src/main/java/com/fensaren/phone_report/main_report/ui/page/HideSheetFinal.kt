/*
 * No-argument callback that hides the sheet by launching HideSheetFinalSuspend in the given scope;
 * the hide finishes after invoke returns.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HideSheetFinal(
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() { scope.launch { HideSheetFinalSuspend(state)() } }
}
