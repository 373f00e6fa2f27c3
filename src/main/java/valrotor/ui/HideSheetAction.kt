/*
 * Callback that launches a coroutine on the given scope to hide the bottom sheet, returning
 * without waiting for it.
 */
package valrotor.ui

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HideSheetAction(
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        scope.launch { state.hide() }
    }
}
