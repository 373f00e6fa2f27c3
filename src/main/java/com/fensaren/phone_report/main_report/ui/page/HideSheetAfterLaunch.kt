/*
 * Gives a no-argument callback that launches HideSheetAfterSuspend in the given scope, so the
 * sheet hides without blocking the caller.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HideSheetAfterLaunch(
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() { scope.launch { HideSheetAfterSuspend(state)() } }
}
