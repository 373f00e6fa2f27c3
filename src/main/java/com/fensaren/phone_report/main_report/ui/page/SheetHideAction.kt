/*
 * Click handler that hides the bottom sheet. Because hide suspends, it is launched on the supplied
 * scope, and invoke does not wait for the sheet to finish hiding.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SheetHideAction(
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState
) : Function0<Unit> {
    override fun invoke() {
        scope.launch {
            state.hide()
        }
    }
}
