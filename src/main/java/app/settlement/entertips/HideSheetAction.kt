/*
 * A no-argument callback that starts hiding the bottom sheet.
 */
package app.settlement.entertips

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HideSheetAction(private val scope: CoroutineScope, private val state: ModalBottomSheetState) : () -> Unit {

    override fun invoke() {
        // hide() suspends, so it runs in a launched coroutine. invoke returns before the sheet has
        // finished hiding.
        scope.launch { state.hide() }
    }
}
