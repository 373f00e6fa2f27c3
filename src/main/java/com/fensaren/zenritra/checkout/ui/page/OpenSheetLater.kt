/*
 * Callback that launches a coroutine in the given scope to open the sheet through
 * OpenSheetSuspend, without waiting for it.
 */
package com.fensaren.zenritra.checkout.ui.page

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OpenSheetLater(
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
): Function0<Unit> {
    override fun invoke() {
        scope.launch { OpenSheetSuspend(sheetState).invoke() }
    }
}
