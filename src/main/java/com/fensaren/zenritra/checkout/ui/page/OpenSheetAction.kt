/*
 * Callback that launches a coroutine in the given scope to show the sheet through
 * ShowSheetSuspend, then returns at once.
 */
package com.fensaren.zenritra.checkout.ui.page

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OpenSheetAction(
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
): Function0<Unit> {
    override fun invoke() {
        scope.launch { ShowSheetSuspend(sheetState).invoke() }
    }
}
