/*
 * Turns a scope and sheet state into a plain callback that starts the suspending hide without
 * blocking the caller.
 */
package checkout.ui.page

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchHideSheetAction(
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        scope.launch { HideSheetCoroutine(state).invoke() }
    }
}
